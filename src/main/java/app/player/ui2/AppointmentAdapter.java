/*
 * Binds the slots of one channel's program list, picked by ChannelGuidePopup.programIndex, into a
 * RecyclerView and turns taps into play or appointment requests through
 * ChannelGuidePopup.playbackCallback cast to PlaybackEvents. The row count and each bound row read
 * shared static state in ChannelGuidePopup (programIndex, groupIndex, channelIndex, itemIndex,
 * focusLevel, saved indexes), CategoryList and MySettings. That state must be set before the
 * adapter is notified. List 6 is split around the channel's current slot. Lower indexes bind as
 * markers and higher ones as appointment entries.
 */
package app.player.ui2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.Channel;
import app.channel.CategoryList;
import app.channel.ProgramList;
import app.channel.ProgramSlot;

import com.player.activity.PlayerActivity.PlaybackEvents;
import com.player.views.ScrollTextView;

import setting.MySettings;

public class AppointmentAdapter extends  RecyclerView.Adapter {
    /**
     * Holds one ProgramList per programIndex value in groups; it is read on every count and bind.
     */
    public Channel schedule;
    public Context context;

    public AppointmentAdapter(Context ctx, Channel chan) {
        context = ctx;
        schedule=chan;
    }

    @Override
    public int getItemCount() {
        // When programIndex is past the end of groups, for example 7 with only 7 lists, the list
        // shows no rows instead of throwing.
        return ChannelGuidePopup.programIndex < schedule.groups.size() ? schedule.groups.get(ChannelGuidePopup.programIndex).size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflating against the parent with attachToRoot false gives the row layout params, which
        // the holder constructor then resizes.
        return new AppointmentViewHolder(LayoutInflater.from(context).inflate(decodeInt(-1780356404), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppointmentViewHolder holder = ((AppointmentViewHolder) viewHolder);
        // Relies on programIndex still being the value getItemCount was checked with; changing it
        // without notifying can make this lookup or current.get(i) throw.
        ProgramList current = schedule.groups.get(ChannelGuidePopup.programIndex);
        ProgramSlot currentPlay = current.get(i);
        // A slot with an empty start gets blank texts. Otherwise nameView gets start, a separator
        // and end, and timeView gets the title. Both texts are set either way because holders are
        // recycled.
        if (!currentPlay.start.isEmpty()){
            holder.nameView.setText(currentPlay.start + decodeString("\u131C").intern() + currentPlay.end);
            holder.timeView.setText(currentPlay.title);
        } else {
            holder.nameView.setText(decodeString("").intern());
            holder.timeView.setText(decodeString("").intern());
        }

        // Position of the slot that indexOfCurrent reports in this list; it steers the styling
        // below and the click listener captures it at bind time.
        int activePlayIndex = current.indexOfCurrent();
        // Only list 6 is split around the current slot. For example, with activePlayIndex 3, row 2
        // gets the marker look, row 3 the current label and colors, and row 5 the appointment
        // look.
        if (ChannelGuidePopup.programIndex == 6) {
            if (activePlayIndex == i) {
                holder.statusView.setText(decodeString("\u65C5\u3E9D").intern());
                holder.statusView.setBackgroundResource(decodeInt(-1779569686));
                holder.statusView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(context.getColor(decodeInt(-1779438975)));
                holder.timeView.setTextColor(context.getColor(decodeInt(-1779438975)));
            }
            else if (activePlayIndex < i) showAppointment(holder, i);
            else showMarker(holder, current.loaded);

        }
        else if (ChannelGuidePopup.programIndex > 6){
            // Every row in lists after 6 gets the appointment look. Lists before 6 fall through to
            // showMarker, which depends on the list's loaded flag.
            showAppointment(holder, i);
        }
        else showMarker(holder, current.loaded);
        // Runs after the styling above so it overrides it: while CategoryList.dirty is set the
        // status background is replaced. The row matching the saved program, item, group and
        // channel also gets highlight colors and background.
        if(CategoryList.dirty){
            holder.statusView.setBackgroundResource(decodeInt(-1779569685));
            if(ChannelGuidePopup.savedProgramIndex==ChannelGuidePopup.programIndex &&
                    ChannelGuidePopup.savedItemIndex==i &&
                    ChannelGuidePopup.groupIndex==CategoryList.categoryIndex &&
                    ChannelGuidePopup.channelIndex==CategoryList.channelIndex){
                holder.nameView.setTextColor(context.getColor(decodeInt(-1779438882)));
                holder.timeView.setTextColor(context.getColor(decodeInt(-1779438882)));
                holder.statusView.setBackgroundResource(decodeInt(-1779569686));
            }
        }
        // Focus level 3 gives the row at itemIndex focus colors, a background and a marquee title.
        // Every other case resets ellipsize and background, since a recycled holder keeps the
        // previous row's settings.
        if(ChannelGuidePopup.focusLevel==3) {
            if (ChannelGuidePopup.itemIndex == i) {
                holder.nameView.setTextColor(context.getColor(decodeInt(-1779438943)));
                holder.timeView.setTextColor(context.getColor(decodeInt(-1779438943)));
                holder.itemView.setBackground(context.getDrawable(decodeInt(-1779570039)));
                holder.timeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            else {
                holder.timeView.setEllipsize(TextUtils.TruncateAt.END);
                holder.itemView.setBackground(new ColorDrawable(0x00000000));
            }
        }
        else {
            holder.timeView.setEllipsize(TextUtils.TruncateAt.END);
            holder.itemView.setBackground(new ColorDrawable(0x00000000));
        }
        // The listener captures i and activePlayIndex from this bind, so it acts on positions as
        // they were when the row was last bound.
        holder.itemView.setOnClickListener(v -> {
            // Rows in lists below 6, and rows before the current slot in list 6, are saved as the
            // selection and played. The current slot in list 6 plays the channel. Later rows in
            // list 6, and all rows in lists after 6, request an appointment.
            if(ChannelGuidePopup.programIndex >= 6){
                if(ChannelGuidePopup.programIndex == 6) {
                    if (i < activePlayIndex) {
                        ChannelGuidePopup.itemIndex = i;
                        ChannelGuidePopup.savedProgramIndex = ChannelGuidePopup.programIndex;
                        ChannelGuidePopup.savedItemIndex = ChannelGuidePopup.itemIndex;
                        ((PlaybackEvents) ChannelGuidePopup.playbackCallback).playProgram(ChannelGuidePopup.groupIndex, ChannelGuidePopup.channelIndex,ChannelGuidePopup.programIndex, i);
                    }
                    else if (i == activePlayIndex) ((PlaybackEvents) ChannelGuidePopup.playbackCallback).playChannel(ChannelGuidePopup.groupIndex, ChannelGuidePopup.channelIndex);
                    else {
                        // First rebinds the row at the stored appointment item index, then the
                        // tapped row after the request, so both rows redraw.
                        notifyItemChanged(MySettings.get().getAppointment(4));
                        ((PlaybackEvents) ChannelGuidePopup.playbackCallback).appointProgram(ChannelGuidePopup.groupIndex, ChannelGuidePopup.channelIndex, ChannelGuidePopup.programIndex, i);
                        this.notifyItemRangeChanged(i, 1);
                    }
                }
                else {
                    // Same refresh order as the list 6 branch above.
                    notifyItemChanged(MySettings.get().getAppointment(4));
                    ((PlaybackEvents) ChannelGuidePopup.playbackCallback).appointProgram(ChannelGuidePopup.groupIndex, ChannelGuidePopup.channelIndex,ChannelGuidePopup.programIndex, i);
                    this.notifyItemRangeChanged(i, 1);
                }
            }
            else{
                // The saved indexes stored here are what the CategoryList.dirty branch in binding
                // compares against to highlight this row later.
                ChannelGuidePopup.itemIndex = i;
                ChannelGuidePopup.savedProgramIndex = ChannelGuidePopup.programIndex;
                ChannelGuidePopup.savedItemIndex = ChannelGuidePopup.itemIndex;
                ((PlaybackEvents) ChannelGuidePopup.playbackCallback).playProgram(ChannelGuidePopup.groupIndex, ChannelGuidePopup.channelIndex,ChannelGuidePopup.programIndex, i);
            }
        });
    }

    /**
     * Colors, status visibility and status background are reset first; only the status text
     * depends on whether row i is the stored appointment.
     */
    public final void showAppointment(AppointmentViewHolder holder, int i){
        holder.nameView.setTextColor(context.getColor(decodeInt(-1779438943)));
        holder.timeView.setTextColor(context.getColor(decodeInt(-1779438943)));
        holder.statusView.setVisibility(View.VISIBLE);
        holder.statusView.setBackgroundResource(decodeInt(-1779569685));
        // A match needs all four stored fields: 1 is compared with the group, 2 with the channel,
        // 3 with the program list and 4 with row i.
        if(MySettings.get().getAppointment(1)==ChannelGuidePopup.groupIndex &&
                MySettings.get().getAppointment(2)==ChannelGuidePopup.channelIndex &&
                MySettings.get().getAppointment(3)==ChannelGuidePopup.programIndex &&
                MySettings.get().getAppointment(4)==i){
            long appointTs = MySettings.get().getAppointTs();
            long now = System.currentTimeMillis()/1000;
            int m = appointTs < now ? -1 : appointTs == now ? 0 : 1;
            holder.statusView.setText(decodeString("\u4EC3\uC2B4\u1D4C").intern());
        }
        else{
            holder.statusView.setText(decodeString("\u8BB5\u2496").intern());
        }
    }

    /**
     * When loaded is false the status view is set to GONE so it takes no space. Text colors are
     * reset in both cases.
     */
    public final void showMarker(AppointmentViewHolder holder, boolean loaded){
        if(loaded) {
            holder.statusView.setText(decodeString("\u45EF\u2D3B").intern());
            holder.statusView.setBackgroundResource(decodeInt(-1779569685));
            holder.statusView.setVisibility(View.VISIBLE);
        }
        else holder.statusView.setVisibility(View.GONE);
        holder.nameView.setTextColor(context.getColor(decodeInt(-1779438943)));
        holder.timeView.setTextColor(context.getColor(decodeInt(-1779438943)));
    }

    // XOR-decodes each byte of a packed resource id.
    private static int decodeInt(int a) {
        int[] ch = new int[4];
        ch[3] = (a >> (8 * 3)) & 0xff;
        ch[2] = (a >> (8 * 2)) & 0xff;
        ch[1] = (a >> 8) & 0xff;
        ch[0] = a & 0xff;
        // Each byte is XORed with the whole int key and then masked back to 8 bits, so only the
        // key's low byte affects the result; applying it twice returns the input.
        for (int i = 0; i < ch.length; i++) ch[i] =  (ch[i] ^ 0x93bc63ea);
        return (ch[3] & 0xff) << (8 * 3) | (ch[2] & 0xff) << (8 * 2) | (ch[1] & 0xff) << 8 | ch[0] & 0xff;
    }

    // Decodes a string with a key that cycles every four characters.
    private static String decodeString(String str) {
        StringBuilder dstr = new StringBuilder();
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            // Positions 0 to 2 XOR with a key cast to char, so only each key's low 16 bits apply;
            // position 3 takes the bitwise complement.
            switch (i % 4) {
                case 0:
                    dstr.append((char) (ch[i] ^ 0x232f1331));
                    break;
                case 1:
                    dstr.append((char) (ch[i] ^ 0x16fa5a30));
                    break;
                case 2:
                    dstr.append((char) (ch[i] ^ 0x93bc63ea));
                    break;
                case 3:
                    // Falls through to default, which only breaks, so no extra character is added.
                    dstr.append((char) ~ch[i]);
                default:
                    break;
            }
        }
        return dstr.toString();
    }

    /**
     * Holds the three text views of one row and sizes them from ScreenMetrics once, when created.
     */
    public static class AppointmentViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public TextView statusView;
        public ScrollTextView timeView;

        private static int decodeInt(int a) {
            int[] ch = new int[4];
            ch[3] = (a >> (8 * 3)) & 0xff;
            ch[2] = (a >> (8 * 2)) & 0xff;
            ch[1] = (a >> 8) & 0xff;
            ch[0] = a & 0xff;
            for (int i = 0; i < ch.length; i++) ch[i] =  (ch[i] ^ 0xa4e5584f);
            return (ch[3] & 0xff) << (8 * 3) | (ch[2] & 0xff) << (8 * 2) | (ch[1] & 0xff) << 8 | ch[0] & 0xff;
        }

        public AppointmentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(decodeInt(809979401));
            timeView = (ScrollTextView) itemView.findViewById(decodeInt(809979402));
            statusView = (TextView) itemView.findViewById(decodeInt(809979397));

            // Sizes are fractions of baseTextSize in pixels: a base of 40 gives 28, 32 and 24 for
            // name, time and status.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize*7/10);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize*8/10);
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize*3/5);
            // Forces the row height to gridHeight; these params exist because the adapter inflated
            // with a parent.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = ScreenMetrics.gridHeight;
            itemView.setLayoutParams(lp);
        }
    }
}
