/*
 * Builds a named group from a JSON object by turning each element of its channel array into a
 * Channel. Channels with the same name are merged, so each name appears once in channels. Favorite
 * state is checked through MySettings when a name is first seen, and favored channels are both
 * flagged and added to favorites.
 */
package app.channel;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import setting.MySettings;

public class ChannelGroup {
    public String groupName;
    public String label;
    public ArrayList<Channel> channels = new ArrayList<>();
    public ArrayList<Channel> favorites = new ArrayList<>();

    /**
     * Uses the same four-position cycle as Channel's decoder but with its own constants, so the
     * literals in this class are read only through this copy.
     */
    private static String decode(String input) {
        StringBuilder builder = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x95c73fc8));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x2d898fa7));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xb2854338));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public ChannelGroup() {
        label = ChannelGroup.decode("").intern();
    }

    public ChannelGroup(Context context, JSONObject object) {
        MySettings settings = new MySettings(context);
        groupName = object.optString(ChannelGroup.decode("\u3FA6\u8FC6\u4355\uFF9A").intern());
        label = object.optString(ChannelGroup.decode("\u3FA4\u8FC6\u435A\uFF9A\u3FA4").intern());
        JSONArray channels = object.optJSONArray(ChannelGroup.decode("\u3FAB\u8FCF\u4359\uFF91\u3FA6\u8FC2\u4354\uFF8C").intern());
        for (int i = 0; i < channels.length(); i++) {
            //组内相同的频道只保留第一个，后面的地址合并到第一个里
            Channel channel = new Channel(channels.optJSONObject(i));
            channel.groupName = groupName;
            int index = -1;
            // Linear search over the channels kept so far, so n distinct channels cost up to
            // n*(n-1)/2 name comparisons; for example, 4 channels cost 6.
            for (int j = 0; j < this.channels.size(); j++) {
                if (this.channels.get(j).name.equals(channel.name) ) {
                    index = j;
                    break;
                }
            }
            if (index == -1) {
                this.channels.add(channel);
                // Only the first channel with a given name is checked against settings. A later
                // duplicate adds its urls but never its own favorite state.
                if (settings.isChannelFavored(channel)) {
                    this.favorites.add(channel);
                    channel.favorite = true;
                }
            } else {
                // Merged urls are appended after the first channel's own urls and repeats are not
                // removed, so an address listed under the same name twice is held twice.
                this.channels.get(index).urls.addAll(channel.urls);
            }
        }

    }
}
