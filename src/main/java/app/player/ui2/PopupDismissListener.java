/*
 * Hands a PopupWindow's dismissal to its PlayerOverlay owner. It also carries static helpers, most
 * of which cast a plain Object argument to a platform, player or app type and delegate a single
 * call. Those helpers throw ClassCastException when given an object of another type. The owner
 * passed to the constructor is the one notified on every dismissal.
 */
package app.player.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.channel.CategoryList;
import app.crash.NetUtils;

import java.util.Map;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public static int value;
    private final PlayerOverlay owner;

    public PopupDismissListener(PlayerOverlay owner) {
        this.owner = owner;
    }

    // Builds a string by XOR-ing a slice of the array with the key.
    public static String decode(short[] data, int offset, int length, int key) {
        // Builds one char per short, starting at data[offset]. The char cast keeps the low 16
        // bits, so 0x41 with key 0x20 gives 'a'. An offset plus length past the array end throws.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static long parseLong(Object text) {
        // The argument is cast to String before delegating, so a non-String value fails with
        // ClassCastException.
        return NetUtils.parseDateToSeconds((String) text);
    }

    public static int getFixedValue() {
        return 8650;
    }

    public static int getAppointment(Object settings, int index) {
        return ((MySettings) settings).getAppointment(index);
    }

    public static void setBackgroundDrawable(Object popup, Object drawable) {
        ((PopupWindow) popup).setBackgroundDrawable((Drawable) drawable);
    }

    public static void perform(Object action) {
        ((PlayerAction) action).perform();
    }

    public static void release(Object player) {
        ((IMediaPlayer) player).release();
    }

    public static CharSequence getText(Object view) {
        return ((TextView) view).getText();
    }

    public static void setMargins(Object params, int left, int top, int right, int bottom) {
        ((FrameLayout.LayoutParams) params).setMargins(left, top, right, bottom);
    }

    public static boolean isNaN(double number) {
        return Double.isNaN(number);
    }

    public static Map getMapAt(Object list, int index) {
        return ((CategoryList) list).findChannelPosition(index);
    }

    public static boolean isFocusable(Object view) {
        return ((View) view).isFocusable();
    }

    public static boolean isUseP2P(Object settings) {
        return ((MySettings) settings).isUseP2P();
    }

    @Override
    public final void onDismiss() {
        // Runs whenever the PopupWindow closes, whatever the cause.
        owner.onPopupDismissed();
    }
}
