package com.player.activity;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.player.TestSupport;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class StartAndPlayTest {
    @Test
    public void firstStartPlaysFirstChannelNextStartTheRememberedOneAndFallsBackToNextLine() throws Exception {
        String base = TestSupport.serve("/", "stream");
        String playlist = "央视,#genre#\n"
                + "CCTV1," + base + "/1.ts\n"
                + "CCTV2," + base + "/2.ts#" + base + "/2b.ts\n"
                + "CCTV3,http://127.0.0.1:1/3.ts$线路一#" + base + "/3b.ts$线路二\n";
        TestSupport.mountStorage(RuntimeEnvironment.getApplication(), Files.createTempDirectory("volume").toFile());
        TestSupport.reset();
        // 第一次启动还没有频道地址；设好地址、重新载入后播放第一个分类的第一个频道
        PlayerActivity first = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        TestSupport.waitFor(() -> first.playingUrl != null);
        MySettings.get().saveChannelUrl(TestSupport.serve("/list.txt", playlist) + "/list.txt");
        first.handler.sendEmptyMessage(1003);
        TestSupport.waitFor(() -> (base + "/1.ts").equals(first.playingUrl));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(base + "/2.ts", first.playingUrl);

        // 下次启动先播记住的频道
        PlayerActivity activity = TestSupport.start(playlist).get();
        assertEquals(base + "/2.ts", activity.playingUrl);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        TestSupport.waitFor(() -> activity.playingUrl.equals(base + "/3b.ts"));
    }

    @Test
    public void keysWaitForTheRecreatedPlayersOwnList() throws Exception {
        TestSupport.mountStorage(RuntimeEnvironment.getApplication(), Files.createTempDirectory("volume").toFile());
        TestSupport.start("央视,#genre#\nCCTV1,http://127.0.0.1:1/1.ts\n");
        // 重建的界面在列表到来之前收到按键
        CountDownLatch listAsked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            listAsked.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        MySettings.get().saveChannelUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/list.txt");
        PlayerActivity recreated = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        listAsked.await();
        recreated.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        recreated.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        answer.countDown();
        TestSupport.waitFor(() -> recreated.overlay != null);
        server.stop(0);
    }
}
