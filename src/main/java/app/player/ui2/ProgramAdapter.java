/*
 * Binds one ChannelGroup's channels into rows of the channel guide, each with a name, an optional
 * subtitle line and markers for the playing row. Each bind reads MySettings (EPG and
 * channel-number flags), Bootstrap.enabled and several static fields of ChannelGuidePopup and
 * CategoryList, so a change to any of them shows only after the rows are bound again. A click
 * resets two saved indices in ChannelGuidePopup and passes the group and position to its
 * playbackCallback, while a long press reports the position to itemListener. Row views are sized
 * once from ScreenMetrics when each holder is created.
 */
package app.player.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.CategoryList;
import app.channel.Channel;
import app.channel.ChannelGroup;
import app.crash.Bootstrap;

import com.airbnb.lottie.LottieAnimationView;
import com.player.activity.PlayerActivity;
import com.player.views.ScrollTextView;

import setting.MySettings;

public class ProgramAdapter extends RecyclerView.Adapter {
    public Context context;
    public ChannelGroup data;
    /**
     * It may stay null, in which case long presses are consumed without a callback.
     */
    public ValueListener itemListener;
    public ProgramAdapter(Context context, ChannelGroup data){
        this.context = context;
        this.data = data;
        // The drawable is loaded once and shared by every favorite row.
        placeholder = context.getResources().getDrawable(decodeId(1445865811));
    }
    //资源 id 以异或掩码保存，运行时逐字节还原
    private static int decodeId(int value) {
        // Same byte-wise XOR as ChannelAdapter but with this class's own mask. Only the mask's
        // lowest byte affects the result because of the & 0xff on reassembly.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] ^= 0xc3be3629;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
    //按位置轮换掩码还原字符串
    private static String decodeString(String encoded) {
        // Each char is changed by its index modulo 4: XOR with one of three masks for indices 0 to
        // 2, and bitwise NOT for index 3. Output length equals input length.
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            switch (k % 4) {
                case 0:
                    {
                        builder.append((char) (chars[k] ^ 0x232f2235));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[k] ^ 0x1705b300));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[k] ^ 0xc3be3629));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~chars[k]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The inflated view gets layout params from the parent without being attached, and
        // ProgramViewHolder relies on those params.
        View view = mInflater.inflate(decodeId(1445079296), parent, false);
        return new ProgramViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
        // data.channels is both the bind source and the item count, so the two must stay in step.
        Channel s = data.channels.get(position);
        viewHolder.titleView.setText(s.title);
        viewHolder.nameView.setText(s.name);
        // The subtitle needs Bootstrap.enabled and more than six groups on the channel. For
        // example, seven groups qualify and six do not. The value from getNextUrl is shown only
        // when it differs from the constant it is compared with.
        if(Bootstrap.enabled&&s.groups.size()>6){
            String e=s.getNextUrl();
            if(!e.equals(decodeString("").intern())){
                viewHolder.subtitleView.setText(e);
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.subtitleView.setVisibility(View.GONE);
            }
        }else {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }
        // Both branches set visibility so recycled holders do not keep a previous favorite marker.
        if(s.favorite){
            viewHolder.logoView.setImageDrawable(placeholder);
            viewHolder.logoView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.logoView.setVisibility(View.GONE);
        }

        // This runs after the subtitle branch, so with EPG off the subtitle is always hidden,
        // whatever was decided above.
        if(!MySettings.get().isEpg()) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }
        //如果隐藏频道编号，则设置是否隐藏
        boolean channelNumHide = MySettings.get().isChannelNumHide();
        // In number-shown mode the title is visible and selectedIcon hidden. The playing row swaps
        // its title for focusAnim.
        if(!channelNumHide) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.selectedIcon.setVisibility(View.GONE);
            // The playing-row test compares CategoryList.categoryIndex with
            // ChannelGuidePopup.groupIndex, the group this list shows. If both are 1 and
            // CategoryList.channelIndex is 4, only position 4 is marked.
            if(CategoryList.categoryIndex==ChannelGuidePopup.groupIndex&&CategoryList.channelIndex==position){
                viewHolder.focusAnim.setVisibility(View.VISIBLE);
                viewHolder.titleView.setVisibility(View.GONE);
            }else{
                viewHolder.focusAnim.setVisibility(View.GONE);
            }
        }else if(channelNumHide) {
            // In number-hidden mode the container collapses and the playing row is marked with
            // selectedIcon.
            viewHolder.container.setVisibility(View.GONE);
            if(CategoryList.categoryIndex==ChannelGuidePopup.groupIndex&&CategoryList.channelIndex==position){
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
        }

        // When focusLevel is 1, the row at ChannelGuidePopup.channelIndex gets a highlight
        // background and marquee text. At any other level backgrounds are cleared and that row is
        // marked by text color only.
        if(ChannelGuidePopup.focusLevel ==1){
            // These colors apply to every row in this branch. The else below then recolors only
            // the subtitle of rows that are not selected.
            viewHolder.subtitleView.setTextColor(context.getColor(decodeId(1445734754)));
            viewHolder.nameView.setTextColor(context.getColor(decodeId(1445734754)));
            if(position==ChannelGuidePopup.channelIndex){
                viewHolder.itemView.setBackground(context.getDrawable(decodeId(1445865802)));
                viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                viewHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }else{
                // A transparent background is set explicitly because a recycled holder may still
                // carry the highlight drawable.
                viewHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.subtitleView.setTextColor(context.getColor(decodeId(1445734724)));
                viewHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }else{
            // Outside level 1 every row ends with END ellipsis and no background, and only the
            // text colors tell the selected row apart.
            viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if(position==ChannelGuidePopup.channelIndex){
                viewHolder.subtitleView.setTextColor(context.getColor(decodeId(1445734722)));
                viewHolder.nameView.setTextColor(context.getColor(decodeId(1445734722)));
            }else{
                viewHolder.subtitleView.setTextColor(context.getColor(decodeId(1445734724)));
                viewHolder.nameView.setTextColor(context.getColor(decodeId(1445734754)));
            }
        }
        viewHolder.itemView.setOnClickListener(view -> {
            // The click resets savedProgramIndex to 6 and savedItemIndex to 0 before handing over
            // the row. The cast requires playbackCallback to implement
            // PlayerActivity.PlaybackEvents, or a ClassCastException is thrown.
            ChannelGuidePopup.savedProgramIndex = 6;
            ChannelGuidePopup.savedItemIndex = 0;
            ((PlayerActivity.PlaybackEvents) ChannelGuidePopup.playbackCallback).onChannelSelected(ChannelGuidePopup.groupIndex, position);
        });
        // Reports the position captured at bind time. Returning true consumes the press, so no
        // click follows.
        viewHolder.itemView.setOnLongClickListener(v -> {
            if(itemListener!=null){
                itemListener.onValueChanged(position);
            }
            return true;
        });
    }
    @Override
    public int getItemCount() {
        return data.channels.size();
    }

    public Drawable placeholder;
    /**
     * Caches the row's child views and sets their pixel sizes once, when the view is inflated.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        public ScrollTextView nameView;
        public LinearLayout container;
        public LottieAnimationView focusAnim;
        public ScrollTextView subtitleView;
        public LottieAnimationView selectedIcon;
        public TextView titleView;
        public ImageView logoView;

        //资源 id 以异或掩码保存，运行时逐字节还原
        private static int decodeId(int value) {
            // Same byte-wise scheme as the outer decodeId, with a mask of its own.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int k = 0; k < bytes.length; k++) {
                bytes[k] ^= 0x709f0cc1;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        //按位置轮换掩码还原字符串
        private static String decodeString(String encoded) {
            // Uses the same index-rotated transform as the outer decodeString but with different
            // masks, so strings encoded for one cannot be read with the other.
            StringBuilder builder = new StringBuilder();
            char[] chars = encoded.toCharArray();
            for (int k = 0; k < chars.length; k++) {
                switch (k % 4) {
                    case 0:
                        {
                            builder.append((char) (chars[k] ^ 0x13ef1e98));
                            break;
                        }
                    case 1:
                        {
                            builder.append((char) (chars[k] ^ 0x55e6f547));
                            break;
                        }
                    case 2:
                        {
                            builder.append((char) (chars[k] ^ 0x709f0cc1));
                            break;
                        }
                    default:
                        {
                            builder.append((char) ~chars[k]);
                            break;
                        }
                }
            }
            return builder.toString();
        }

        public ProgramViewHolder(View view) {
            super(view);
            // Views are used without null checks below, so the layout must contain all seven ids.
            titleView = view.findViewById(decodeId(-1094074113));
            nameView = view.findViewById(decodeId(-1094074116));
            subtitleView= view.findViewById(decodeId(-1094074230));
            focusAnim = view.findViewById(decodeId(-1094074008));
            selectedIcon= view.findViewById(decodeId(-1094074191));
            logoView= view.findViewById(decodeId(-1094074014));
            container= view.findViewById(decodeId(-1094073988));
            //设置文字大小
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize*4/5);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize*2/3);
            // Both animations become squares of 2/5 of sectionHeight, for example 40 px when it is
            // 100.
            ViewGroup.LayoutParams lp = focusAnim.getLayoutParams();
            lp.height= ScreenMetrics.sectionHeight*2/5;
            lp.width= ScreenMetrics.sectionHeight*2/5;
            focusAnim.setLayoutParams(lp);
            ViewGroup.LayoutParams l1 = selectedIcon.getLayoutParams();
            l1.height= ScreenMetrics.sectionHeight*2/5;
            l1.width= ScreenMetrics.sectionHeight*2/5;
            selectedIcon.setLayoutParams(l1);

            //设置ImageView的宽高
            ViewGroup.LayoutParams l2 = logoView.getLayoutParams();
            l2.height= ScreenMetrics.sectionHeight/4;
            l2.width= ScreenMetrics.sectionHeight/4;
            logoView.setLayoutParams(l2);
            //设置布局宽度，以层高度计算
            ViewGroup.LayoutParams l3 = container.getLayoutParams();
            // 5/5 makes the width equal to sectionHeight.
            l3.width=ScreenMetrics.sectionHeight*5/5;
            container.setLayoutParams(l3);
            //设置每一项总高度
            ViewGroup.LayoutParams l5 = view.getLayoutParams();
            // The row height is sectionHeight itself, so the icon sizes above are fractions of the
            // row height.
            l5.height=ScreenMetrics.sectionHeight;
            view.setLayoutParams(l5);
            //设置titleView文字布局的宽度
            int num=(int)titleView.getPaint().measureText(decodeString("\u1EA8\uF577\u0CF1\uFFCF").intern());
            ViewGroup.LayoutParams l4 = titleView.getLayoutParams();
            l4.width=num;
            titleView.setLayoutParams(l4);
        }
    }
}
