/*
 * Orders files whose names contain a decoded separator by the integer before its first occurrence,
 * placing them ahead of every file without it. compare casts both arguments to File.
 */
package app.channel;

import java.io.File;
import java.util.Comparator;

public class FileIndexComparator implements Comparator {

    /**
     * Maps each char by its position mod 4: positions 0 to 2 are XORed with a constant whose low
     * 16 bits survive the char cast, and position 3 is bit-inverted.
     */
    private static String decodeText(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: sb.append((char) (chars[i] ^ 0x40F70C29)); break;
                case 1: sb.append((char) (chars[i] ^ 0x7392E3C2)); break;
                case 2: sb.append((char) (chars[i] ^ 0x9310DB4E)); break;
                case 3: sb.append((char) ~chars[i]);               break;
            }
        }
        return sb.toString();
    }

    public FileIndexComparator(CategoryList list) {}

    // Orders files by the number in front of the separator; files without it go last.
    @Override
    public int compare(Object lhs, Object rhs) {
        File charFile_1 = (File) lhs;
        File charFile_2 = (File) rhs;
        String name = charFile_1.getName();
        String str = decodeText("\u0C0A").intern();
        // split treats the separator as a regex. A non-numeric prefix makes parseInt throw
        // NumberFormatException. Prefixes 3 and 10 compare as -1, and two files without the
        // separator compare equal.
        if (name.contains(str)) {
            if (!charFile_2.getName().contains(str)) {
                return -1;
            }
            return Integer.compare(Integer.parseInt(charFile_1.getName().split(str)[0]),
                    Integer.parseInt(charFile_2.getName().split(str)[0]));
        }
        return charFile_2.getName().contains(str) ? 1 : 0;
    }
}
