package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.storage.StorageManager;

import app.crash.Bootstrap;

import com.player.TestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStorageManager;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadsPlaylistAndLocalFiles() throws Exception {
        TestSupport.reset();
        File volume = Files.createTempDirectory("volume").toFile();
        File folder = new File(volume, "直播");
        folder.mkdirs();
        Files.write(new File(folder, "1#本地_锁.txt").toPath(), "本地台,http://local/1\n".getBytes(StandardCharsets.UTF_8));
        TestSupport.mountStorage(app, volume);
        Channel favored = new Channel();
        favored.name = "CCTV2";
        MySettings.get().setFavoredChannel(favored, true);
        MySettings.get().setCategoryHide("隐藏", true);
        MySettings.get().saveChannelUrl(TestSupport.serve("/list.txt", "央视,#genre#\r\n"
                + "CCTV1,http://a/1$高清#http://a/2\r\n"
                + "没有分隔符的行\r\n"
                + "CCTV2,http://b/1\r\n"
                + "CCTV1,http://a/3$备用\r\n"
                + "隐藏,#genre#\r\n"
                + "秘密,http://c/1\r\n") + "/list.txt");

        Bootstrap bootstrap = new Bootstrap(app);
        bootstrap.readyCallback = data -> { };
        bootstrap.init();
        CategoryList list = Bootstrap.channelList;

        assertEquals(Arrays.asList("收藏", "央视", "本地"), Arrays.asList(list.get(0).groupName, list.get(1).groupName, list.get(2).groupName));
        assertEquals(3, list.size());
        assertEquals("锁", list.get(2).label);
        Channel cctv1 = list.get(1).channels.get(0);
        assertEquals(2, list.get(1).channels.size());
        assertEquals(Arrays.asList("http://a/1", "http://a/2", "http://a/3"), cctv1.urls);
        assertEquals(Arrays.asList("高清", "", "备用"), cctv1.backupUrls);
        assertEquals("CCTV2", list.get(0).channels.get(0).name);
        assertTrue(list.get(1).channels.get(1).favorite);
        assertEquals("本地台", list.get(2).channels.get(0).name);
        assertEquals("4", list.get(2).channels.get(0).title);
        assertEquals(2, (int) list.findChannelPosition(4).get("category"));
        assertEquals("CCTV1", list.toJson().getJSONObject(1).getJSONArray("channels").getJSONObject(0).getString("name"));
    }

    @Test
    public void savesListsAndDeletesLocalFiles() throws Exception {
        File folder = Files.createTempDirectory("cache").toFile();
        CategoryList.cacheDir = folder.getPath();
        CategoryList.saveFile("体育", "体育台,http://s/1\n");
        JSONObject backup = CategoryList.backupToJson();
        JSONObject saved = backup.getJSONArray("data").getJSONObject(0);
        assertEquals("体育", saved.getString("name"));
        assertEquals("体育台,http://s/1\n", saved.getString("data"));
        CategoryList.deleteFile(Integer.parseInt(saved.getString("id")));
        assertFalse(new File(folder, "体育.txt").exists());
    }

    @Test
    public void numberedFilesSortFirstByNumberAndTheRestLast() {
        for (Comparator order : new Comparator[]{new FileNameComparator(null), new FileIndexComparator(null)}) {
            List<File> files = new ArrayList<>();
            for (int i = 0; i < 40; i++) {
                files.add(new File(i % 3 == 0 ? "台" + i + ".txt" : i % 5 + "#台" + i + ".txt"));
            }
            files.sort(order);
            assertEquals("0#台5.txt", files.get(0).getName());
            assertEquals("4#台34.txt", files.get(25).getName());
            assertEquals("台0.txt", files.get(26).getName());
            assertEquals(0, order.compare(new File("1#甲.txt"), new File("1#乙.txt")));
        }
    }

    // 系统没有隐藏的存储卷方法
    @Implements(StorageManager.class)
    public static class NoVolumePaths extends ShadowStorageManager {
        @Implementation
        protected String[] getVolumePaths() {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    @Config(shadows = NoVolumePaths.class)
    public void readsPrimaryStorageWithoutVolumePaths() throws Exception {
        File storage = Files.createTempDirectory("storage").toFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        File folder = new File(storage, "直播");
        folder.mkdirs();
        Files.write(new File(folder, "本地.txt").toPath(), "本地台,http://local/1\n".getBytes(StandardCharsets.UTF_8));
        Bootstrap.playlistText = "";
        CategoryList list = new CategoryList(app);
        assertEquals("本地台", list.get(1).channels.get(0).name);
    }
}
