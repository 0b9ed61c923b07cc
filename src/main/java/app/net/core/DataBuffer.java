package app.net.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// 按顺序收集收到的字节
public class DataBuffer {
    public static int defaultSize = 8192;
    public int remaining;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public DataBuffer() {
    }

    public DataBuffer(byte[] data) {
        bytes.write(data, 0, data.length);
        remaining = data.length;
    }

    // 把前 count 个字节移到 target
    public void moveTo(DataBuffer target, int count) {
        byte[] all = bytes.toByteArray();
        target.bytes.write(all, 0, count);
        target.remaining += count;
        bytes.reset();
        bytes.write(all, count, all.length - count);
        remaining -= count;
    }

    public String readString(Charset cs) {
        String text = new String(bytes.toByteArray(), cs == null ? StandardCharsets.UTF_8 : cs);
        bytes.reset();
        remaining = 0;
        return text;
    }
}
