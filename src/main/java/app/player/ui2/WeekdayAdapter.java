/*
 * Builds a list of nine labels once, in the constructor: six are picked from a weekday table
 * relative to today, followed by three constant ones. They appear as a column whose selection
 * follows ChannelGuidePopup.programIndex and focusLevel. The row whose index equals programIndex
 * is highlighted, the same index AppointmentAdapter uses to pick a program list, so position 6
 * here is the first constant label. Taps report the position to the IndexListener. Labels are not
 * rebuilt if the adapter outlives a day change.
 */
package app.player.ui2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekdayAdapter extends RecyclerView.Adapter {
    /**
     * Holds nine entries after construction; their positions are the values compared with
     * programIndex.
     */
    public List<String> weekdayLabels;
    public Context context;
    public IndexListener listener;

    // XOR-decodes each byte of a packed resource id.
    private static int decodeInt(int a) {
        int[] ch = new int[4];
        ch[3] = (a >> (8 * 3)) & 0xff;
        ch[2] = (a >> (8 * 2)) & 0xff;
        ch[1] = (a >> 8) & 0xff;
        ch[0] = a & 0xff;
        // The key is the int sum of two constants, wrapping on overflow; as in the other decoders,
        // only its low byte matters after masking.
        for (int i = 0; i < ch.length; i++) ch[i] =  (ch[i] ^ (0x308b8abe + 0x574b59f8));
        return (ch[3] & 0xff) << (8 * 3) | (ch[2] & 0xff) << (8 * 2) | (ch[1] & 0xff) << 8 | ch[0] & 0xff;
    }

    // Decodes a string with a key that cycles every four characters.
    private static String decodeString(String str) {
        StringBuilder dstr = new StringBuilder();
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            switch (i % 4) {
                case 0:
                    dstr.append((char) (ch[i] ^ 0x232f16f2));
                    break;
                case 1:
                    dstr.append((char) (ch[i] ^ 0x16face14));
                    break;
                case 2:
                    dstr.append((char) (ch[i] ^ 0x93e69eb6));
                    break;
                case 3:
                    // Falls through to default, which only breaks.
                    dstr.append((char) ~ch[i]);
                default:
                    break;
            }
        }
        return dstr.toString();
    }

    public WeekdayAdapter(Context c) {
        context = c;
        weekdayLabels=new ArrayList<String>();
        // Seven entries indexed 0 to 6, in Calendar's Sunday-first order to match DAY_OF_WEEK
        // minus 1.
        String[] sources={
                decodeString("\u429A\uABF1").intern(),
                decodeString("\u429A\u8014").intern(),
                decodeString("\u429A\u8098").intern(),
                decodeString("\u429A\u801D").intern(),
                decodeString("\u429A\u98CF").intern(),
                decodeString("\u429A\u8080").intern(),
                decodeString("\u429A\u9F79").intern()
        };
        Calendar c2 = Calendar.getInstance();
        c2.setTime(new java.util.Date());
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so this gives 0 to 6 into sources.
        int currentDayOfWeek = c2.get(Calendar.DAY_OF_WEEK) - 1;
        // Adds the six days after today and leaves today out. For example, DAY_OF_WEEK 4 gives
        // index 3 and adds sources 4, 5, 6, 0, 1, 2.
        for(int i=1; i<7; i++)  weekdayLabels.add(sources[(currentDayOfWeek + i) % 7]);
        // The three constant labels take positions 6, 7 and 8.
        weekdayLabels.add(decodeString("\u5838\u973D").intern());
        weekdayLabels.add(decodeString("\u70FC\u973D").intern());
        weekdayLabels.add(decodeString("\u42FC\u973D").intern());
    }

    @Override
    public int getItemCount() {
        return weekdayLabels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int i) {
        return new WeekdayViewHolder(LayoutInflater.from(context).inflate(decodeInt(-910313839),p,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        WeekdayViewHolder holder = (WeekdayViewHolder) vh;
        holder.labelView.setText(weekdayLabels.get(i));
        // At focus level 2 the selected row gets a background and keeps the same text color;
        // otherwise only its text color marks it. Each branch sets both properties for recycled
        // holders.
        if(ChannelGuidePopup.focusLevel == 2) {

            if(ChannelGuidePopup.programIndex == i){
                holder.labelView.setTextColor(context.getColor(decodeInt(-910969091)));
                holder.itemView.setBackground(context.getDrawable(decodeInt(-911100203)));
            }
            else {
                holder.labelView.setTextColor(context.getColor(decodeInt(-910969091)));
                holder.itemView.setBackground(new ColorDrawable(0x00000000));
            }
        }

        else{
            if(ChannelGuidePopup.programIndex == i) holder.labelView.setTextColor(context.getColor(decodeInt(-910969123)));
            else holder.labelView.setTextColor(context.getColor(decodeInt(-910969091)));
            holder.itemView.setBackground(new ColorDrawable(0x00000000));
        }
        // Reports the bind-time position; with a null listener, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if(listener != null) listener.onIndexChanged(i);
        });
    }

    /**
     * Non-static inner holder, so each instance keeps a reference to its enclosing adapter.
     */
    public class WeekdayViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        private static int decodeInt(int a) {
            int[] ch = new int[4];
            ch[3] = (a >> (8 * 3)) & 0xff;
            ch[2] = (a >> (8 * 2)) & 0xff;
            ch[1] = (a >> 8) & 0xff;
            ch[0] = a & 0xff;
            for (int i = 0; i < ch.length; i++) ch[i] =  (ch[i] ^ 0xb2b1f33d);
            return (ch[3] & 0xff) << (8 * 3) | (ch[2] & 0xff) << (8 * 2) | (ch[1] & 0xff) << 8 | ch[0] & 0xff;
        }

        public WeekdayViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(decodeInt(1110785121));
            // Text size is baseTextSize in pixels, and the row height is set to sectionHeight on
            // the params the item view got from inflation.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = ScreenMetrics.sectionHeight;

            itemView.setLayoutParams(lp);
        }
    }
}
