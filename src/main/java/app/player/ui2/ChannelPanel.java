/*
 * Side panel that lists the channels of one channel group at a time in a PopupWindow, with
 * previous and next arrows to step between groups. refreshIndex copies the current group and row
 * from CategoryList into the shared static channelIndex and position. showChannel then builds a
 * ChannelAdapter for that group and wires its click, focus, long-click and key callbacks back into
 * this panel. Group steps, scrolling, focus changes and favourite toggles call scheduleHide, which
 * restarts a ten-second timer that dismisses the popup; dismissal cancels the timer and resyncs
 * with CategoryList. ScreenMetrics must be built before this panel, because its sizes come from
 * there.
 */
package app.player.ui2;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.CategoryList;
import app.channel.Channel;
import app.channel.ChannelGroup;
import app.common.AppHelper;

import com.player.activity.PlayerActivity;
import com.player.views.RVListView;

import setting.MySettings;

public class ChannelPanel {
    public static int offset = -6797;

    // XOR-decodes each byte of an encoded int.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 0x18) & 0xff;
        bytes[2] = (value >> 0x10) & 0xff;
        bytes[1] = (value >> 0x8) & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i] ^ 0x5d69848d);
        }
        return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 0x8) | ((bytes[2] & 0xff) << 0x10) | ((bytes[3] & 0xff) << 0x18);
    }

    // Decodes a string encoded with a rotating XOR key.
    private static String decodeString(String value) {
        // The key depends on the index modulo 4: indexes 0, 1 and 2 use three different XOR keys,
        // and index 3 is bit-complemented instead. The char cast keeps only the low 16 bits of
        // each key.
        StringBuilder builder = new StringBuilder();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c;
            int key;
            switch (i % 4) {
                case 1:
                    key = 0x16ea6269;
                    c = (char) (chars[i] ^ key);
                    break;
                case 0:
                    key = 0x232edb01;
                    c = (char) (chars[i] ^ key);
                    break;
                case 2:
                    key = 0x5d69848d;
                    c = (char) (chars[i] ^ key);
                    break;
                default:
                    c = (char) (~chars[i]);
                    break;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Builds a string of length chars starting at source[start], XORing each short with key. If
     * start + length runs past the array, it throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] source, int start, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (source[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Receives the group index and the row clicked in the adapter, as passed by the click callback
     * set up in showChannel.
     */
    public interface ChannelSelectListener {
        void onChannelSelected(int groupIndex, int position);
    }

    /**
     * The static helpers from here on cast their Object arguments to the expected types and
     * forward a single call; an argument of another type throws ClassCastException.
     */
    public static boolean alwaysTrue() {
        return true;
    }

    /**
     * Casts to ChannelGuidePopup and refreshes its program list; nothing is closed here.
     */
    public static void closeMenu(Object guidePopup) {
        ((ChannelGuidePopup) guidePopup).refreshProgramList();
    }

    public static boolean canDrawOverlays(Object context) {
        return Settings.canDrawOverlays((android.content.Context) context);
    }

    public static Object getSystemServiceOf(Object activity, Object key) {
        return ((android.app.Activity) activity).getSystemService((java.lang.String) key);
    }

    public static Channel getChannel(Object group) {
        return ((CategoryList) group).getCurrentChannel();
    }

    public static boolean isRememberPlaying(Object settings) {
        return ((MySettings) settings).isRememberPlay();
    }

    public static void setPlayerIndex(Object activity, int index) {
        ((PlayerActivity) activity).setPlayerIndex(index);
    }

    public static void requestLayoutOf(Object view) {
        ((android.view.SurfaceView) view).requestLayout();
    }

    public static String userAgentOf(Object settings) {
        return ((MySettings) settings).getUserAgent();
    }

    public static int indexOf(Object s1, Object s2) {
        return ((java.lang.String) s1).indexOf((java.lang.String) s2);
    }

    public static void setLayoutParamsOf(Object view, Object params) {
        ((android.widget.LinearLayout) view).setLayoutParams((android.view.ViewGroup.LayoutParams) params);
    }

    public static String substringOf(Object source, int start, int end) {
        return ((java.lang.String) source).substring(start, end);
    }

    /**
     * Bound to the looper of the thread that builds the panel; it runs hideRunnable.
     */
    public Handler handler;
    /**
     * Created lazily by scheduleHide and then reused, so the handler can remove the same instance.
     */
    public Runnable hideRunnable;
    public RVListView listView;
    /**
     * Replaced on every showChannel call; toggleFavorite notifies whichever instance is current.
     */
    public ChannelAdapter adapter;
    public ChannelSelectListener selectListener;
    public TextView titleView;
    public android.view.View panelView;
    public ImageView prevButton;
    public ImageView nextButton;
    public android.widget.LinearLayout infoLayout;
    /**
     * Group list; toggleFavorite treats index 0 as the favourites group.
     */
    public CategoryList channels;
    public PopupWindow popup;
    public android.view.View popupView;
    public android.content.Context context;
    /**
     * Static, so every ChannelPanel shares it: the index of the group being shown, which wraps
     * within channels.
     */
    public static int channelIndex;
    /**
     * Static row in the shown group. It sets the first scroll position, and the focus callback
     * updates it.
     */
    public static int position;

    public ChannelPanel(android.content.Context ctx, CategoryList channels) {
        this.handler = new Handler();
        this.context = ctx;
        this.channels = channels;
        // popupView only anchors the first showAtLocation; panelView is the content of the popup.
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(ctx);
        this.popupView = inflater.inflate(ChannelPanel.decodeInt(-226062960), null);
        this.panelView = inflater.inflate(ChannelPanel.decodeInt(-226062931), null);
        android.view.View root = this.panelView;
        int linearId = ChannelPanel.decodeInt(-226128581);
        this.infoLayout = root.findViewById(linearId);
        this.titleView = this.panelView.findViewById(ChannelPanel.decodeInt(-226128719));
        this.prevButton = this.panelView.findViewById(ChannelPanel.decodeInt(-226128600));
        this.nextButton = this.panelView.findViewById(ChannelPanel.decodeInt(-226128602));
        this.listView = this.panelView.findViewById(ChannelPanel.decodeInt(-226128566));
        TextView tv = this.titleView;
        // The title is 10/9 of the base size, so a 42 px base gives 46 px.
        tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 10 / 9);
        TextView measuring = new TextView(this.context);
        measuring.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
        // The info area is as wide as a fixed sample string measured at the base text size, so it
        // scales with the screen.
        float measure = measuring.getPaint().measureText(ChannelPanel.decodeString("\u952C\u3B47\uF1B8\u7639\u88F1\u1C95\uD085\u676E\u4B52").intern());
        int w = (int) measure;
        android.widget.LinearLayout l2 = this.infoLayout;
        android.view.ViewGroup.LayoutParams lp = l2.getLayoutParams();
        // A row is a tenth of the screen height, for example 108 px on a 1080 px tall screen.
        lp.height = ScreenMetrics.rowHeight;
        lp.width = w;
        l2.setLayoutParams(lp);
        ImageView pb = this.prevButton;
        android.view.ViewGroup.LayoutParams lp2 = pb.getLayoutParams();
        // The arrow buttons are 3/5 of a row, so 108 * 3 / 5 = 64 px after integer division.
        lp2.height = (ScreenMetrics.rowHeight * 3) / 5;
        pb.setLayoutParams(lp2);
        ImageView nb = this.nextButton;
        android.view.ViewGroup.LayoutParams lp3 = nb.getLayoutParams();
        lp3.height = (ScreenMetrics.rowHeight * 3) / 5;
        nb.setLayoutParams(lp3);
        // Syncs with CategoryList and builds the first adapter before the listeners are attached.
        this.refreshIndex();
        this.prevButton.setOnClickListener(v -> this.showPrevious());
        this.nextButton.setOnClickListener(v -> this.showNext());
        RVListView list = this.listView;
        // Any change in scroll state restarts the hide timer, so the panel stays open while the
        // user browses.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                ChannelPanel.this.scheduleHide();
            }
        });
        // On key down (action 0), D-pad left (21) and right (22) step between groups. Returning
        // false lets the key go on to default handling.
        this.panelView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == 0) {
                if (keyCode == 21) {
                    this.showPrevious();
                } else if (keyCode == 22) {
                    this.showNext();
                }
            }
            return false;
        });
    }

    /**
     * Shows the panel at the start edge (8388611 is Gravity.START). The first call builds the
     * popup: it wraps its width and fills the height (-2 and -1 are WRAP_CONTENT and
     * MATCH_PARENT). It has a transparent background and takes focus so D-pad keys reach the list.
     */
    public void show() {
        if (this.popup != null) {
            this.popup.showAtLocation(this.panelView, 8388611, 0, 0);
        } else {
            this.popup = new PopupWindow(this.panelView, -2, -1);
            this.popup.setBackgroundDrawable(new ColorDrawable(0));
            this.popup.setFocusable(true);
            this.popup.setOutsideTouchable(true);
            this.popup.setClippingEnabled(false);
            this.popup.update();
            // Dismissal, whether by the timer or by a touch outside, cancels any pending hide. It
            // then resyncs the list, so reopening starts at CategoryList's current group and row.
            this.popup.setOnDismissListener(() -> {
                this.handler.removeCallbacks(this.hideRunnable);
                this.refreshIndex();
            });
            this.popup.showAtLocation(this.popupView, 8388611, 0, 0);
        }
        // Every show starts a fresh ten-second auto-hide.
        this.scheduleHide();
    }

    /**
     * Removes the pending runnable before posting again, so only the ten seconds from the last
     * call count.
     */
    public final void scheduleHide() {
        if (this.hideRunnable == null) {
            this.hideRunnable = () -> this.popup.dismiss();
        } else {
            this.handler.removeCallbacks(this.hideRunnable);
        }
        this.handler.postDelayed(this.hideRunnable, 10000L);
    }

    /**
     * Steps to the next group and wraps from the last to 0; with 5 groups, index 4 goes to 0.
     */
    public final void showNext() {
        int index = channelIndex;
        if (index < channels.size() - 1) {
            channelIndex = index + 1;
        } else {
            this.channelIndex = 0;
        }
        this.showChannel(channelIndex);
        this.scheduleHide();
    }

    /**
     * Adds or removes the channel at the given row of the current group in group 0, saves the flag
     * in MySettings and shows a toast. The parameter shadows the static channelIndex, so the group
     * index is read through the class name.
     */
    public final void toggleFavorite(int channelIndex) {
        int currentIndex = ChannelPanel.channelIndex;
        Object item = channels.get(currentIndex);
        String type = ((ChannelGroup) item).label;
        // Returns without any change unless the current group's label equals the decoded marker
        // string.
        if (!ChannelPanel.decodeString("").intern().equals(type)) {
            return;
        }
        Channel channel = ((ChannelGroup) item).channels.get(channelIndex);
        // The favourite state stored in MySettings decides the direction; channel.favorite is then
        // flipped to match it.
        if (MySettings.get().isChannelFavored(channel)) {
            ((ChannelGroup) channels.get(0)).channels.remove(channel);
            MySettings.get().setFavoredChannel(channel, false);
            String msg = new StringBuilder().append(channel.name).append(ChannelPanel.decodeString("\u86F3\u31BF\uE905\u9AC9\u5ECE").intern()).toString();
            AppHelper.toast(msg);
        } else {
            ((ChannelGroup) channels.get(0)).channels.add(channel);
            MySettings.get().setFavoredChannel(channel, true);
            String msg2 = new StringBuilder().append(channel.name).append(ChannelPanel.decodeString("\u86F3\u30C9\uD5E8\u9AC9\u5ECE").intern()).toString();
            AppHelper.toast(msg2);
        }
        channel.favorite = !channel.favorite;
        // Rebinds only the toggled row.
        this.adapter.notifyItemRangeChanged(channelIndex, 1);
        this.scheduleHide();
    }

    /**
     * Steps back and wraps from 0 to the last group: index 0 with 5 groups becomes 4.
     */
    public final void showPrevious() {
        int index = channelIndex;
        if (index <= 0) {
            index = channels.size();
        }
        this.channelIndex = index - 1;
        this.showChannel(channelIndex);
        this.scheduleHide();
    }

    /**
     * Rebuilds the list for the group at index. The saved row from CategoryList comes back only
     * when index is CategoryList's current category; otherwise the list starts at row 0.
     */
    public final void showChannel(int index) {
        if (index == CategoryList.categoryIndex) {
            ChannelPanel.position = CategoryList.channelIndex;
        } else {
            ChannelPanel.position = 0;
        }
        Object group = channels.get(index);
        titleView.setText(((ChannelGroup) group).groupName);
        ChannelGroup rawGroup = channels.get(index);
        String type = rawGroup.label;
        // A group with a non-empty label is not listed; a placeholder group with one channel is
        // shown in its place.
        if (!type.isEmpty()) {
            ChannelGroup placeholder = new ChannelGroup();
            Channel channel = new Channel();
            channel.name = ChannelPanel.decodeString("").intern();
            channel.title = ChannelPanel.decodeString("").intern();
            placeholder.channels.add(channel);
            rawGroup = placeholder;
        }
        adapter = new ChannelAdapter(this.context, rawGroup);
        RVListView list = this.listView;
        list.setAdapter(adapter);
        // Scrolls so the target row sits a few rows down: position 10 scrolls to 6, and position 2
        // clamps to 0.
        this.listView.getLayoutManager().scrollToPosition(java.lang.Math.max(0, position - 4));
        // The callbacks capture index, so a click reports the group that was shown when this
        // adapter was built.
        adapter.clickListener = (v, i) -> {
            if (this.selectListener != null) {
                selectListener.onChannelSelected(index, i);
            }
        };
        // A focus move records the row, keeps it in view and restarts the hide timer.
        adapter.focusListener = (v, i) -> {
            ChannelPanel.position = i;
            this.listView.smoothScrollToPosition(i);
            this.scheduleHide();
        };
        adapter.longClickListener = (v, i) -> this.toggleFavorite(i);
        // On key down, left and right switch groups and menu (82) toggles the favourite. Up (19)
        // on the first row wraps to the last, and down (20) on the last row wraps to the first.
        // Every path returns false, so the key still reaches default handling.
        adapter.keyListener = (v, keyCode, event, i) -> {
            if (event.getAction() == 0) {
                switch (keyCode) {
                    default:
                        return false;
                    case 21:
                        this.showPrevious();
                        return false;
                    case 22:
                        this.showNext();
                        return false;
                    case 82:
                        this.toggleFavorite(i);
                        return false;
                    case 19:
                        if (i != 0) {
                            return false;
                        }
                        // The wrap target comes from the current group's own channel list; for
                        // example, 12 channels gives row 11.
                        ChannelPanel.position = channels.get(ChannelPanel.channelIndex).channels.size() - 1;
                        break;
                    case 20:
                        Object currentGroup = channels.get(ChannelPanel.channelIndex);
                        if (i != ((ChannelGroup) currentGroup).channels.size() - 1) {
                            return false;
                        }
                        ChannelPanel.position = 0;
                        break;
                }
                // Scrolls to the wrapped row and rebinds that row.
                this.listView.getLayoutManager().scrollToPosition(ChannelPanel.position);
                adapter.notifyItemChanged(ChannelPanel.position);
                return false;
            }
            return false;
        };
    }

    /**
     * Copies CategoryList's group and row into the static fields and rebuilds the list; a null
     * list does nothing. An out-of-range categoryIndex resets to 1 when there are at least two
     * groups, otherwise to 0, with row 0. For example, 3 groups with categoryIndex 5 gives 1.
     */
    public void refreshIndex() {
        if (channels == null) {
            return;
        }
        int size = channels.size();
        if (CategoryList.categoryIndex >= size) {
            if (channels.size() > 1) {
                CategoryList.categoryIndex = 1;
            } else {
                CategoryList.categoryIndex = 0;
            }
            CategoryList.channelIndex = 0;
        }
        ChannelPanel.channelIndex = CategoryList.categoryIndex;
        ChannelPanel.position = CategoryList.channelIndex;
        this.showChannel(ChannelPanel.channelIndex);
    }

    /**
     * Returns false before the first show, because the popup is created lazily.
     */
    public boolean isShowing() {
        return this.popup == null ? false : this.popup.isShowing();
    }
}
