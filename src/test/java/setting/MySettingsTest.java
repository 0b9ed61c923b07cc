package setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.common.AppHelper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

    @Test
    public void settingsWrittenReadBackAfterNewStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MySettings first = new MySettings(app);
        first.saveChannelUrl("http://example.com/tv.txt");
        first.setScreenScale(2);
        first.savePlayIndex(3, 7);
        first.toggle("showTime");

        // 新的启动：不再有缓存的实例
        Field instance = MySettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MySettings settings = MySettings.get();
        assertEquals("http://example.com/tv.txt", settings.getChannelUrl());
        assertEquals(2, settings.getScreenScale());
        assertEquals(3, settings.getCategoryIndex());
        assertEquals(7, settings.getChannelIndex());
        assertTrue(settings.isShowTime());
    }

    @Test
    public void getReturnsBodyWithUserAgentOrEmptyForClosedPort() throws Exception {
        MySettings.get().saveUserAgent("TVBox/1.0");
        AtomicReference<String> agent = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            agent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = "央视,#genre#".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertEquals("央视,#genre#", AppHelper.httpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/tv.txt"));
            assertEquals("TVBox/1.0", agent.get());
        } finally {
            server.stop(0);
        }

        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        assertEquals("", AppHelper.httpGet("http://127.0.0.1:" + closedPort + "/tv.txt"));
    }
}
