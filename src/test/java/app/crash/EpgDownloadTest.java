package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.channel.Channel;
import app.channel.ProgramList;
import app.channel.ProgramSlot;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class EpgDownloadTest {
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private HttpServer server;
    private final List<String> queries = new ArrayList<>();
    private final List<String> dates = new ArrayList<>();

    private static String hm(LocalTime t) {
        return t.format(HM);
    }

    private static String slot(LocalTime start, LocalTime end, String title) {
        return "{\"start\":\"" + hm(start) + "\",\"end\":\"" + hm(end) + "\",\"title\":\"" + title + "\"}";
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/epg", ex -> {
            String raw = ex.getRequestURI().getRawQuery();
            String ch = URLDecoder.decode(raw.substring(3, raw.indexOf("&date=")), "UTF-8");
            String date = raw.substring(raw.indexOf("&date=") + 6);
            synchronized (queries) {
                queries.add(raw);
                dates.add(date);
            }
            LocalTime now = LocalTime.now();
            String body;
            int status = 200;
            if (ch.equals("错误") || ch.equals("断线") && !date.equals(NetUtils.formatDateDaysAhead(0))) {
                status = 500;
                body = "{\"code\":500,\"msg\":\"error\"}";
            } else if (ch.equals("无节目")) {
                body = "{\"code\":404,\"msg\":\"no data\"}";
            } else if (ch.equals("单条")) {
                body = "{\"code\":200,\"msg\":\"ok\",\"epg_data\":[" + slot(now, now.plusHours(1), "新闻") + "]}";
            } else {
                body = "{\"code\":200,\"msg\":\"ok\",\"epg_data\":["
                        + slot(now.minusHours(3), now.minusHours(2), "早间 " + date) + ","
                        + slot(now.minusMinutes(30), now.plusMinutes(30), "新闻 " + date) + ","
                        + slot(now.plusHours(1), now.plusHours(2), "电影 " + date) + "]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        MySettings.get().saveSettingUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/epg");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void refreshFillsNineDaysAndFindsRunningProgramme() {
        SearchClient client = new SearchClient();
        int[] done = {0};
        client.listener = () -> done[0]++;
        Channel channel = new Channel();
        channel.name = "CCTV-1 综合";

        client.refresh(channel);

        assertEquals(1, done[0]);
        assertEquals(9, channel.groups.size());
        assertEquals(10, queries.size());
        assertTrue(queries.get(0), queries.get(0).startsWith("ch=CCTV-1%20%E7%BB%BC%E5%90%88&date="));
        LocalDate first = LocalDate.parse(dates.get(1));
        for (int i = 0; i < 9; i++) {
            String date = dates.get(i + 1);
            assertEquals(first.plusDays(i).toString(), date);
            assertEquals("早间 " + date, channel.groups.get(i).get(0).title);
        }
        String today = dates.get(7);
        assertEquals(1, channel.groups.get(6).indexOfCurrent());
        assertEquals("新闻 " + today, channel.getSelectedTitle());
        assertEquals("电影 " + today, channel.getNextUrl());
    }

    @Test
    public void programmeRunningPastMidnightIsCurrent() {
        LocalTime now = LocalTime.now();
        ProgramSlot pastMidnight = now.getHour() >= 12
                ? new ProgramSlot(hm(now.minusHours(1)), "00:30", "夜间剧场")
                : new ProgramSlot("23:30", hm(now.plusHours(1)), "夜间剧场");
        ProgramList list = new ProgramList();
        list.add(new ProgramSlot(hm(now.plusHours(2)), hm(now.minusHours(2)), "重播"));
        list.add(pastMidnight);
        list.add(new ProgramSlot(hm(now.plusHours(3)), hm(now.plusHours(4)), "晚间新闻"));

        assertEquals(1, list.indexOfCurrent());
        assertEquals("夜间剧场", list.currentTitle());
    }

    @Test
    public void singleEntryGivesEmptyListAndErrorKeepsTheGuide() {
        SearchClient client = new SearchClient();
        int[] done = {0};
        client.listener = () -> done[0]++;
        String date = NetUtils.formatDateDaysAhead(0);
        assertNull(client.search("错误", date));
        assertEquals(0, client.search("无节目", date).size());
        assertEquals(0, client.search("单条", date).size());
        Channel channel = new Channel();
        channel.name = "单条";
        client.refresh(channel);
        assertEquals(1, channel.groups.size());
        channel.name = "断线";
        client.refresh(channel);
        assertEquals(1, channel.groups.size());
        assertEquals(0, done[0]);
    }
}
