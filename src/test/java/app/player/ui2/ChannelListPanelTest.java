package app.player.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.channel.CategoryList;
import app.channel.Channel;
import app.channel.ProgramList;
import app.channel.ProgramSlot;

import com.player.R;
import com.player.TestSupport;
import com.player.activity.PlayerActivity;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import setting.MySettings;

// 频道列表面板与节目指南：换分类、播放、收藏、回看、预约
@RunWith(RobolectricTestRunner.class)
public class ChannelListPanelTest {
    private String base;

    private PlayerActivity start() throws Exception {
        base = TestSupport.serve("/", "stream");
        TestSupport.mountStorage(RuntimeEnvironment.getApplication(), Files.createTempDirectory("volume").toFile());
        MySettings.get().savePlayIndex(1, 0);
        return TestSupport.start("央视,#genre#\n"
                + "CCTV1," + base + "/tvdr/cctv1.m3u8\n"
                + "CCTV2," + base + "/cctv2.m3u8\n"
                + "卫视,#genre#\n"
                + "湖南卫视," + base + "/hunan.m3u8\n"
                + "浙江卫视," + base + "/zhejiang.m3u8\n").get();
    }

    // 按下并松开（发给弹窗里有焦点的视图），再跑主线程的消息
    private static void press(View window, int keyCode) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void panelChangesGroupPlaysChannelTogglesFavouriteAndHides() throws Exception {
        PlayerActivity activity = start();
        MySettings.get().toggle("shiJiListStyle");
        press(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelPanel panel = PlayerActivity.channelPanel;
        assertTrue(panel.isShowing());
        assertTrue(panel.listView.getChildAt(0).isFocused());
        View window = panel.panelView.getRootView();

        press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("卫视", panel.titleView.getText().toString());
        press(window, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(panel.listView.getChildAt(1).isFocused());
        press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(base + "/zhejiang.m3u8", activity.playingUrl);

        Channel zhejiang = PlayerActivity.channelList.get(2).channels.get(1);
        press(window, KeyEvent.KEYCODE_MENU);
        assertTrue(MySettings.get().isChannelFavored(zhejiang));
        assertTrue(PlayerActivity.channelList.get(0).channels.contains(zhejiang));
        assertEquals(View.VISIBLE, panel.listView.getChildAt(1).findViewById(R.id.row_logo).getVisibility());
        assertEquals("浙江卫视已加入收藏", ShadowToast.getTextOfLatestToast());
        press(window, KeyEvent.KEYCODE_MENU);
        assertFalse(MySettings.get().isChannelFavored(zhejiang));
        assertFalse(zhejiang.favorite);
        assertFalse(PlayerActivity.channelList.get(0).channels.contains(zhejiang));

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(panel.isShowing());
    }

    @Test
    public void guideReplaysPastProgrammeAndBooksFutureOne() throws Exception {
        PlayerActivity activity = start();
        Channel cctv1 = PlayerActivity.channelList.get(1).channels.get(0);
        String live = cctv1.urls.get(0);
        cctv1.groups.clear();
        for (int day = 0; day < 9; day++) {
            ProgramList programs = new ProgramList();
            programs.add(new ProgramSlot("08:00", "09:00", "新闻"));
            programs.add(new ProgramSlot("09:00", "10:00", "电视剧"));
            cctv1.groups.add(programs);
        }
        press(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelGuidePopup guide = activity.guide;
        assertTrue(guide.isPopupShowing());
        View window = guide.contentView.getRootView();

        // 频道 -> 节目单 -> 日期：昨天 -> 节目
        press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        TextView today = guide.optionList.getChildAt(6).findViewById(R.id.weekday_label);
        assertEquals("今天", today.getText().toString());
        press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(window, KeyEvent.KEYCODE_DPAD_UP);
        press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        TextView firstRow = guide.programList.getChildAt(0).findViewById(R.id.appointment_name);
        assertEquals("08:00-09:00", firstRow.getText().toString());
        press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(CategoryList.updated);
        String replay = activity.playingUrl;
        assertTrue(replay, replay.startsWith(live));
        assertNotEquals(live, replay);

        // 日期：明天 -> 第一个节目，预约
        press(window, KeyEvent.KEYCODE_DPAD_LEFT);
        press(window, KeyEvent.KEYCODE_DPAD_DOWN);
        press(window, KeyEvent.KEYCODE_DPAD_DOWN);
        press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        MySettings settings = MySettings.get();
        assertEquals(1, settings.getAppointment(1));
        assertEquals(0, settings.getAppointment(2));
        assertEquals(7, settings.getAppointment(3));
        assertEquals(0, settings.getAppointment(4));
        assertTrue(settings.getAppointTs() > System.currentTimeMillis() / 1000);
        TextView status = guide.programList.getChildAt(0).findViewById(R.id.appointment_status);
        assertEquals("已预约", status.getText().toString());
    }
}
