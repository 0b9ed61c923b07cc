/*
 * Shows each group of a CategoryList as one label row and reports taps through an IndexListener.
 * Each bind reads ChannelGuidePopup.focusLevel and groupIndex. At focus level 0 the selected group
 * gets a background; at any other level it only gets a different text color. Rows restyle only
 * when rebound, so callers must notify the adapter after changing those static fields.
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

import app.channel.ChannelGroup;
import app.channel.CategoryList;

public class TimeSlotAdapter extends RecyclerView.Adapter {

    /**
     * Each entry is cast to ChannelGroup when bound, so the list must hold only ChannelGroup
     * objects.
     */
    public CategoryList items;
    public Context context;
    /**
     * May stay null, in which case taps are ignored.
     */
    public IndexListener listener;

    // XOR-decodes each byte of a packed resource id.
    private static int decodeInt(int a) {
        int[] ch = new int[4];
        ch[3] = (a >> (8 * 3)) & 0xff;
        ch[2] = (a >> (8 * 2)) & 0xff;
        ch[1] = (a >> 8) & 0xff;
        ch[0] = a & 0xff;
        // Only the key's low byte survives the 0xff masks.
        for (int i = 0; i < ch.length; i++) ch[i] =  (ch[i] ^ 0x94107115);
        return (ch[3] & 0xff) << (8 * 3) | (ch[2] & 0xff) << (8 * 2) | (ch[1] & 0xff) << 8 | ch[0] & 0xff;
    }

    public TimeSlotAdapter(Context ctx, CategoryList list){
        context = ctx;
        items = list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int i) {
        return new SimpleViewHolder(LayoutInflater.from(context).inflate(decodeInt(1780356413),p,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        SimpleViewHolder holder = (SimpleViewHolder) vh;
        holder.labelView.setText(((ChannelGroup) items.get(i)).groupName);
        // Each branch sets both background and text color, since a recycled holder keeps the
        // previous row's styling.
        if(ChannelGuidePopup.focusLevel == 0) {
            holder.labelView.setTextColor(context.getColor(decodeInt(1779438942)));
            if(i == ChannelGuidePopup.groupIndex){
                holder.itemView.setBackground(context.getDrawable(decodeInt(1779570038)));
            }
            else {
                holder.itemView.setBackground(new ColorDrawable(0x00000000));
            }
        }
        else {
            holder.itemView.setBackground(new ColorDrawable(0x00000000));
            if(i==ChannelGuidePopup.groupIndex) holder.labelView.setTextColor(context.getColor(decodeInt(1779438974)));
            else holder.labelView.setTextColor(context.getColor(decodeInt(1779438942)));
        }
        // Passes the position from bind time, even if rows have moved since.
        holder.itemView.setOnClickListener(v->{
            if(listener != null) listener.onIndexChanged(i);
        });
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder{

        public TextView labelView;

        private static int decodeInt(int a) {
            int[] ch = new int[4];
            ch[3] = (a >> (8 * 3)) & 0xff;
            ch[2] = (a >> (8 * 2)) & 0xff;
            ch[1] = (a >> 8) & 0xff;
            ch[0] = a & 0xff;
            for (int i = 0; i < ch.length; i++) ch[i] =  (ch[i] ^ 0x314ed6f6);
            return (ch[3] & 0xff) << (8 * 3) | (ch[2] & 0xff) << (8 * 2) | (ch[1] & 0xff) << 8 | ch[0] & 0xff;
        }

        public SimpleViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(decodeInt(-1979779123));
            // Text size is baseTextSize in pixels. The label, not the row, gets sectionHeight as
            // its height.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            ViewGroup.LayoutParams lp = labelView.getLayoutParams();
            lp.height = ScreenMetrics.sectionHeight;
            labelView.setLayoutParams(lp);

        }
    }
}
