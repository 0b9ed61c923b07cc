/*
 * Orders File objects by name. Names containing the decoded marker come before names without it.
 * Two marked names are ordered by the integer value of the text before the marker's first match.
 * The decode helper follows the same four-position cycle as the other channel classes, with its
 * own constants.
 */
package app.channel;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {
    private static String decode(String input) {
        StringBuilder builder = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x95c73fe7));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x2d898ca9));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xb28525a6));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * The CategoryList argument is not stored, so ordering depends on file names alone.
     */
    public FileNameComparator(CategoryList categoryList) {

    }

    @Override
    public int compare(Object obj1, Object obj2) {
        File f1 = (File) obj1;
        File f2 = (File) obj2;
        String f1Name = f1.getName();
        String f2Name = f2.getName();
        String dot = FileNameComparator.decode("\u3FC4").intern();
        if (f1Name.contains(dot)) {
            if (!f2Name.contains(dot)) {
                return -1;
            }
            String f1Code = f1.getName().split(dot)[0];
            String f2Code = f2.getName().split(dot)[0];
            // The comparison is numeric, so prefix "9" sorts before "10", unlike string order. A
            // non-numeric or empty prefix makes parseInt throw NumberFormatException out of
            // compare.
            return Integer.compare(Integer.parseInt(f1Code), Integer.parseInt(f2Code));
        }
        // Reached only when f1 lacks the marker. A marked f2 sorts first (1), and two unmarked
        // names compare equal (0), which keeps their relative order in a stable sort.
        return f2Name.contains(dot) ? 1 : 0;
    }
}
