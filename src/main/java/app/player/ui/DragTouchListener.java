/*
 * Lets the user drag a floating player window and treats a tap on it as a request to return to
 * full screen. Each move adds the pointer's raw screen delta to the window's layout position and
 * reapplies it through the activity's window manager. On release without a real move, the floating
 * player is removed and released, the main view's player resumes, and matching running tasks are
 * brought to the front.
 */
package app.player.ui;

import android.app.ActivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 拖拽效果。
 * Drag. touch listener
 */
public class DragTouchListener implements View.OnTouchListener {
    public final PlayerActivity activity;
    public final WindowManager.LayoutParams layoutParams;
    public final GVideoPlayer player;
    /**
     * Last raw pointer position, updated on each down and move, so each move contributes only its
     * own increment.
     */
    public int lastX;
    public int lastY;
    /**
     * Set once any single move step exceeds one pixel, and cleared on each down.
     */
    public boolean moved;

    /**
     * Splits value into four bytes and XORs each with the key, where only the key's low byte
     * survives the 0xff masks. It then reassembles the bytes in their original order.
     */
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x4d849bb9;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    private static String xorDecode(String input) {
        StringBuilder out = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x95c6cd78));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x2db36a0b));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x4d849bb9));
                    break;
                case 3:
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }

    public DragTouchListener(PlayerActivity activity, WindowManager.LayoutParams layoutParams, GVideoPlayer gVideoPlayer) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.player = gVideoPlayer;
        this.moved = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any action other than down, move and up, including cancel, falls through the switch and
        // is ignored.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的位置
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 鼠标/手指按住状态和移动中状态都会进行这个处理
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                // 记录移动后的位置
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                layoutParams.x += dx;
                layoutParams.y += dy;
                activity.windowManager.updateViewLayout(view, layoutParams);

                // 判断这一步的移动是否足够大（能不能看成是对播放器的拖动）
                if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) { // 没怎么移动， 认为是点击，返回全屏
                    activity.floating = false;
                    activity.windowManager.removeView(player);
                    player.stop();
                    player.release();
                    IMediaPlayer mediaPlayer = activity.ijkVideoView.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    ActivityManager activityManager = (ActivityManager) activity.getSystemService(xorDecode("\uCD19\u6A68\u9BCD\uFF96\uCD0E\u6A62\u9BCD\uFF86")
                            .intern());
                    // On newer platform versions getRunningTasks returns only the caller's own
                    // tasks.
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(decodeInt(-968473018));
                    // 把匹配的任务移到前台
                    for (int i = 0; i < runningTasks.size(); i++) {
                        // Substring match on the component's short string; every matching task is
                        // moved, not just the first.
                        if (runningTasks.get(i).baseActivity.toShortString()
                                .indexOf(xorDecode("\uCD1B\u6A64\u9BD4\uFFD1\uCD08\u6A67\u9BD8\uFF86\uCD1D\u6A79")
                                .intern()) > -1) {
                            // Flag value 1 is ActivityManager.MOVE_TASK_WITH_HOME.
                            activityManager.moveTaskToFront(runningTasks.get(i).id, 1);
                        }
                    }
                }
                break;
        }
        // Returning false passes every event on to the view's own onTouchEvent.
        return false;
    }
}
