/*
 * Resolves charsets once, during class initialization, from names decoded at that point, and keeps
 * the first one as a shared constant.
 */
package app.net.util;

import java.nio.charset.Charset;

public class Strings {
    public static final Charset charset;

    /**
     * Each character is XORed with one of three keys, chosen by its index modulo 4; every fourth
     * character is complemented instead. The char cast keeps only the low 16 bits of each key.
     */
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
        // Charset.forName throws for an unsupported or illegal name, and that exception makes
        // initialization of this class fail.
        charset = Charset.forName(xorDecode("\u4826\u87D1\uE13A\uFFD2\u484B").intern());
        Charset.forName(xorDecode("\u4826\u87D6\uE151\uFFBE\u4820\u87C6\uE135\uFFB6").intern());
        Charset.forName(xorDecode("\u483A\u87D6\uE133\uFFD2\u484B\u87BD\uE149\uFFC6\u485E\u87B4").intern());
    }
}
