package app.player.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.channel.CategoryList;

import com.player.TestSupport;
import com.player.activity.PlayerActivity;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SeekGestureStatusTest {
    private String base;
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.mountStorage(RuntimeEnvironment.getApplication(), Files.createTempDirectory("volume").toFile());
        base = TestSupport.serve("/", "stream");
        MySettings.get().savePlayIndex(1, 0);
        PlayerGestureListener.volume = 0;
        activity = TestSupport.start("央视,#genre#\nCCTV1," + base + "/1.m3u8\nCCTV2," + base + "/2.m3u8\n").get();
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void leftHalfSwipeUpRaisesStreamVolumeAndShowsPercent() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        long down = SystemClock.uptimeMillis();
        // 1080 高的屏幕上慢慢向上滑 240 像素，每步 12 像素（半格）：240 * 3 * 15 / 1080 = 10 格
        touch(activity.getWindow().getDecorView(), down, MotionEvent.ACTION_DOWN, 300, 900);
        for (int y = 888; y >= 660; y -= 12) {
            touch(activity.getWindow().getDecorView(), down, MotionEvent.ACTION_MOVE, 300, y);
        }
        touch(activity.getWindow().getDecorView(), down, MotionEvent.ACTION_UP, 300, 660);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("音量：66%", activity.volumeText.getText().toString());
        assertEquals(View.VISIBLE, activity.volumeText.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.volumeText.getVisibility());
    }

    @Test
    public void catchUpRightPressAndReleasePlaysRebuiltAddress() {
        MySettings.get().toggle("showSeekBack");
        long now = System.currentTimeMillis() / 1000;
        CategoryList.replayUrl = base + "/1.m3u8";
        CategoryList.elapsed = now - 7200;
        CategoryList.lastTime = now - 3600;
        CategoryList.lastSize = now - 6000;
        CategoryList.replayTitle = "新闻联播";
        CategoryList.hidden = true;
        CategoryList.updated = true;

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        SeekOverlay seek = PlayerActivity.seekOverlay;
        assertTrue(seek.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        View window = seek.panelView.getRootView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));

        SimpleDateFormat condensed = new SimpleDateFormat("yyyyMMddHHmmss");
        assertEquals(base + "/1.m3u8?playseek=" + condensed.format((now - 6000 + 30) * 1000) + "-"
                + condensed.format((now - 3600) * 1000), activity.playingUrl);
        assertTrue(CategoryList.dirty);

        // # 往前一天，* 往后一天
        String today = activity.playingUrl;
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND));
        assertEquals(now - 5970 - 86400, CategoryList.lastSize);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR));
        assertEquals(today, activity.playingUrl);
    }

    // 各种回看地址的改写；不打开进度条直接改写，10 秒后的隐藏也不出错
    @Test
    public void loadPositionRewritesEachCatchUpForm() {
        long start = 1700000000L;
        CategoryList.updated = true;
        CategoryList.lastTime = start + 3600;
        String s = new SimpleDateFormat("yyyyMMddHHmmss").format(start * 1000);
        String e = new SimpleDateFormat("yyyyMMddHHmmss").format((start + 3600) * 1000);
        SimpleDateFormat iso = new SimpleDateFormat("yyyyMMdd'T'HHmmss'.00Z'");
        String[][] forms = {
                {"http://h/PLTV/88888888/224/3221225618/index.m3u8",
                        "http://h/TVOD/88888888/224/3221225618/" + s + "/" + e + "/index.m3u8?playseek="},
                {"http://h/tvdr/1.m3u8?playseek=1-2",
                        "http://h/tvdr/1.m3u8?playseek=&starttime=" + start + "&endtime=" + (start + 3600)},
                {"http://h/1.m3u8?starttime=${(b)yyyyMMdd}T${(b)HHmmss}.00Z&endtime=${(e)yyyyMMdd}T${(e)HHmmss}.00Z",
                        "http://h/1.m3u8?playseek=&starttime=" + iso.format(start * 1000) + "&endtime=" + iso.format((start + 3600) * 1000)},
        };
        for (String[] form : forms) {
            CategoryList.replayUrl = form[0];
            PlayerActivity.seekOverlay.loadPosition(start);
            assertEquals(form[1], activity.playingUrl);
        }
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    @Test
    public void bookedTimeSwitchesToBookedChannelAndClearsAppointment() {
        MySettings.get().saveAppointment(1, 1, 6, 0, System.currentTimeMillis() / 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(base + "/2.m3u8", activity.playingUrl);
        assertEquals(0L, MySettings.get().getAppointTs());
        assertEquals(-1, MySettings.get().getAppointment(1));
    }
}
