package app.crash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Test
    public void formatDurationMinutesHoursAndDays() {
        assertEquals("02:05", NetUtils.formatDuration(125));
        assertEquals("01:02:05", NetUtils.formatDuration(3725));
        assertTrue(NetUtils.formatDuration(1700000000L).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void dateOfDayAndTimeParsesToSeconds() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 20);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        assertEquals(c.getTimeInMillis() / 1000L, NetUtils.parseDateToSeconds(NetUtils.formatDateDaysAhead(1) + " 20:30"));
        assertEquals(NetUtils.formatDateDaysAhead(-1), NetUtils.formatDateDaysAgo(5));
        c.add(Calendar.DAY_OF_MONTH, 29);
        assertEquals(c.getTimeInMillis() / 1000L, NetUtils.parseDateToSeconds(NetUtils.formatDateDaysAhead(30) + " 20:30"));
        c.add(Calendar.DAY_OF_MONTH, -60);
        assertEquals(c.getTimeInMillis() / 1000L, NetUtils.parseDateToSeconds(NetUtils.formatDateDaysAgo(-24) + " 20:30"));
    }

    @Test
    public void deflateThenInflateGivesInputBack() throws Exception {
        byte[] input = "频道列表,#genre#\nCCTV1,http://a/1\n".getBytes(StandardCharsets.UTF_8);
        byte[] packed = NetUtils.deflate(input);
        assertArrayEquals(input, NetUtils.inflate(packed));
        // 截断的数据没有结果，也不卡住
        FutureTask<byte[]> truncated = new FutureTask<>(() -> NetUtils.inflate(Arrays.copyOf(packed, packed.length / 2)));
        Thread thread = new Thread(truncated);
        thread.setDaemon(true);
        thread.start();
        assertNull(truncated.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void resolveAndPrefetchRewritesAndRequestsOriginal() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        server.start();
        try {
            String host = "127.0.0.1:" + server.getAddress().getPort();
            assertEquals("http://" + host + "/cctv1.ts",
                    NetUtils.resolveAndPrefetch("p2p://p2p.example.com:8902/cctv1", host));
            assertEquals("http://" + host + "/cctv5.m3u8",
                    NetUtils.resolveAndPrefetch("p2p://ch.example.net:9000/live/cctv5.m3u8?key=abc", host));
            long end = System.currentTimeMillis() + 10000;
            while (requests.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(requests.toString(), requests.contains("/cmd.xml?cmd=switch_chan&server=p2p.example.com:8902&id=cctv1"));
            assertTrue(requests.toString(), requests.contains("/cmd.xml?cmd=switch_chan&server=ch.example.net:9000&id=cctv5&key=abc"));
        } finally {
            server.stop(0);
        }
    }
}
