package app.player.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.player.TestSupport;
import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSettings;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class ExitAndFloatingTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        TestSupport.mountStorage(RuntimeEnvironment.getApplication(), Files.createTempDirectory("volume").toFile());
        // 电视没有触摸屏：不在触摸模式，按键才有焦点可用
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        base = TestSupport.serve("/", "stream");
        MySettings.get().savePlayIndex(1, 0);
    }

    private PlayerActivity start() {
        return TestSupport.start("央视,#genre#\nCCTV1," + base + "/1.ts\n").get();
    }

    private static void press(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void backAsksBeforeExitingAndEachButtonDoesWhatItSays() {
        PlayerActivity activity = start();
        PlayerMenu menu = activity.playerMenu;
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.popup.isShowing());
        assertEquals("继续观看", menu.confirmButton.getText().toString());
        assertEquals("退出", menu.cancelButton.getText().toString());

        // 焦点在“继续观看”上，遥控器确认键关掉对话框，继续播放
        press(menu.contentView.getRootView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(menu.popup.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.popup.isShowing());
        menu.cancelButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickExitStyleLeavesOnBackAtOnce() {
        MySettings.get().toggle("quickExitStyle");
        PlayerActivity activity = start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertNull(activity.playerMenu.popup);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void leavingKeepsPlayingInADraggableWindowAndATapComesBack() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<PlayerActivity> controller = TestSupport.start("央视,#genre#\nCCTV1," + base + "/1.ts\n");
        PlayerActivity activity = controller.get();
        TestSupport.waitFor(() -> activity.ijkVideoView.isPlaying());

        controller.userLeaving();
        shadowOf(Looper.getMainLooper()).idle();
        GVideoPlayer window = activity.floatingPlayer;
        assertTrue(activity.floating);
        assertTrue(window.isAttachedToWindow());
        assertEquals(base + "/1.ts", window.path);
        assertFalse(activity.ijkVideoView.isPlaying());

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        int x = params.x;
        int y = params.y;
        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        touch(window, MotionEvent.ACTION_MOVE, 150, 130);
        touch(window, MotionEvent.ACTION_UP, 150, 130);
        assertEquals(x + 50, params.x);
        assertEquals(y + 30, params.y);
        assertTrue(window.isAttachedToWindow());

        // 正在运行的任务里有本应用的任务，点击后把它移回前台
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = activity.getComponentName();
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        touch(window, MotionEvent.ACTION_DOWN, 150, 130);
        touch(window, MotionEvent.ACTION_UP, 150, 130);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isAttachedToWindow());
        assertFalse(activity.floating);
        assertNull(window.mediaPlayer);
        assertTrue(activity.ijkVideoView.isPlaying());
    }

    @Test
    public void comingBackFromHomeClosesTheWindowAndFinishingReleasesThePlayers() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<PlayerActivity> controller = TestSupport.start("央视,#genre#\nCCTV1," + base + "/1.ts\n");
        PlayerActivity activity = controller.get();
        TestSupport.waitFor(() -> activity.ijkVideoView.isPlaying());
        controller.userLeaving().pause().stop();
        GVideoPlayer window = activity.floatingPlayer;
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isAttachedToWindow());
        assertNull(window.mediaPlayer);
        assertTrue(activity.ijkVideoView.isPlaying());

        activity.finish();
        controller.pause().stop().destroy();
        assertNull(activity.ijkVideoView.mediaPlayer);
        assertFalse(activity.handler.hasCallbacks(PlayerActivity.statusUpdater));
    }
}
