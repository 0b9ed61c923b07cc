/*
 * Binds the channels of one ChannelGroup into RecyclerView rows, sizes each row from
 * ScreenMetrics, and marks the channel that is playing. Which row is playing is worked out again
 * on each bind from static indices in ChannelPanel and CategoryList. The MySettings channel-number
 * flag picks one of two looks: a visible number column with a live animation, or a collapsed
 * number area with a separate focus animation. Click, long-click, focus and key events go to
 * optional listener fields that callers set after construction.
 */
package app.player.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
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

import com.airbnb.lottie.LottieAnimationView;
import com.player.views.ScrollTextView;

import setting.MySettings;

public class ChannelAdapter extends RecyclerView.Adapter {
    public Context context;
    public ChannelGroup data;
    /**
     * These listeners are public and may stay null. Each row handler checks for null first, so an
     * event with no listener is dropped, and key events then return false.
     */
    public ItemClickListener clickListener;
    public ItemLongClickListener longClickListener;
    public ItemFocusListener focusListener;
    public ItemKeyListener keyListener;
    public ChannelAdapter(Context context, ChannelGroup data){
        this.context = context;
        this.data = data;
        // The drawable is loaded once per adapter, and every favorite row shares this one
        // instance.
        placeholder = context.getResources().getDrawable(decodeId(-1395338327));
    }
    //资源 id 以异或掩码保存，运行时逐字节还原
    private static int decodeId(int value) {
        // Splits the value into four bytes, lowest first, XORs each with the mask and joins them
        // in the same order. Each byte is cut back with & 0xff, so only the mask's lowest byte
        // changes the result. Applying the function twice gives back the input.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] ^= 0xc393fdd3;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with the parent but attachToRoot false gives the row layout params without
        // attaching it, which the holder constructor then changes.
        View view = mInflater.inflate(decodeId(-1395076106), parent, false);
        return new ChannelViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ChannelViewHolder.
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        // The position indexes data.channels, the same list that getItemCount counts, so that list
        // must not change without notifying the adapter.
        Channel s = data.channels.get(position);
        viewHolder.titleView.setText(s.title);
        viewHolder.nameView.setText(s.name);
        // Both branches set visibility because recycled holders keep the previous row's state.
        // GONE also frees the logo's space.
        if(s.favorite){
            viewHolder.logoView.setImageDrawable(placeholder);
            viewHolder.logoView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.logoView.setVisibility(View.GONE);
        }
        //如果隐藏频道编号，则设置是否隐藏
        boolean channelNumHide = MySettings.get().isChannelNumHide();
        // In number-shown mode focusIcon is hidden and the title is visible. The playing row then
        // swaps its title for the liveIcon animation.
        if(!channelNumHide) {
            viewHolder.focusIcon.setVisibility(View.GONE);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            // The row whose position equals ChannelPanel.position asks for focus as it binds, so
            // focus lands back on that row after a rebind.
            if(position==ChannelPanel.position){
                viewHolder.itemView.requestFocus();
            }
            // A row counts as playing only when the group this panel shows equals
            // CategoryList.categoryIndex and the position equals CategoryList.channelIndex. For
            // example, with both group indices at 2 and channelIndex 5, only position 5 is marked.
            // If the panel shows group 3, no row is marked.
            if(ChannelPanel.channelIndex==CategoryList.categoryIndex&&CategoryList.channelIndex==position){
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.liveIcon.setVisibility(View.VISIBLE);
                // isFocused reflects focus at bind time. Later focus changes recolor the row
                // through the focus listener below.
                if(viewHolder.itemView.isFocused()){
                    viewHolder.nameView.setTextColor(context.getColor(decodeId(-1395207272)));
                }else{
                    viewHolder.nameView.setTextColor(context.getColor(decodeId(-1395207240)));
                }
            }else{
                // Rows that are not playing take the same color as a focused row, and liveIcon is
                // hidden so a recycled playing row loses its animation.
                viewHolder.nameView.setTextColor(context.getColor(decodeId(-1395207272)));
                viewHolder.liveIcon.setVisibility(View.GONE);
            }
        }else if(channelNumHide){
            // In number-hidden mode the container collapses and the playing row is marked with
            // focusIcon instead of liveIcon.
            viewHolder.container.setVisibility(View.GONE);
            if(position==ChannelPanel.position){
                viewHolder.itemView.requestFocus();
            }
            if(ChannelPanel.channelIndex==CategoryList.categoryIndex&&CategoryList.channelIndex==position){
                viewHolder.focusIcon.setVisibility(View.VISIBLE);
                if(viewHolder.itemView.isFocused()){
                    viewHolder.nameView.setTextColor(context.getColor(decodeId(-1395207272)));
                }else{
                    viewHolder.nameView.setTextColor(context.getColor(decodeId(-1395207240)));
                }
            }else{
                viewHolder.focusIcon.setVisibility(View.GONE);
                viewHolder.nameView.setTextColor(context.getColor(decodeId(-1395207272)));
            }
        }
        // END ellipsis is the resting state. While the row has focus the listener switches to
        // MARQUEE, so a long name scrolls instead of being cut off.
        viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Each bind replaces the holder's listeners. getLayoutPosition is read when the event
        // fires, so callbacks get the row's current position.
        viewHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                //控制跑马灯效果
                viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // With no focus listener the handler returns here, after the marquee is enabled
                // but before the color below is set.
                if(focusListener==null)return;
                focusListener.onItemFocus(viewHolder.itemView, viewHolder.getLayoutPosition());
                viewHolder.nameView.setTextColor(context.getColor(decodeId(-1395207272)));
            }else{
                viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                // On focus loss only the playing row changes, back to its unfocused color. This
                // check uses the position captured at bind time.
                if(ChannelPanel.channelIndex!=CategoryList.categoryIndex||CategoryList.channelIndex!=position)
                    return;
                viewHolder.nameView.setTextColor(context.getColor(decodeId(-1395207240)));
            }
        });
        viewHolder.itemView.setOnClickListener(view -> {
            if(clickListener!=null){
                clickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
            }
        });
        // Returning true consumes the long press even with no listener, so the click handler does
        // not also run.
        viewHolder.itemView.setOnLongClickListener(v -> {
            if(longClickListener!=null){
                longClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
            }
            return true;
        });
        viewHolder.itemView.setOnKeyListener((v, keyCode, event) -> {
            if(keyListener!=null){
                // The listener's return value tells the view whether the key was consumed.
                // Returning false lets normal handling, such as focus movement, go on.
                return keyListener.onItemKey(v, keyCode, event, viewHolder.getLayoutPosition());
            }
            return false;
        });
    }
    @Override
    public int getItemCount() {
        return data.channels.size();
    }
    public interface ItemFocusListener {
        void onItemFocus(View view, int position);
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
    public Drawable placeholder;
    public interface ItemKeyListener{
        boolean onItemKey(View view, int keyCode, KeyEvent event, int position);
    }
    /**
     * Caches the row's child views and sizes them once per inflated view, not on each bind.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ScrollTextView nameView;
        public LinearLayout container;
        public LottieAnimationView liveIcon;
        public LottieAnimationView focusIcon;
        public TextView titleView;
        public ImageView logoView;

        //资源 id 以异或掩码保存，运行时逐字节还原
        private static int decodeId(int value) {
            // Uses the same byte-wise scheme as the adapter's decodeId but with its own mask.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int k = 0; k < bytes.length; k++) {
                bytes[k] ^= 0xb0b0724e;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        //按位置轮换掩码还原字符串
        private static String decodeString(String encoded) {
            // Each char is changed by its index modulo 4: indices 0 to 2 are XORed with three
            // masks, and index 3 is bitwise-negated. Casting back to char keeps only the low 16
            // bits, and the output is always as long as the input.
            StringBuilder builder = new StringBuilder();
            char[] chars = encoded.toCharArray();
            for (int k = 0; k < chars.length; k++) {
                switch (k % 4) {
                    case 0:
                        {
                            builder.append((char) (chars[k] ^ 0x13e10793));
                            break;
                        }
                    case 1:
                        {
                            builder.append((char) (chars[k] ^ 0x2297a8b0));
                            break;
                        }
                    case 2:
                        {
                            builder.append((char) (chars[k] ^ 0xb0b0724e));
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

        public ChannelViewHolder(View view) {
            super(view);
            // The results are used without null checks, so the layout must contain every one of
            // these ids or the sizing calls below throw.
            titleView = view.findViewById(decodeId(826691440));
            nameView = view.findViewById(decodeId(826691443));
            // Sizes are in raw pixels, so they do not follow the system font scale. The last
            // setTextSize on each view wins: with baseTextSize 30 the title ends at 30*4/5 = 24 px
            // and the name at 30 px.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            liveIcon= view.findViewById(decodeId(826691303));
            logoView= view.findViewById(decodeId(826691309));
            focusIcon = view.findViewById(decodeId(826691390));
            container= view.findViewById(decodeId(826691315));

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize*2/3);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize*4/5);
            // Both animations become squares of 2/5 of sectionHeight, so 100 gives 40 px. The logo
            // gets a quarter (25 px), and the container gets the full sectionHeight as its width.
            ViewGroup.LayoutParams lp = liveIcon.getLayoutParams();
            lp.height= ScreenMetrics.sectionHeight*2/5;
            lp.width= ScreenMetrics.sectionHeight*2/5;
            liveIcon.setLayoutParams(lp);
            ViewGroup.LayoutParams l = focusIcon.getLayoutParams();
            l.height= ScreenMetrics.sectionHeight*2/5;
            l.width= ScreenMetrics.sectionHeight*2/5;
            focusIcon.setLayoutParams(l);
            ViewGroup.LayoutParams l1 = logoView.getLayoutParams();
            l1.height= ScreenMetrics.sectionHeight/4;
            l1.width= ScreenMetrics.sectionHeight/4;
            logoView.setLayoutParams(l1);
            ViewGroup.LayoutParams l2 = container.getLayoutParams();
            l2.width=ScreenMetrics.sectionHeight*5/5;
            container.setLayoutParams(l2);
            // The title's width is set to the measured width of a constant sample string in the
            // title's own paint. This runs after its last text size is set, so the number column
            // lines up across rows whatever their text.
            int num=(int)titleView.getPaint().measureText(decodeString("\u07A3\uA880\u727E\uFFCF").intern());
            ViewGroup.LayoutParams l3 = titleView.getLayoutParams();
            l3.width=num;
            titleView.setLayoutParams(l3);
            ViewGroup.LayoutParams l4 = view.getLayoutParams();
            // This row height comes from ScreenMetrics.rowHeight, unlike ProgramAdapter, whose
            // rows use sectionHeight.
            l4.height=ScreenMetrics.rowHeight;
            view.setLayoutParams(l4);
        }
    }
}
