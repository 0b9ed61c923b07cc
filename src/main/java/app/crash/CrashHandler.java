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
        String newLine = decode("\u28E9").intern();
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
        infos.put(decode("\u2895\u20F7\u4F10\uFF8C\u288A\u20FD\u4F0C\uFFB1\u2882\u20FF\u4F07").intern(), versionName);
        String intern = decode("").intern();
        String versionCode = intern + pi.versionCode;
        infos.put(decode("\u2895\u20F7\u4F10\uFF8C\u288A\u20FD\u4F0C\uFFBC\u288C\u20F6\u4F07").intern(), versionCode);
        String model = intern + Build.MODEL;
        infos.put(decode("\u28AE\u20DD\u4F26\uFFBA\u28AF").intern(), model);
        String sdkVersion = intern + Build.VERSION.SDK_INT;
        infos.put(decode("\u28B0\u20D6\u4F29\uFFA0\u28AA\u20DC\u4F36").intern(), sdkVersion);
        String product = intern + Build.PRODUCT;
        infos.put(decode("\u28B3\u20C0\u4F2D\uFFBB\u28B6\u20D1\u4F36").intern(), product);
        StringBuffer deviceInfo = new StringBuffer();

        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                deviceInfo.append(name + decode("\u28C3\u20AF\u4F42").intern() + value);
                deviceInfo.append(newLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceInfoString = deviceInfo.toString();
        infos.put(decode("\u2887\u20F7\u4F14\uFF96\u2880\u20F7\u4F2B\uFF91\u2885\u20FD").intern(), deviceInfoString);


        intern = decode("\u2880\u20E0\u4F03\uFF8C\u288B").intern();
        // The entries, then the stack trace; the report file is written once.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append(decode("\u28C3\u20AF\u4F42").intern());
            sb.append(value);
            sb.append(newLine);
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        boolean hasSdcard = Environment.getExternalStorageState().equals(decode("\u288E\u20FD\u4F17\uFF91\u2897\u20F7\u4F06").intern());
        if (hasSdcard) {
            String path = CategoryList.cacheDir + File.separator + intern + File.separator;
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    file.delete();
                }
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                long timestamp = System.currentTimeMillis();
                String string = decode("\u289A\u20EB\u4F1B\uFF86\u28CE\u20DF\u4F2F\uFFD2\u2887\u20F6\u4F4F\uFFB7\u28AB\u20BF\u4F0F\uFF92\u28CE\u20E1\u4F11").intern();
                String time = new SimpleDateFormat(string).format(timestamp);
                String crashFileSuffix = decode("\u28CD\u20FE\u4F0D\uFF98").intern();
                fileName = dir.toString() + File.separator + time + crashFileSuffix;
                try (FileOutputStream fos = new FileOutputStream(fileName)) {
                    fos.write(sb.toString().getBytes());
                    fos.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharedPreferences prefs = this.mContext.getSharedPreferences(intern, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(decode("\u2880\u20E0\u4F03\uFF8C\u288B\u20C2\u4F03\uFF8B\u288B").intern(), fileName);
        edit.commit();
        this.mDefaultHandler.uncaughtException(t, ex);
    }
}
