/*
 * Runnable that starts playback on the activity, plus static helpers that each cast untyped
 * arguments to a concrete Android or player type and forward one call. None of the casts is
 * checked, so a wrong argument fails with ClassCastException at run time. decodeShorts turns a
 * slice of shorts into a string by XOR, and getKey returns a fixed key.
 */
package app.player.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import app.player.ui2.ChannelPanel;

import com.anymediacloud.iptv.standard.ForceTV;
import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlayerDispatcher implements Runnable {
    private final PlayerActivity activity;

    public PlayerDispatcher(PlayerActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        activity.startPlayback();
    }

    public static boolean enabled = false;

    public static boolean isReady(Object base) {
        return ((ChannelPanel) base).isShowing();
    }

    public static void setErrorListener(Object base, Object listener) {
        ((GVideoPlayer) base).setOnErrorListener((IMediaPlayer.OnErrorListener) listener);
    }

    public static void callResetPlayer(Object base) {
        ((PlayerActivity) base).resetPlayer();
    }

    public static void callStopPlayback(Object base) {
        ((PlayerActivity) base).stopPlayback();
    }

    /**
     * checkSelfPermission exists only from API 23; it returns PackageManager.PERMISSION_GRANTED or
     * PERMISSION_DENIED.
     */
    public static int checkPermission(Object activity, Object permission) {
        return ((Activity) activity).checkSelfPermission((String) permission);
    }

    public static void setTouchListener(Object surface, Object listener) {
        ((SurfaceView) surface).setOnTouchListener((View.OnTouchListener) listener);
    }

    public static void setBackground2(Object relativeLayout, Object drawable) {
        ((RelativeLayout) relativeLayout).setBackground((Drawable) drawable);
    }

    public static void startPlayer(Object mediaPlayer) {
        ((IMediaPlayer) mediaPlayer).start();
    }


    /**
     * Category selects the option group for the name; the cast to String also fails when option is
     * not one.
     */
    public static void setPlayerOption(Object player, int category, Object option, long value) {
        ((IjkMediaPlayer) player).setOption(category, (String) option, value);
    }

    public static boolean isReverseSwitchStyle2(Object settings) {
        return ((MySettings) settings).isReverseSwitchStyle();
    }


    public static void startForceTV(Object tv, int port) {
        ((ForceTV) tv).start(port);
    }

    /**
     * Reads size shorts from data starting at start, XORs each with key and truncates the result
     * to a char. Example: the short 0x0041 with key 0 gives 'A'. A start plus size beyond the
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] data, int start, int size, int key) {
        char[] decoded = new char[size];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = (char) (data[start + i] ^ key);
        }
        return new String(decoded);
    }

    public static int getKey() {
        return -5730;
    }

}
