package app.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import app.channel.CategoryList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler INSTANCE;
    public Thread.UncaughtExceptionHandler mDefaultHandler;
    public Context mContext;

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: decoded.append((char) (chars[i] ^ 0x95c828e3)); break;
                case 1: decoded.append((char) (chars[i] ^ 0x2c0d2092)); break;
                case 2: decoded.append((char) (chars[i] ^ 0xa8c04f62)); break;
                default: decoded.append((char) (~chars[i])); break;
            }
        }
        return decoded.toString();
    }

    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (CrashHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CrashHandler();
                }
            }
        }
        return INSTANCE;
    }


    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        String newLine = decode("").intern();
        StringBuffer sb = new StringBuffer();
        Context context = mContext;
        Map<String, String> infos = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        String fileName = null;
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pi.versionName;
        infos.put(decode("").intern(), versionName);
        String intern = decode("").intern();
        String versionCode = intern + pi.versionCode;
        infos.put(decode("").intern(), versionCode);
        String model = intern + Build.MODEL;
        infos.put(decode("").intern(), model);
        String sdkVersion = intern + Build.VERSION.SDK_INT;
        infos.put(decode("").intern(), sdkVersion);
        String product = intern + Build.PRODUCT;
        infos.put(decode("").intern(), product);
        StringBuffer deviceInfo = new StringBuffer();

        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                deviceInfo.append(name + decode("").intern() + value);
                deviceInfo.append(newLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceInfoString = deviceInfo.toString();
        infos.put(decode("").intern(), deviceInfoString);


        intern = decode("").intern();
        // The stack trace is appended and the report file rewritten after every entry.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append(decode("").intern());
            sb.append(value);
            sb.append(newLine);
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            printWriter.close();
            String result = writer.toString();
            sb.append(result);
            boolean hasSdcard = Environment.getExternalStorageState().equals(decode("").intern());
            if (hasSdcard) {
                String path = CategoryList.cacheDir + File.separator + intern + File.separator;
                File dir = new File(path);
                if (dir.exists() && dir.isDirectory()) {
                    for (File file : dir.listFiles()) {
                        file.delete();
                    }
                }
                if (!dir.exists()) {
                    dir.mkdir();
                }
                try {
                    long timestamp = System.currentTimeMillis();
                    String string = decode("").intern();
                    String time = new SimpleDateFormat(string).format(timestamp);
                    String crashFileSuffix = decode("").intern();
                    fileName = dir.toString() + File.separator + time + crashFileSuffix;
                    FileOutputStream fos = new FileOutputStream(fileName);
                    fos.write(sb.toString().getBytes());
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        SharedPreferences prefs = this.mContext.getSharedPreferences(intern, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(decode("").intern(), fileName);
        edit.commit();
        this.mDefaultHandler.uncaughtException(t, ex);
    }
}
