package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import app.channel.CategoryList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionWritesReportAndReachesPreviousHandler() throws Exception {
        ShadowEnvironment.setExternalStorageState("mounted");
        CrashHandler crashHandler = CrashHandler.getInstance();
        assertSame(crashHandler, Thread.getDefaultUncaughtExceptionHandler());
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        crashHandler.mDefaultHandler = (t, e) -> passedOn.add(e);

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("播放出错");
        });
        thread.start();
        thread.join(10000);

        assertEquals(1, passedOn.size());
        String path = RuntimeEnvironment.getApplication()
                .getSharedPreferences("crash", Context.MODE_PRIVATE).getString("crashPath", null);
        File report = new File(path);
        assertEquals(new File(CategoryList.cacheDir, "crash"), report.getParentFile());
        assertTrue(path, path.endsWith(".log"));
        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("MODEL = " + Build.MODEL));
        assertTrue(text, text.contains("versionCode = "));
        assertTrue(text, text.contains("IllegalStateException: 播放出错"));
        assertEquals(text, text.indexOf("IllegalStateException"), text.lastIndexOf("IllegalStateException"));
    }
}
