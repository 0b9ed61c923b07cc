package app.crash;

import android.net.Uri;

import app.common.text.util.StringUtil;

import com.player.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import setting.MySettings;

public class NetUtils {

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: decoded.append((char) (chars[i] ^ 0x95c82940)); break;
                case 1: decoded.append((char) (chars[i] ^ 0x2c0d1ced)); break;
                case 2: decoded.append((char) (chars[i] ^ 0xa8bfdbc4)); break;
                default: decoded.append((char) (~chars[i])); break;
            }
        }
        return decoded.toString();
    }

    // Returns a rewritten URL and requests the original address on a background thread.
    public static String resolveAndPrefetch(String url, String host) {
        Uri parse = Uri.parse(url);
        StringBuilder sb = StringUtil.concatBuilder(decode("\u2928\u1C99\uDBB0\uFF8F\u297A\u1CC2\uDBEB").intern(), host);
        String result = sb.toString() + decode("\u296F").intern() + parse.getLastPathSegment();
        sb.append(decode("\u296F\u1C8E\uDBA9\uFF9B\u296E\u1C95\uDBA9\uFF93\u297F\u1C8E\uDBA9\uFF9B\u297D\u1C9E\uDBB3\uFF96\u2934\u1C8E\uDBAC\uFFA0\u2923\u1C85\uDBA5\uFF91\u2966\u1C9E\uDBA1\uFF8D\u2936\u1C88\uDBB6\uFFC2").intern());
        sb.append(parse.getHost());
        sb.append(decode("\u297A").intern());
        sb.append(parse.getPort());
        sb.append(decode("\u2966\u1C84\uDBA0\uFFC2").intern());
        String lastPathSegment = parse.getLastPathSegment();
        int indexOf = lastPathSegment.indexOf(decode("\u296E").intern());
        if (indexOf != -1) {
            sb.append(lastPathSegment.substring(0, indexOf));
        } else {
            sb.append(lastPathSegment);
            result = result + decode("\u296E\u1C99\uDBB7").intern();
        }
        if (parse.getQuery() != null) {
            StringBuilder query = StringUtil.newBuilder(decode("\u2966").intern());
            query.append(parse.getQuery());
            sb.append(query.toString());
        }
        new Thread(new UrlTask(sb.toString())).start();
        return result;
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException socketException) {
        }
        return decode("\u2971\u1CDF\uDBF3\uFFD1\u2970\u1CC3\uDBF4\uFFD1\u2971").intern();
    }

    public static String formatDuration(long seconds) {
        long hour = seconds / 3600;
        long min = (seconds / 60) % 60;
        long sec = seconds % 60;
        if (hour >= 24L) {
            return new SimpleDateFormat(decode("\u2939\u1C94\uDBBD\uFF86\u296D\u1CA0\uDB89\uFFD2\u2924\u1C89\uDBE4\uFFB7\u2908\u1CD7\uDBA9\uFF92\u297A\u1C9E\uDBB7").intern()).format(seconds * 1000L);
        } else if (hour > 0) {
            return String.format(decode("\u2965\u1CDD\uDBF6\uFF9B\u297A\u1CC8\uDBF4\uFFCD\u2924\u1CD7\uDBE1\uFFCF\u2972\u1C89").intern(), hour, min, sec);
        } else {
            return String.format(decode("\u2965\u1CDD\uDBF6\uFF9B\u297A\u1CC8\uDBF4\uFFCD\u2924").intern(), min, sec);
        }
    }

    public static String formatDateDaysAgo(int daysAgo) {
        return new SimpleDateFormat(decode("\u2939\u1C94\uDBBD\uFF86\u296D\u1CA0\uDB89\uFFD2\u2924\u1C89").intern())
                .format(System.currentTimeMillis() - (6 - daysAgo) * 86400000L);
    }

    public static long parseDateToSeconds(String date) {
        try {
            return new SimpleDateFormat(decode("\u2939\u1C94\uDBBD\uFF86\u296D\u1CA0\uDB89\uFFD2\u2924\u1C89\uDBE4\uFFB7\u2908\u1CD7\uDBA9\uFF92").intern())
                    .parse(date).getTime() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis() / 1000L;
        }
    }

    public static String formatDateDaysAhead(int daysAhead) {
        return new SimpleDateFormat(decode("\u2939\u1C94\uDBBD\uFF86\u296D\u1CA0\uDB89\uFFD2\u2924\u1C89").intern())
                .format(System.currentTimeMillis() + daysAhead * 86400000L);
    }

    public static void downloadSplash() {
        String splashPng = MySettings.get().getSplashPng();
        String intern = decode("\u2933\u1C9D\uDBA8\uFF9E\u2933\u1C85\uDBEA\uFF8F\u292E\u1C8A").intern();
        try (InputStream input = new URL(splashPng).openStream();
             OutputStream output = MyApplication.instance.openFileOutput(intern, 0)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int count = input.read(buffer);
                if (count <= 0) {
                    break;
                }
                output.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] inflate(byte[] data) {
        ByteArrayOutputStream output = new ByteArrayOutputStream(data.length);
        Inflater inflater = new Inflater();
        byte[] result = null;
        try {
            inflater.setInput(data);
            byte[] buffer = new byte[256];
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && inflater.needsInput() && !inflater.finished()) {
                    throw new DataFormatException();
                }
                output.write(buffer, 0, count);
            }
            result = output.toByteArray();
            output.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            inflater.end();
        }
        return result;
    }

    public static byte[] deflate(byte[] data) throws IOException {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (!deflater.finished()) {
                int count = deflater.deflate(buffer);
                output.write(buffer, 0, count);
            }
            deflater.end();
            return output.toByteArray();
        } finally {
            output.close();
        }
    }

    public static String getMacAddress(String interfaceName) {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface.getName().equals(interfaceName)) {
                    byte[] address = networkInterface.getHardwareAddress();
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < address.length; i++) {
                        String part = Integer.toHexString(address[i] & 0xFF);
                        if (part.length() < 2) {
                            buffer.append(0);
                        }
                        buffer.append(part);
                        if (i != address.length - 1) {
                            buffer.append(decode("\u297A").intern());
                        }
                    }
                    String result = buffer.toString();
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decode("").intern();
    }

    public static boolean isSuspiciousName(String name) {
        return name.contains(decode("\u2910\u1CA1\uDB90\uFFA9").intern()) || name.contains(decode("\u2914\u1CBB\uDB8B\uFFBB").intern()) || name.contains(decode("\u2930\u1C81\uDBA5\uFF86\u2933\u1C88\uDBA1\uFF94").intern()) || name.contains(decode("\u2934\u1C9B\uDBA0\uFF8D").intern()) || name.contains(decode("\u2933\u1C99\uDBA5\uFF8D\u2934\u1C99\uDBAD\uFF92\u2925").intern()) || name.contains(decode("\u2964\u1C96\uDBEC\uFF9D\u2969").intern()) || name.contains(decode("\u2925\u1C83\uDBA0\uFF8B\u2929\u1C80\uDBA1").intern());
    }
}
