package app.crash;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import app.channel.CategoryList;
import app.common.AppHelper;

import java.util.ArrayList;

import org.json.JSONArray;

import setting.MySettings;

public class Bootstrap {
    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: decoded.append((char) (chars[i] ^ 0x95c82921));
                break;
                case 1: decoded.append((char) (chars[i] ^ 0x2c0d1d4b));
                break;
                case 2: decoded.append((char) (chars[i] ^ 0xa8bfdf7f));
                break;
                default: decoded.append((char) (~chars[i]));
                break;
            }
        }
        return decoded.toString();
    }

    public static final String cacheDir =
            Environment.getExternalStorageDirectory().getPath() + decode("\u290E").intern() + AppHelper.appName() + decode("\u290E").intern();

    public static String playlistText = decode("").intern();
    public static CategoryList channelList;
    public static ArrayList<String> pendingUrls = new ArrayList<>();
    public static boolean enabled = true;
    public Context context;
    public ResultCallback readyCallback;
    public ErrorCallback errorCallback;
    public static String decodedText;
    public static JSONArray jsonArray;

    public Bootstrap(Context context) {
        new JSONArray();
        this.context = context;
    }

    public void init() {
        try {
            playlistText = AppHelper.httpGet(MySettings.get().getChannelUrl());
            channelList = new CategoryList(this.context);
            this.readyCallback.onReady(null);
            // The setting holds Base64-encoded, deflate-compressed text.
            decodedText = new String(NetUtils.inflate(Base64.decode(MySettings.get().getCompressedText().getBytes(), 0)), decode("\u2974\u1D1F\uDF39\uFFD2\u2919").intern());
        } catch (Exception e) {
            e.printStackTrace();
            this.errorCallback.onError(e.getMessage());
        }
    }

    public interface ResultCallback{
        void onReady(String data);
    }
    public interface ErrorCallback {
        void onError(String message);
    }
}
