/*
 * Click listener that passes every click to its PlayerMenu's onCancelClick, which dismisses the
 * menu popup and notifies the current PlayerActivity; PlayerMenu attaches it to its confirm
 * button. The static members do not depend on any listener instance. They are cast-and-forward
 * helpers for file, drawable, player, view and string calls, plus a XOR string builder.
 */
package app.player.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import setting.MySettings;

public final class DismissClickListener implements android.view.View.OnClickListener {
    public static int sentinel;

    /**
     * Each helper casts its Object arguments and forwards one call; an argument of the wrong type
     * throws ClassCastException.
     */
    public static java.io.File getFilesDirOf(Object activity) {
        return ((android.app.Activity) activity).getFilesDir();
    }

    public static boolean addToList(Object list, Object item) {
        return ((java.util.ArrayList) list).add(item);
    }

    public static android.graphics.drawable.Drawable createDrawableFromPath(Object path) {
        return android.graphics.drawable.Drawable.createFromPath((java.lang.String) path);
    }

    public static int mediaCodecOf(Object settings) {
        return ((MySettings) settings).getMediaCodec();
    }

    public static void setVideoPath(Object view, Object path) {
        ((com.player.views.media.IjkVideoView) view).setVideoPath((java.lang.String) path);
    }

    public static void startActivityForResult(Object fragment, Object intent, int requestCode) {
        ((android.app.Fragment) fragment).startActivityForResult((android.content.Intent) intent, requestCode);
    }

    public static int indexOfChild(Object parent, Object child) {
        return ((android.view.ViewGroup) parent).indexOfChild((android.view.View) child);
    }

    public static void seekTo(Object player, long position) {
        ((tv.danmaku.ijk.media.player.IMediaPlayer) player).seekTo(position);
    }

    public static void setItemAnimatorOf(Object recyclerView, Object animator) {
        ((RecyclerView) recyclerView).setItemAnimator((RecyclerView.ItemAnimator) animator);
    }

    public static int lastIndexOf(Object s1, Object s2) {
        return ((java.lang.String) s1).lastIndexOf((java.lang.String) s2);
    }

    public static int sentinelValue() {
        return -9028;
    }

    /**
     * Same XOR as ChannelPanel.decodeShorts: each of the length shorts from start is XORed with
     * key into one char.
     */
    public static String decodeShorts(short[] source, int start, int length, int key) {
        char[] chars = new char[length];
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            chars[i] = (char) (source[start + i] ^ key);
            i++;
        }
        return new String(chars);
    }

    public static void setOnErrorListenerOf(Object view, Object listener) {
        ((com.player.views.media.IjkVideoView) view).setOnErrorListener((tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener) listener);
    }

    /**
     * The menu whose popup a click dismisses; that popup must already have been shown once.
     */
    private final PlayerMenu owner;

    public DismissClickListener(PlayerMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.onCancelClick(v);
    }
}
