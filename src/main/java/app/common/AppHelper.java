package app.common;

import android.widget.Toast;

import com.player.R;
import com.player.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import setting.MySettings;

// 应用的辅助方法
public class AppHelper {
    // 应用的目录名（应用名）
    public static String appName() {
        return MyApplication.instance.getString(R.string.app_name);
    }

    public static void toast(Object message) {
        Toast.makeText(MyApplication.instance, String.valueOf(message), Toast.LENGTH_SHORT).show();
    }

    // 取回地址的内容，失败时返回空文本
    public static String httpGet(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            String userAgent = MySettings.get().getUserAgent();
            if (!userAgent.isEmpty()) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) > 0) {
                    output.write(buffer, 0, count);
                }
                return output.toString("UTF-8");
            }
        } catch (Exception e) {
            return "";
        }
    }
}
