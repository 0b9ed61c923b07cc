package app.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.anymediacloud.iptv.standard.ForceTV;
import com.player.TestSupport;
import com.player.activity.PlayerActivity;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class P2PLinkTest {
    private static final String PLAYLIST = "P2P,#genre#\nTVBus,tvbus://abc123\nForceTV,p2p://10.0.0.5:8001/cctv1\n";

    @Before
    public void setUp() throws Exception {
        TestSupport.mountStorage(RuntimeEnvironment.getApplication(), Files.createTempDirectory("volume").toFile());
        ForceTV.started = false;
        ForceTV.port = 0;
        MySettings.get().savePlayIndex(1, 0);
    }

    @Test
    public void p2pLinksPlayThroughTheirEngines() {
        MySettings.get().toggle("useP2P");
        PlayerActivity activity = TestSupport.start(PLAYLIST).get();
        // TVBus：引擎经 TvEventListener 报来的本地地址，由消息 1002 播放
        assertEquals("http://127.0.0.1:8902/abc123", activity.playingUrl);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(ForceTV.started);
        assertEquals("http://127.0.0.1:" + ForceTV.port + "/cctv1.ts", activity.playingUrl);
    }

    @Test
    public void switchingToATvBusLinkStopsTheOldChannel() {
        MySettings.get().toggle("useP2P");
        MySettings.get().savePlayIndex(1, 1);
        PlayerActivity activity = TestSupport.start("P2P,#genre#\nTVBus,tvbus://abc123\n本地,"
                + TestSupport.serve("/", "stream") + "/1.ts\n").get();
        TestSupport.waitFor(() -> activity.ijkVideoView.isPlaying());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertFalse(activity.ijkVideoView.isPlaying());
        assertFalse(activity.handler.hasCallbacks(activity.timeoutTask));
    }

    @Test
    public void withoutP2PTheLinkGoesToThePlayerUnchanged() {
        PlayerActivity activity = TestSupport.start(PLAYLIST).get();
        assertEquals("tvbus://abc123", activity.playingUrl);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("p2p://10.0.0.5:8001/cctv1", activity.playingUrl);
        assertFalse(ForceTV.started);
    }
}
