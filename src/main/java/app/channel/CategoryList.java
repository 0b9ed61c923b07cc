/*
 * Builds the app's channel catalogue as a list of channel groups. A favorites group comes first,
 * then groups from the bootstrap JSON array, then groups parsed line by line from the bootstrap
 * playlist text, then one group per matching cache file on each storage volume. New channels get
 * sequential numeric titles from nextId, and findChannelPosition later maps such a number back to
 * a group and an offset. Static index fields hold the current selection and are read and repaired
 * by the getCurrent methods. Static helpers save, delete and export cache files in cacheDir, and
 * toJson serializes the groups.
 */
package app.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Base64;

import app.common.AppHelper;
import app.crash.Bootstrap;
import app.crash.NetUtils;

import com.player.activity.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import setting.MySettings;

/**
 * The groups themselves are the list contents. Index 0 holds the favorites group added first in
 * the constructor, unless the hidden-category pass at the end removes it.
 */
public class CategoryList extends ArrayList<ChannelGroup> {

    public static String replayTitle;
    /**
     * Directory on primary external storage, named after the app. saveFile, deleteFile and
     * backupToJson work only here, while the constructor scans the same subpath on every storage
     * volume it finds.
     */
    public static String cacheDir = Environment.getExternalStorageDirectory().getPath() + decode("\u4029") + AppHelper.appName();

    /**
     * Next numeric title to hand out. Each channel created here takes the current value and
     * advances it, and JSON groups advance it by their size. A value above 1 after loading means
     * at least one channel was counted.
     */
    public int nextId = 1;
    /**
     * Replaced on every construction and filled in add order, without the favorites group. It is
     * not pruned when hidden categories are removed at the end of the constructor.
     */
    public static ArrayList<String> categoryNames = new ArrayList<>();

    public static boolean loaded = false;
    /**
     * Selection shared by all instances: group index into the list and channel index into that
     * group. The constructor seeds both from settings, and the getCurrent methods reset them when
     * they are out of range.
     */
    public static int categoryIndex = 0;
    public static int channelIndex = 0;
    public static int lineIndex = 0;
    public static long lastTime = 0L;
    public static long lastSize = 0L;
    public static long elapsed = 0L;
    public static boolean hidden = false;
    public static boolean updated = false;
    public static boolean dirty = false;

    static {
        Environment.getExternalStorageDirectory().getPath();
        AppHelper.appName();
    }

    public static String emptyText = decode("");
    public static String replayUrl = emptyText;
    public static String separator = decode("");

    /**
     * XORs each char with one of four masks, chosen by its position mod 4. The int masks are
     * truncated to their low 16 bits by the char cast, and every fourth char is bitwise
     * complemented instead. Output length always equals input length, so empty input gives an
     * empty string.
     */
    private static String decode(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    decoded.append((char) (chars[i] ^ 0x95c74006));
                    break;
                case 1:
                    decoded.append((char) (chars[i] ^ 0x2d898c4b));
                    break;
                case 2:
                    decoded.append((char) (chars[i] ^ 0xb28521eb));
                    break;
                default:
                    decoded.append((char) (~chars[i]));
                    break;
            }
        }
        return decoded.toString();
    }

    /**
     * The order of steps matters. The favorites group must be added first so that index 0 refers
     * to it, and playlist channel lines always attach to whichever group was added last.
     */
    public CategoryList(Context context) {
        JSONArray jsonGroups = Bootstrap.jsonArray;
        String playlistContent = Bootstrap.playlistText;
        categoryNames = new ArrayList<>();
        ChannelGroup favoriteGroup = new ChannelGroup();
        favoriteGroup.groupName = decode("\u2530\u0984");
        add(favoriteGroup);

        // JSON groups are read only when Bootstrap.enabled is false. An exception stops the loop
        // but keeps the groups already added, along with their favorites copied into group 0.
        if (!Bootstrap.enabled && jsonGroups != null) {
            try {
                for (int i = 0; i < jsonGroups.length(); i++) {
                    ChannelGroup group = new ChannelGroup(MyApplication.instance, jsonGroups.optJSONObject(i));
                    // Numbering for playlist and cache channels continues after the JSON channels,
                    // so titles do not overlap the count already taken.
                    nextId += group.channels.size();
                    add(group);
                    categoryNames.add(group.groupName);
                    get(0).channels.addAll(group.favorites);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        String lineSeparator = decode("\u400C");
        // Normalizes a two-character line break into the single separator before splitting, so
        // both break styles produce the same lines.
        playlistContent = playlistContent.replace(decode("\u400B\u8C41"), lineSeparator);
        String[] playlist_contentSplit = playlistContent.split(lineSeparator);
        int playlist_contentSplitLength = playlist_contentSplit.length;
        String lines_line;
        String detail;
        ChannelGroup newGroup;
        String backupSeparator = decode("\u4022");
        String urlSeparator = decode("\u4025");
        String labelSeparator = decode("\u4059");
        String emptyValue = decode("");
        String fieldSeparator = decode("\u402A");
        // Each trimmed line either opens a new group, when it contains the decoded header marker,
        // or is a channel line, when it contains fieldSeparator. Lines that are neither are
        // ignored.
        for (int i = 0; i < playlist_contentSplitLength; i++) {
            lines_line = playlist_contentSplit[i].trim();
            if (!lines_line.contains(decode("\u4025\u8C2C\u218E\uFF91\u4074\u8C2E\u21C8"))) {
                if (lines_line.contains(fieldSeparator)) {
                    // The channel name is the text before the first fieldSeparator. Everything
                    // after it is the URL list parsed below.
                    String detail2 = lines_line.split(fieldSeparator)[0].trim();
                    int detail2Index = lines_line.indexOf(fieldSeparator);
                    int detail2Index2 = -1;
                    // Looks in the last group added for a channel with the same name. If no header
                    // line has appeared yet, the last group is the favorites group. A match means
                    // this line's URLs are appended to the existing channel rather than creating a
                    // second one.
                    for (int j = 0; j < get(size() - 1).channels.size(); j++) {
                        if (get(size() - 1).channels.get(j).name.equals(detail2)) {
                            detail2Index2 = j;
                            break;
                        }
                    }
                    if (detail2Index2 > -1) {
                        Channel channel = get(size() - 1).channels.get(detail2Index2);
                        detail2 = lines_line.substring(detail2Index + 1);
                        // URL parts are split on urlSeparator, and each part may carry a backup
                        // after backupSeparator. A part "A" + backupSeparator + "B" adds A to urls
                        // and B to backupUrls. A part without it adds itself and emptyValue. Each
                        // part therefore adds exactly one entry to each list, keeping the two
                        // lists index-aligned.
                        if (detail2.contains(urlSeparator)) {
                            String[] urlParts = detail2.split(urlSeparator);
                            int urlPartCount = urlParts.length;
                            for (int j = 0; j < urlPartCount; j++) {
                                detail = urlParts[j];
                                if (detail.contains(backupSeparator)) {
                                    channel.backupUrls.add(detail.substring(detail.indexOf(backupSeparator) + 1));
                                    channel.urls.add(detail.substring(0, detail.indexOf(backupSeparator)));
                                } else {
                                    channel.backupUrls.add(emptyValue);
                                    channel.urls.add(detail);
                                }
                            }
                        } else {
                            if (detail2.contains(backupSeparator)) {
                                channel.backupUrls.add(detail2.substring(detail2.indexOf(backupSeparator) + 1));
                                channel.urls.add(detail2.substring(0, detail2.indexOf(backupSeparator)));
                            } else {
                                channel.backupUrls.add(emptyValue);
                                channel.urls.add(detail2);
                            }
                        }
                    } else {
                        // New channel: its title is built from nextId, and its name is the text
                        // before the field separator.
                        Channel channel = new Channel();
                        channel.title = nextId + emptyValue;
                        channel.name = detail2;
                        detail2 = lines_line.substring(detail2Index + 1);
                        if (detail2.contains(urlSeparator)) {
                            String[] urlParts = detail2.split(urlSeparator);
                            int urlPartCount = urlParts.length;
                            for (int j = 0; j < urlPartCount; j++) {
                                String detail_detail = urlParts[j];
                                if (detail_detail.contains(backupSeparator)) {
                                    channel.backupUrls.add(detail_detail.substring(detail_detail.indexOf(backupSeparator) + 1));
                                    channel.urls.add(detail_detail.substring(0, detail_detail.indexOf(backupSeparator)));
                                } else {
                                    channel.backupUrls.add(emptyValue);
                                    channel.urls.add(detail_detail);
                                }
                            }
                        } else {
                            if (detail2.contains(backupSeparator)) {
                                channel.backupUrls.add(detail2.substring(detail2.indexOf(backupSeparator) + 1));
                                channel.urls.add(detail2.substring(0, detail2.indexOf(backupSeparator)));
                            } else {
                                channel.backupUrls.add(emptyValue);
                                channel.urls.add(detail2);
                            }
                        }
                        channel.groupName = get(size() - 1).groupName;
                        get(size() - 1).channels.add(channel);
                        // A favored channel goes into its own group's favorites and directly into
                        // group 0, so the favorites group lists it as soon as it is parsed.
                        if (MySettings.get().isChannelFavored(channel)) {
                            get(size() - 1).favorites.add(channel);
                            channel.favorite = true;
                            get(0).channels.add(channel);
                        }
                        // Only new channels advance the counter. Lines merged into an existing
                        // channel take no number.
                        nextId++;
                    }
                }
            } else {
                // Header lines with either option marker must have at least three fieldSeparator
                // parts, because the third part is passed to settings. This split is not inside a
                // try, so it can throw out of the constructor.
                if (lines_line.contains(decode("\u402A\u8C68\u218C\uFF9A\u4068\u8C39\u218E\uFFDC\u402A")) || lines_line.contains(decode("\u4025\u8C2C\u218E\uFF91\u4074\u8C2E\u21C8\uFFD3"))) {
                    detail = lines_line.split(fieldSeparator)[2];
                    MySettings.get().setOption(detail);
                }

                newGroup = new ChannelGroup();
                // Only the text before the first fieldSeparator is kept. If it contains
                // labelSeparator, the first piece becomes the group name and the second the label.
                // Otherwise the whole text is the name and the label is emptyValue.
                lines_line = lines_line.split(fieldSeparator)[0];
                if (lines_line.contains(labelSeparator)) {
                    newGroup.groupName = lines_line.split(labelSeparator)[0];
                    newGroup.label = lines_line.split(labelSeparator)[1];
                } else {
                    newGroup.groupName = lines_line;
                    newGroup.label = emptyValue;
                }
                add(newGroup);
                categoryNames.add(newGroup.groupName);
            }
        }

        // Storage volume paths are read through a hidden StorageManager method via reflection; without it, the primary storage.
        String[] volumePaths = {Environment.getExternalStorageDirectory().getPath()};
        try {
            // If the reflective call or the service lookup fails for any reason, volumePaths keeps
            // its single primary-storage entry.
            String serviceName = decode("\u4075\u8C3F\u2184\uFF8D\u4067\u8C2C\u218E");
            volumePaths = (String[]) StorageManager.class.getMethod(decode("\u4061\u8C2E\u219F\uFFA9\u4069\u8C27\u219E\uFF92\u4063\u8C1B\u218A\uFF8B\u406E\u8C38"), new Class[0]).invoke(((StorageManager) MyApplication.instance.getSystemService(serviceName)), new Object[0]);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        int volumeCount = volumePaths.length;
        for (int i = 0; i < volumeCount; ++i) {
            // Per volume, the app directory is created if missing and then listed. Any exception
            // thrown for this volume skips the rest of it.
            String oneCacheDir = volumePaths[i] + decode("\u4029") + AppHelper.appName();
            try {
                File dir = new File(oneCacheDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File[] files = dir.listFiles();
                // listFiles returns null for an unreadable or non-directory path. That skips this
                // volume entirely, including the placeholder step below.
                if (files == null) {
                    continue;
                }

                ArrayList<File> list = new ArrayList<>();
                String extension = decode("\u4028\u8C3F\u2193\uFF8B");
                int fileCount = files.length;
                for (int j = 0; j < fileCount; j++) {
                    File file = files[j];
                    if (file.isFile() && file.getName().endsWith(extension)) {
                        list.add(file);
                    }
                }

                // Files are ordered by FileNameComparator, which receives this list, so groups and
                // channel numbers follow that order rather than the listing order.
                Collections.sort(list, new FileNameComparator(this));

                for (Object item : list) {
                    String oneCacheFullFile;
                    File oneCacheFileFile;
                    int oneCacheValue;

                    oneCacheFileFile = (File) item;
                    newGroup = new ChannelGroup();
                    oneCacheFullFile = oneCacheFileFile.getName();

                    if (!oneCacheFullFile.endsWith(extension)) {
                        continue;
                    }

                    // When the file name contains urlSeparator, only the second piece of the split
                    // is used for the group name and label.
                    if (oneCacheFullFile.contains(urlSeparator)) {
                        oneCacheFullFile = oneCacheFullFile.split(urlSeparator)[1];
                    }
                    String fileSuffix = decode("\u4028\u8C3F\u2193\uFF8B");
                    if (oneCacheFullFile.contains(labelSeparator)) {
                        // The label is split off only when labelSeparator is neither the first nor
                        // the last character. A name "News" + labelSeparator + "HD" plus the
                        // extension gives group News and label HD. Otherwise the whole name minus
                        // its extension becomes the group name.
                        if (oneCacheFullFile.indexOf(labelSeparator) > 0 && oneCacheFullFile.indexOf(labelSeparator) < oneCacheFullFile.length() - 1) {
                            newGroup.groupName = oneCacheFullFile.split(labelSeparator)[0];
                            newGroup.label = oneCacheFullFile.substring(0, oneCacheFullFile.lastIndexOf(fileSuffix)).split(labelSeparator)[1];
                        } else {
                            newGroup.groupName = oneCacheFullFile.substring(0, oneCacheFullFile.lastIndexOf(fileSuffix));
                            newGroup.label = emptyValue;
                        }
                    } else {
                        newGroup.groupName = oneCacheFullFile.substring(0, oneCacheFullFile.lastIndexOf(fileSuffix));
                        newGroup.label = emptyValue;
                    }

                    // Both readers are closed automatically. An IOException drops only this file's
                    // group, because add runs after reading succeeds.
                    try (FileReader oneCacheFileReader = new FileReader(oneCacheFileFile);
                         BufferedReader oneCacheBufferedReader = new BufferedReader(oneCacheFileReader)) {
                        ArrayList<String> names = new ArrayList<>();
                        ArrayList<ArrayList<String>> urlList = new ArrayList<>();
                        ArrayList<ArrayList<String>> backupUrllist = new ArrayList<>();

                        String line;
                        // Uses the same line format as the playlist. Lines without fieldSeparator,
                        // and lines containing the header marker, are skipped, so a cache file
                        // holds one group's channels only.
                        while ((line = oneCacheBufferedReader.readLine()) != null) {
                            if (line.contains(fieldSeparator)) {
                                if (line.contains(decode("\u4025\u8C2C\u218E\uFF91\u4074\u8C2E\u21C8"))) {
                                    continue;
                                }

                                String name = line.substring(0, line.indexOf(fieldSeparator)).trim();
                                line = line.substring(line.indexOf(fieldSeparator) + 1);
                                ArrayList<String> urls = new ArrayList<>();
                                ArrayList<String> backups = new ArrayList<>();

                                if (line.contains(urlSeparator)) {
                                    String[] urlParts = line.split(urlSeparator);
                                    int urlPartCount = urlParts.length;
                                    for (int j = 0; j < urlPartCount; j++) {
                                        line = urlParts[j];
                                        if (line.contains(backupSeparator)) {
                                            backups.add(line.substring(line.indexOf(backupSeparator) + 1));
                                            line = line.substring(0, line.indexOf(backupSeparator));
                                        } else {
                                            backups.add(emptyValue);
                                        }
                                        urls.add(line);
                                    }
                                } else {
                                    if (line.contains(backupSeparator)) {
                                        backups.add(line.substring(line.indexOf(backupSeparator) + 1));
                                        line = line.substring(0, line.indexOf(backupSeparator));
                                    } else {
                                        backups.add(emptyValue);
                                    }
                                    urls.add(line);
                                }

                                // A repeated name within one file merges its URLs into the first
                                // entry, in first-seen order. Channels are created only after the
                                // whole file is read, so each distinct name takes one number.
                                if (!names.contains(name)) {
                                    names.add(name);
                                    urlList.add(urls);
                                    backupUrllist.add(backups);
                                } else {
                                    oneCacheValue = names.indexOf(name);
                                    urlList.get(oneCacheValue).addAll(urls);
                                    backupUrllist.get(oneCacheValue).addAll(backups);
                                }
                            }
                        }

                        Channel newChannel;
                        // Channels of a file get consecutive titles. findChannelPosition depends
                        // on this to treat a group's first and last titles as a range.
                        for (int oneCacheValue2 = 0; oneCacheValue2 < names.size(); oneCacheValue2++) {
                            newChannel = new Channel();
                            newChannel.groupName = newGroup.groupName;
                            newChannel.title = emptyValue + nextId;
                            newChannel.name = names.get(oneCacheValue2);
                            newChannel.urls = urlList.get(oneCacheValue2);
                            newChannel.backupUrls = backupUrllist.get(oneCacheValue2);
                            if (MySettings.get().isChannelFavored(newChannel)) {
                                newGroup.favorites.add(newChannel);
                                newChannel.favorite = true;
                            }
                            newGroup.channels.add(newChannel);
                            nextId++;
                        }

                        add(newGroup);
                        categoryNames.add(newGroup.groupName);
                        get(0).channels.addAll(newGroup.favorites);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Without any loaded channel a placeholder channel is added to the first group.
                Channel one_cachChannel;
                // This check runs once per volume inside the loop. If no channel was counted, a
                // placeholder is added to group 0 on each volume that lists successfully;
                // otherwise the saved selection is restored from settings.
                if (nextId > 1) {
                    categoryIndex = MySettings.get().getCategoryIndex();
                    channelIndex = MySettings.get().getChannelIndex();
                } else {
                    one_cachChannel = new Channel();
                    one_cachChannel.name = AppHelper.appName();
                    one_cachChannel.title = decode("\u4037");
                    // The decoded value is not used.
                    new String(NetUtils.inflate(Base64.decode(MySettings.get().getEncodedData().getBytes(), Base64.DEFAULT)), decode("\u4053\u8C1F\u21AD\uFFD2\u403E"));
                    // The placeholder gets one URL entry so code reading urls finds a non-empty
                    // list.
                    one_cachChannel.urls.add(emptyValue);
                    one_cachChannel.groupName = AppHelper.appName();
                    get(0).channels.add(one_cachChannel);
                    categoryIndex = 0;
                    channelIndex = 0;
                }
            } catch (Exception exception) {
                // The rest of this volume is skipped.
                continue;
            }
        }

        // Removes hidden groups from the back to the front, so a removal never shifts an index not
        // yet visited. The loop ends through the return once index drops below 0, and the
        // favorites group can be removed like any other.
        int index = size();
        do {
            --index;
            if (index < 0) {
                return;
            }
            if (MySettings.get().isCategoryHide(get(index).groupName)) {
                remove(index);
            }
        } while (true);
    }

    /**
     * Writes channelInfo to cacheDir plus the file name and the extension, replacing any existing
     * file, using the decoded charset, then sends a broadcast. Failures are printed, not thrown,
     * and no broadcast is sent in that case.
     */
    public static void saveFile(String fileName, String channelInfo) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(new File(cacheDir + decode("\u4029") + fileName + decode("\u4028\u8C3F\u2193\uFF8B")));
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, decode("\u4053\u8C1F\u21AD\uFFD2\u403E"))) {
            outputStreamWriter.write(channelInfo);
            outputStreamWriter.flush();
            MyApplication.instance.sendBroadcast(new Intent(decode("")));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * fileId is a 1-based position in the raw listFiles order, counting every entry, not only
     * matching files. This is the same counting backupToJson uses for its ids, given the same
     * listing order. An id of 0 or past the end deletes nothing, but the broadcast is still sent.
     */
    public static void deleteFile(int fileId) {
        try {
            File[] files = new File(cacheDir).listFiles();
            if (files == null) {
                return;
            }

            int fileCount = files.length;
            int position = 0;
            for (int index = 0; index < fileCount; index++) {
                File file = files[index];
                ++position;
                if (position == fileId) {
                    file.delete();
                }
            }

            MyApplication.instance.sendBroadcast(new Intent(decode("")));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static JSONObject backupToJson() {
        String prefix = decode("");
        JSONObject result = new JSONObject();
        try {
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File[] children = dir.listFiles();
            if (children == null) {
                // Returns null only when the directory cannot be listed. An exception thrown later
                // returns the object as far as it was filled.
                return null;
            }

            JSONArray jArray = new JSONArray();
            int index = 0;

            String contentKey = decode("\u4062\u8C2A\u219F\uFF9E");
            int childCount = children.length;
            for (int i = 0; i < childCount; i++) {
                File file = children[i];
                // The counter advances for every child, so ids skip non-matching files. Children
                // matching, not matching, matching give ids 1 and 3, which line up with deleteFile
                // positions.
                ++index;
                String name = file.getName();
                if (name.endsWith(decode("\u4028\u8C3F\u2193\uFF8B"))) {
                    name = name.substring(0, name.lastIndexOf(decode("\u4028\u8C3F\u2193\uFF8B")));
                    JSONObject channelJSON = new JSONObject();
                    channelJSON.put(decode("\u406F\u8C2F"), prefix + index);
                    channelJSON.put(decode("\u4068\u8C2A\u2186\uFF9A"), name);
                    // name is reused as the content accumulator, starting from prefix. Only lines
                    // containing the field separator are kept, each followed by the line
                    // separator.
                    name = prefix;
                    try (FileReader reader = new FileReader(file);
                         BufferedReader bfReader = new BufferedReader(reader)) {
                        String line;
                        while ((line = bfReader.readLine()) != null) {
                            if (line.contains(decode("\u402A"))) {
                                name += line + decode("\u400C");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    channelJSON.put(contentKey, name);
                    jArray.put(channelJSON);
                }
            }

            result.put(contentKey, jArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * An out-of-range categoryIndex falls back to 1, the first group after favorites, if one
     * exists, otherwise to 0, and channelIndex is reset. With no groups at all, get(0) throws
     * IndexOutOfBoundsException.
     */
    public ChannelGroup getCurrentCategory() {
        if (categoryIndex >= size()) {
            if (size() > 1) {
                categoryIndex = 1;
            } else {
                categoryIndex = 0;
            }
            channelIndex = 0;
        }
        return get(categoryIndex);
    }

    /**
     * Scans groups from index 1, treating each group's first and last titles, parsed as ints, as
     * an inclusive range. If group 2 has titles 10 to 14, pos 12 yields group 2, channel 2. A
     * title that is not an integer throws NumberFormatException.
     */
    public Map<String, Integer> findChannelPosition(int pos) {
        int groupPos = 0;
        int channelPos = 0;
        Map<String, Integer> result = new HashMap<>();
        for (int i = 1; i < size(); i++) {
            if (get(i).channels.size() > 0
                    && pos >= Integer.parseInt(get(i).channels.get(0).title)
                    && pos <= Integer.parseInt(get(i).channels.get(get(i).channels.size() - 1).title)) {
                groupPos = i;
                channelPos = (pos - Integer.parseInt(get(i).channels.get(0).title));
                break;
            }
        }
        // The search starts at 1, so groupPos 0 means nothing matched. The result then defaults to
        // group 1, channel 0.
        if (groupPos == 0 && channelPos == 0) {
            groupPos = 1;
        }
        result.put(decode("\u4065\u8C2A\u219F\uFF9A\u4061\u8C24\u2199\uFF86"), groupPos);
        result.put(decode("\u4065\u8C23\u218A\uFF91\u4068\u8C2E\u2187"), channelPos);
        return result;
    }

    /**
     * When channelIndex is past the end of a non-empty group, moves to the next group at channel 0
     * and retries recursively. For example, with 3 channels and channelIndex 5, categoryIndex
     * advances by one. A group with no channels returns a fresh default channel instead.
     */
    public Channel getCurrentChannel() {
        if (categoryIndex >= size()) {
            if (size() > 1) {
                categoryIndex = 1;
            } else {
                categoryIndex = 0;
            }
            channelIndex = 0;
        }
        if (get(categoryIndex).channels.size() > 0 && channelIndex < get(categoryIndex).channels.size()) {
            return get(categoryIndex).channels.get(channelIndex);
        } else {
            Channel default_channel = new Channel();
            default_channel.urls.add(decode(""));
            default_channel.title = decode("\u4037");
            default_channel.name = decode("\u25E6\u14DA\uB1B8");

            if (size() == 0 || get(categoryIndex).channels.size() == 0) {
                return default_channel;
            }

            if (categoryIndex < size()) {
                categoryIndex++;
                channelIndex = 0;
            } else {
                channelIndex = 0;
                categoryIndex = 0;
            }

            return getCurrentChannel();
        }
    }

    /**
     * Returns entry 6 of the current channel's groups list when that list has more than six
     * entries. Otherwise, or on any exception, it returns a new empty ProgramList, never null.
     */
    public ProgramList getCurrentDetail() {
        try {
            if ((categoryIndex < size())
                    && (get(categoryIndex).channels.size() > 0)
                    && (channelIndex < get(categoryIndex).channels.size())
                    && (get(categoryIndex).channels.get(channelIndex).groups.size() > 6)) {
                return get(categoryIndex).channels.get(channelIndex).groups.get(6);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new ProgramList();
    }

    /**
     * Produces one object per group, favorites included, holding the group name and the channels
     * serialized by Channel.toJson. A JSONException puts null in that slot, so array positions
     * still match list indices.
     */
    public JSONArray toJson() {
        JSONArray result = new JSONArray();
        JSONObject json;
        JSONArray jsonChannels;
        for (ChannelGroup item : this) {
            json = null;
            try {
                JSONObject obj = new JSONObject();
                obj.put(decode("\u4068\u8C2A\u2186\uFF9A"), item.groupName);
                jsonChannels = new JSONArray();
                for (Channel channelItem : item.channels) {
                    jsonChannels.put(channelItem.toJson());
                }
                obj.put(decode("\u4065\u8C23\u218A\uFF91\u4068\u8C2E\u2187\uFF8C"), jsonChannels);
                json = obj;
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            result.put(json);
        }
        return result;
    }
}
