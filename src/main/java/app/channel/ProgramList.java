/*
 * Holds one list of a channel's program slots and finds the slot airing now by comparing the
 * formatted current time with each slot's start and end strings. currentTitle builds on that
 * lookup, and loaded is a flag kept for callers.
 */
package app.channel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProgramList extends ArrayList<ProgramSlot> {
    public boolean loaded = false;

    /**
     * Maps each char by its position mod 4: positions 0 to 2 are XORed with a constant whose low
     * 16 bits survive the char cast, and position 3 is bit-inverted.
     */
    private static String decodeText(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: sb.append((char) (chars[i] ^ 0x95C74044)); break;
                case 1: sb.append((char) (chars[i] ^ 0x2D893A2F)); break;
                case 2: sb.append((char) (chars[i] ^ 0xB2687E4C)); break;
                case 3: sb.append((char) ~chars[i]);               break;
            }
        }
        return sb.toString();
    }

    /**
     * All comparisons are between strings, so start, end and the formatted time must share one
     * fixed-width format for text order to follow time order. An empty list gives -1.
     */
    public int indexOfCurrent() {
        if (!(size() > 0)) {
            return size() - 1;
        }
        for (int i = 0; i < size(); i++) {
            String startTime = get(i).start;
            String endTime = get(i).end;
            String str = decodeText("\u400C\u3A67\u7E76\uFF92\u4029").intern();
            String now = new SimpleDateFormat(str).format(new Date());
            if (endTime.compareTo(startTime) >= 0) {
                if (now.compareTo(startTime) >= 0 && now.compareTo(endTime) <= 0) {
                    return i;
                }
            } else if (now.compareTo(endTime) > 0 && now.compareTo(startTime) < 0) {
                // a slot ending before it starts runs past midnight
                continue;
            } else {
                return i;
            }
        }
        // When no slot matches, the last one is taken, e.g. index 2 for three slots.
        return size() - 1;
    }

    public String currentTitle() {
        int idx = indexOfCurrent();
        // -1 comes only from an empty list, since a non-empty lookup falls back to the last slot.
        if (idx == -1) {
            return decodeText("\u26C6\u5FCF\uFCCE\u8911\u0FA5\u5A40").intern();
        }
        return get(idx).title;
    }
}
