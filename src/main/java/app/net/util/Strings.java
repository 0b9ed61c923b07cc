package app.net.util;

import java.nio.charset.Charset;

public class Strings {
    public static final Charset charset;

    private static String xorDecode(String input) {
        StringBuilder out = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x15354873));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x61448785));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x3d26e17c));
                    break;
                case 3:
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }

    static {
        charset = Charset.forName(xorDecode("").intern());
        Charset.forName(xorDecode("").intern());
        Charset.forName(xorDecode("").intern());
    }
}
