/*
 * Turns touch gestures on the player into actions. A single tap opens either the channel panel or
 * the channel guide, depending on MySettings, and a long press keeps the overlay open. Horizontal
 * drags, and vertical drags on the right half, go to the PlayerActivity behind callback, but only
 * while the static scrolling flag is set. Vertical drags on the left half change the media volume
 * on every event. They also show a percentage label that hides two seconds after the last change.
 */
package app.player.ui2;

import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import app.common.text.util.StringUtil;
import app.channel.CategoryList;

import com.player.activity.MyApplication;
import com.player.activity.PlayerActivity;

import setting.MySettings;

public class PlayerGestureListener implements android.view.GestureDetector.OnGestureListener {
    public AudioManager audioManager;
    public Runnable hideRunnable;
    public ChannelGuidePopup controller;
    public int maxVolume;
    public Handler handler;
    public PlayerOverlay overlay;
    public ChannelPanel channelPanel;
    public GestureCallback callback;
    /**
     * Static fractional level, so small drag steps add up between events instead of being cut off
     * each time.
     */
    public static float volume;
    public TextView volumeText;
    /**
     * Gates the channel and seek actions; every onScroll clears it, so at most one such action
     * fires until the flag is set true again.
     */
    public static boolean scrolling;

    // Decodes a string encoded with a rotating XOR key.
    private static String decodeString(String value) {
        StringBuilder builder = new StringBuilder();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c;
            switch (i % 4) {
                case 0:
                    c = (char) (chars[i] ^ 0x232ee283);
                    break;
                case 1:
                    c = (char) (chars[i] ^ 0x16eb4a31);
                    break;
                case 2:
                    c = (char) (chars[i] ^ 0x5ee5990f);
                    break;
                default:
                    c = (char) (~chars[i]);
                    break;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Turns off auto-hide before showing, so the overlay does not hide by itself.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        PlayerOverlay overlay = this.overlay;
        overlay.autoHide = false;
        overlay.show();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrolling) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                GestureCallback gestureCallback = this.callback;
                if (distanceX > 0.0f) {
                    if (gestureCallback != null) {
                        // callback must be a PlayerActivity.GestureHandler; any other
                        // GestureCallback throws ClassCastException here.
                        PlayerActivity.GestureHandler gestureHandler = (PlayerActivity.GestureHandler) gestureCallback;
                        // While CategoryList.hidden is set, a swipe seeks. The direct seek runs
                        // only when CategoryList.updated is set and the seek-back display is off;
                        // otherwise onSeekGesture handles it. When hidden is not set, the swipe
                        // goes to onSwipeLeft.
                        if (CategoryList.hidden) {
                            if (CategoryList.updated && !gestureHandler.activity.settings.isShowSeekBack()) {
                                gestureHandler.activity.seekOnSwipeLeft();
                            } else {
                                gestureHandler.activity.onSeekGesture();
                            }
                        } else {
                            PlayerActivity.onSwipeLeft(gestureHandler.activity);
                        }
                    }
                } else {
                    if (gestureCallback != null) {
                        PlayerActivity.GestureHandler gestureHandler = (PlayerActivity.GestureHandler) gestureCallback;
                        if (CategoryList.hidden) {
                            if (CategoryList.updated && !gestureHandler.activity.settings.isShowSeekBack()) {
                                gestureHandler.activity.seekOnSwipeRight();
                            } else {
                                gestureHandler.activity.onSeekGesture();
                            }
                        } else {
                            PlayerActivity.onSwipeRight(gestureHandler.activity);
                        }
                    }
                }
            } else if (e1.getX() > ScreenMetrics.screenSize.x / 2) {
                GestureCallback gestureCallback = this.callback;
                if (distanceY > 0.0f) {
                    if (MySettings.get().isReverseSwitchStyle()) {
                        if (gestureCallback != null) {
                            PlayerActivity.onSwipeDown(((PlayerActivity.GestureHandler) gestureCallback).activity);
                        }
                    } else {
                        if (gestureCallback != null) {
                            PlayerActivity.onSwipeUp(((PlayerActivity.GestureHandler) gestureCallback).activity);
                        }
                    }
                } else if (!MySettings.get().isReverseSwitchStyle()) {
                    if (gestureCallback != null) {
                        PlayerActivity.onSwipeDown(((PlayerActivity.GestureHandler) gestureCallback).activity);
                    }
                } else {
                    if (gestureCallback != null) {
                        PlayerActivity.onSwipeUp(((PlayerActivity.GestureHandler) gestureCallback).activity);
                    }
                }
            }
        }
        // Volume changes for any mostly vertical drag on the left half, whether or not scrolling
        // is set.
        if (Math.abs(distanceX) < Math.abs(distanceY)) {
            float x = e1.getX();
            Point size = ScreenMetrics.screenSize;
            if (x < size.x / 2) {
                int max = this.maxVolume;
                // A drag over the full screen height moves the volume by three times maxVolume.
                // For example, max 15 and a height of 1080 with a 36 px drag up gives 36 * 3 * 15
                // / 1080 = 1.5.
                float delta = distanceY * 3 * max / size.y;
                // The level is clamped to 0..maxVolume before truncation. Stream 3 is
                // AudioManager.STREAM_MUSIC, and flag 0 shows no system volume UI.
                int newVolume = (int) (volume = Math.max(0, volume = Math.min(max, volume + delta)));
                this.audioManager.setStreamVolume(3, newVolume, 0);
                this.volumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 3 / 2);
                // The label shows the level as a percent of maxVolume, so 7 of 15 gives 46.
                this.volumeText.setText(StringUtil.newBuilder(PlayerGestureListener.decodeString("\u7570\uDBFE\u6615").intern())
                        .append(newVolume * 100 / this.maxVolume)
                        .append(PlayerGestureListener.decodeString("\uE2A6").intern()).toString());
                this.volumeText.setVisibility(0);
                // Same lazy-runnable pattern as ChannelPanel.scheduleHide: the label is shown
                // (visibility 0, VISIBLE) and hidden (8, GONE) two seconds after the last change.
                if (this.hideRunnable == null) {
                    this.hideRunnable = () -> volumeText.setVisibility(8);
                } else {
                    this.handler.removeCallbacks(this.hideRunnable);
                }
                this.handler.postDelayed(this.hideRunnable, 2000L);
            }
        }
        scrolling = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // isShiJiListStyle picks the ChannelPanel; otherwise the guide popup opens with
        // defaultToList cleared.
        if (MySettings.get().isShiJiListStyle()) {
            this.channelPanel.show();
        } else {
            this.controller.defaultToList = false;
            this.controller.show();
        }
        return false;
    }

    public PlayerGestureListener(ChannelGuidePopup controller, ChannelPanel channelPanel, PlayerOverlay overlay, SeekOverlay seekOverlay, TextView volumeText) {
        // The handler binds to the looper of the building thread. The audio service is looked up
        // through MyApplication.instance by a decoded name. maxVolume is the maximum of stream 3
        // and is the divisor for the percentage.
        this.handler = new Handler();
        this.controller = controller;
        this.channelPanel = channelPanel;
        this.overlay = overlay;
        this.volumeText = volumeText;
        String name = PlayerGestureListener.decodeString("\uE2E2\u4A44\u996B\uFF96\uE2EC").intern();
        Object service = MyApplication.instance.getSystemService(name);
        this.audioManager = (AudioManager) service;
        AudioManager am = this.audioManager;
        this.maxVolume = am.getStreamMaxVolume(3);
    }

    /**
     * Marker type only; onScroll casts it to PlayerActivity.GestureHandler to reach the activity.
     */
    public interface GestureCallback {
    }
}
