/*
 * Holds one channel's playback addresses, labels and program schedule, built either empty or from
 * a JSON object whose address array is split and trimmed into urls, and written back by toJson
 * under the same decoded keys. The JSON constructor fills groups with seven entries, and
 * getSelectedTitle and getNextUrl read entry 6. The no-argument constructor leaves one entry, so
 * both getters fall back to decoded constants. Next to this sit static helpers that cast an Object
 * argument to a player, view, activity or builder type and forward one call, throwing
 * ClassCastException when the argument has another type.
 */
package app.channel;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.player.ui2.ChannelPanel;
import app.crash.NetUtils;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Channel {

    public ArrayList<String> urls = new ArrayList<>();
    public ArrayList<String> backupUrls = new ArrayList<>();
    public String title;
    public String name;
    public String groupName;
    public boolean enabled = false;
    public boolean favorite = false;
    /**
     * Schedule lists, read only at index 6 by the getters below, so a channel with fewer than
     * seven entries has no selected title.
     */
    public List<ProgramList> groups = new ArrayList<>();
    public String empty;
    public int index;

    public static boolean defaultEnabled = true;

    public static void setBufferingUpdateListener(Object  obj, Object temp) {
        ((IMediaPlayer) obj).setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener)temp);
    }

    /**
     * Casts to a RecyclerView.ViewHolder and returns that holder's adapter position.
     */
    public static int readStatus(Object obj) {
        return ((RecyclerView.ViewHolder)obj).getAdapterPosition();
    }

    public static StringBuilder appendInt(Object obj , int i) {
        return ((StringBuilder)obj).append(i);
    }

    /**
     * Builds a string of len chars, each one data[offset + i] XORed with key and narrowed to char.
     * An offset + len past the array end throws ArrayIndexOutOfBoundsException, and a negative len
     * throws NegativeArraySizeException.
     */
    public static String decodeShorts(short[] data, int offset, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i += 1) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static void setVideoPath(Object obj , Object obj1) {
        ((GVideoPlayer)obj).setVideoPath((String)obj1);
    }
    public static int zero() {
        return 0;
    }
    public static View findViewById(Object obj , int id) {
        return ((android.app.Activity)obj).findViewById(id);
    }
    public static void resetPlayer(Object obj) {
        ((IMediaPlayer)obj).reset();
    }
    public static boolean onTouchEvent(Object obj , Object obj1) {
        return ((GestureDetector)obj).onTouchEvent((MotionEvent)obj1);
    }

    public static int getTop(Object obj) {
        return ((View)obj).getTop();
    }

    public static void invokePlayerRefresh(Object o) {
        ((PlayerActivity)o).refreshPlayer();
    }

    public static void applyIndex(Object object, int index) {
        ((ChannelPanel) object).showChannel(index);
    }

    public static void invokePlayerUpdate(Object o) {
        ((PlayerActivity)o).updatePlayer();
    }

    /**
     * Transforms each char by its index modulo 4. Positions 0, 1 and 2 are XORed with a fixed
     * constant, of which only the low 16 bits survive the char cast, and position 3 is
     * bitwise-complemented. Output length always equals input length, and each output char depends
     * only on its input char and position. Every literal key and default in this class passes
     * through here.
     */
    private static String decode(String input) {
        StringBuilder builder = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x95c73fa9));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x2d899005));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xb28f2193));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Starts groups with a single empty ProgramList, so groups.size() is 1 and index 6 is never
     * present.
     */
    public Channel() {
        empty = Channel.decode("").intern();
        groups.clear();
        ProgramList programList = new ProgramList();
        groups.add(programList);
    }

    public Channel(JSONObject channelObj) {
        String addrSep = Channel.decode("\u3F8A").intern();
        empty = Channel.decode("").intern();
        JSONArray addrs;
        // A missing address array leaves addrs null, so addrs.length() throws before any url is
        // added. The catch below then resets title and name and leaves urls empty.
        try {
            title = channelObj.optString(Channel.decode("\u3FC7\u9070\u21FE").intern());
            name = channelObj.optString(Channel.decode("\u3FC7\u9064\u21FE\uFF9A").intern());
            addrs = channelObj.optJSONArray(Channel.decode("\u3FDC\u9077\u21FF\uFF8C").intern());
            for (int i = 0; i < addrs.length(); i++) {
                String url = addrs.optString(i).trim();
                NetUtils.isSuspiciousName(url);
                // An entry containing addrSep is split on it, and each non-blank piece is trimmed
                // and kept; three pieces with one blank give two urls. An entry without addrSep is
                // kept whole, even when blank.
                if (url.contains(addrSep)) {
                    for (String one : url.split(addrSep)) {
                        if (!one.trim().equals(empty)) {
                            urls.add(one.trim());
                        }
                    }
                } else {
                    urls.add(url.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            title = Channel.decode("").intern();
            name = Channel.decode("").intern();
        }
        // The same ProgramList instance is added seven times, so all indexes share one slot list
        // and a change made through any index shows at all seven.
        groups.clear();
        String allTime = Channel.decode("\u3F99\u9035\u21A9\uFFCF\u3F99").intern();
        String programTitle = Channel.decode("\u3F9B\u9036\u21A9\uFFCA\u3F90").intern();
        String programDesc = Channel.decode("\u4317\uCF6C\uA311\u8911").intern();
        ProgramSlot slot = new ProgramSlot(allTime, programTitle, programDesc);
        ProgramList programList = new ProgramList();
        programList.add(slot);
        groups.add(programList);
        groups.add(programList);
        groups.add(programList);
        groups.add(programList);
        groups.add(programList);
        groups.add(programList);
        groups.add(programList);
    }

    /**
     * A JSON-built channel has seven entries and returns the current title of entry 6. A
     * no-argument channel has one entry and returns a decoded fallback constant.
     */
    public String getSelectedTitle() {
        if (groups.size() < 7) {
            return Channel.decode("\u592B\uF5E5\uA311\u8911\u7048\uF06A").intern();
        } else {
            return groups.get(6).currentTitle();
        }
    }

    /**
     * Returns the title of the slot after the current one in entry 6. With the current slot at
     * position 2 of 5 it returns slot 3's title. At position 4, with no current slot (-1), or with
     * fewer than seven entries, it returns the decoded empty input.
     */
    public String getNextUrl() {
        if (groups.size() < 7) {
            return Channel.decode("").intern();
        } else {
            ProgramList list = groups.get(6);
            int pos = list.indexOfCurrent();
            if (pos == -1) {
                return Channel.decode("").intern();
            } else {
                if (pos < list.size() - 1) {
                    return list.get(pos + 1).title;
                } else {
                    return Channel.decode("").intern();
                }
            }
        }
    }

    /**
     * Writes title, name and urls under the same decoded literals the JSON constructor reads, so a
     * round trip keeps the split and trimmed addresses rather than the raw entries. On
     * JSONException it returns null.
     */
    public JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put(Channel.decode("\u3FC7\u9070\u21FE").intern(), title);
            obj.put(Channel.decode("\u3FC7\u9064\u21FE\uFF9A").intern(), name);
            JSONArray addrs = new JSONArray();
            for (String url : urls) {
                addrs.put(url);
            }
            obj.put(Channel.decode("\u3FDC\u9077\u21FF\uFF8C").intern(), addrs);
            return obj;
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
