package app.player.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.channel.CategoryList;
import app.channel.ChannelGroup;

import com.player.R;
import com.player.TestSupport;
import com.player.activity.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    private String base;
    private PlayerActivity activity;

    @Before
    public void setUp() {
        PlayerOverlay.optionIndex = 0;
        base = TestSupport.serve("/", "stream");
        activity = TestSupport.start("央视,#genre#\nCCTV1," + base + "/1.ts\n卫视,#genre#\n湖南卫视," + base + "/2.ts\n").get();
        openMenu();
    }

    private void openMenu() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int keyCode) {
        activity.overlay.contentView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private int group(String title) {
        for (int i = 0; i < MenuList.instance.size(); i++) {
            if (MenuList.instance.get(i).title.equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    private String item(int position) {
        return ((TextView) ((ViewGroup) activity.overlay.itemList.getChildAt(position)).getChildAt(0)).getText().toString();
    }

    private void tap(String title, int position) {
        activity.overlay.groupList.getChildAt(group(title)).performClick();
        activity.overlay.itemList.getChildAt(position).performClick();
    }

    @Test
    public void decoderAndDisplaySwitchChangeSettingsAndMark() {
        assertTrue(activity.overlay.popup.isShowing());
        for (int i = group("解码方式"); i > 0; i--) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, MySettings.get().getMediaCodec());
        assertEquals(activity.playingUrl, activity.videoPlayer.path);
        assertEquals("√ 系统解码", item(2));
        assertEquals("智能解码", item(0));

        tap("显示设置", 0);
        assertTrue(MySettings.get().isShowTime());
        assertEquals("√ 显示时间", item(0));
        tap("显示设置", 0);
        assertFalse(MySettings.get().isShowTime());
        assertEquals("显示时间", item(0));
    }

    @Test
    public void hiddenCategoryLeavesNextLoadAndChannelUrlDialogReloadsOrCancels() {
        tap("频道管理", 1);
        assertTrue(MySettings.get().isCategoryHide("卫视"));
        String newUrl = TestSupport.serve("/new.txt", "体育,#genre#\nCCTV5," + base + "/5.ts\n卫视,#genre#\n东方卫视," + base + "/6.ts\n") + "/new.txt";

        AlertDialog input = openChannelUrlDialog();
        EditText text = input.findViewById(R.id.input_text);
        text.setText(newUrl);
        CategoryList old = PlayerActivity.channelList;
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(newUrl, MySettings.get().getChannelUrl());
        TestSupport.waitFor(() -> PlayerActivity.channelList != old);
        StringBuilder groups = new StringBuilder();
        for (ChannelGroup g : PlayerActivity.channelList) {
            groups.append(g.groupName).append(g.channels.size()).append(' ');
        }
        assertEquals("收藏0 体育1 ", groups.toString());

        openMenu();
        input = openChannelUrlDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("http://127.0.0.1:1/other.txt");
        input.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(newUrl, MySettings.get().getChannelUrl());
    }

    // 显示设置 → 地址设置 → 频道地址
    private AlertDialog openChannelUrlDialog() {
        tap("显示设置", 8);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
