package com.player.activity;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.player.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class StartAndPlayTest {
    @Test
    public void playsRememberedChannelSwitchesAndFallsBackToNextLine() throws Exception {
        String base = TestSupport.serve("/", "stream");
        TestSupport.mountStorage(RuntimeEnvironment.getApplication(), Files.createTempDirectory("volume").toFile());
        MySettings.get().savePlayIndex(1, 1);
        PlayerActivity activity = TestSupport.start("央视,#genre#\n"
                + "CCTV1," + base + "/1.ts\n"
                + "CCTV2," + base + "/2.ts#" + base + "/2b.ts\n"
                + "CCTV3,http://127.0.0.1:1/3.ts$线路一#" + base + "/3b.ts$线路二\n").get();
        assertEquals(base + "/2.ts", activity.playingUrl);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        TestSupport.waitFor(() -> activity.playingUrl.equals(base + "/3b.ts"));
    }
}
