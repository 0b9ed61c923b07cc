/*
 * Fetches a channel's programme listings over HTTP from the URL held in the settings and turns the
 * JSON reply into a ProgramList of ProgramSlot entries. search does one request per channel and
 * date string: it returns an empty list when no URL is set or the reply parses to exactly one
 * slot, and null when anything throws. refresh calls search for today first, and only if that
 * yields entries does it fetch nine days in order, from offset -6 up to offset 2. It then replaces
 * the channel's groups with those nine lists, but only when every day came back non-null, and
 * afterwards calls the public listener if one is assigned. The only state kept on the instance is
 * that listener; the channel passed to refresh is changed in place.
 */
package app.crash;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.channel.Channel;
import app.channel.ProgramList;
import app.channel.ProgramSlot;
import app.common.AppHelper;
import setting.MySettings;

public class SearchClient {

    /**
     * Maps each character by its position modulo 4: positions 0, 1 and 2 are XORed with a fixed
     * int constant, and position 3 is bitwise complemented. The output has the same length as the
     * input. Because XOR with the same value and complement each undo themselves, running a string
     * through this method twice gives the original string back. A null argument throws
     * NullPointerException.
     */
    private static String decrypt(String str) {
        StringBuilder sb = new StringBuilder();
        // toCharArray().length is the same as str.length(), so the loop visits every character
        // exactly once, in order.
        for (int i = 0; i < str.toCharArray().length; i++) {
            switch (i % 4) {
                case 0:
                    // The char cast keeps only the low 16 bits of the int result, so only the low
                    // half of each constant can change the output character.
                    sb.append((char) (str.charAt(i) ^ 0x95c828c4));
                    break;
                case 1:
                    sb.append((char) (str.charAt(i) ^ 0x2c0d20f0));
                    break;
                case 2:
                    sb.append((char) (str.charAt(i) ^ 0xa8c05308));
                    break;
                default:
                    // The char is widened to int before ~ is applied, and the cast back to char
                    // keeps the low 16 bits, so all 16 bits of the original character are flipped.
                    sb.append((char) ~str.charAt(i));
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * The constructor assigns no field, so a new instance starts with listener null and refresh
     * makes no callback until a caller sets one.
     */
    public SearchClient() {
        String[] entries = new String[284];
        entries[0] = decrypt("").intern();
        entries[1] = decrypt("").intern();
        entries[2] = decrypt("").intern();
        entries[3] = decrypt("").intern();
        entries[4] = decrypt("").intern();
        entries[5] = decrypt("").intern();
        entries[6] = decrypt("").intern();
        entries[7] = decrypt("").intern();
        entries[8] = decrypt("").intern();
        entries[9] = decrypt("").intern();
        String entry10 = entries[10] = decrypt("").intern();
        entries[11] = decrypt("").intern();
        entries[12] = decrypt("").intern();
        entries[14] = entries[13] = decrypt("").intern();
        entries[15] = decrypt("").intern();
        entries[16] = decrypt("").intern();
        entries[17] = decrypt("").intern();
        entries[18] = decrypt("").intern();
        entries[19] = decrypt("").intern();
        entries[20] = decrypt("").intern();
        entries[21] = decrypt("").intern();
        entries[22] = decrypt("").intern();
        entries[23] = decrypt("").intern();
        entries[24] = decrypt("").intern();
        entries[25] = decrypt("").intern();
        entries[26] = decrypt("").intern();
        entries[27] = decrypt("").intern();
        entries[28] = decrypt("").intern();
        entries[29] = decrypt("").intern();
        entries[30] = decrypt("").intern();
        entries[31] = decrypt("").intern();
        entries[32] = decrypt("").intern();
        entries[33] = decrypt("").intern();
        entries[34] = decrypt("").intern();
        entries[35] = decrypt("").intern();
        entries[36] = decrypt("").intern();
        entries[37] = decrypt("").intern();
        entries[38] = decrypt("").intern();
        entries[39] = decrypt("").intern();
        entries[40] = decrypt("").intern();
        entries[41] = decrypt("").intern();
        entries[42] = decrypt("").intern();
        entries[43] = decrypt("").intern();
        String entry44 = decrypt("").intern();
        entries[44] = entry44;
        entries[45] = decrypt("").intern();
        entries[46] = decrypt("").intern();
        entries[47] = decrypt("").intern();
        entries[48] = decrypt("").intern();
        entries[49] = decrypt("").intern();
        entries[50] = decrypt("").intern();
        entries[51] = decrypt("").intern();
        entries[52] = decrypt("").intern();
        entries[53] = decrypt("").intern();
        entries[54] = decrypt("").intern();
        entries[55] = decrypt("").intern();
        entries[56] = decrypt("").intern();
        entries[57] = decrypt("").intern();
        entries[58] = decrypt("").intern();
        entries[59] = decrypt("").intern();
        entries[60] = decrypt("").intern();
        entries[61] = decrypt("").intern();
        entries[62] = decrypt("").intern();
        entries[63] = decrypt("").intern();
        entries[64] = decrypt("").intern();
        entries[65] = decrypt("").intern();
        entries[66] = decrypt("").intern();
        entries[67] = decrypt("").intern();
        entries[68] = decrypt("").intern();
        entries[69] = decrypt("").intern();
        entries[70] = decrypt("").intern();
        entries[71] = decrypt("").intern();
        entries[72] = decrypt("").intern();
        entries[73] = decrypt("").intern();
        entries[74] = decrypt("").intern();
        entries[75] = decrypt("").intern();
        entries[76] = decrypt("").intern();
        entries[77] = decrypt("").intern();
        entries[78] = decrypt("").intern();
        entries[79] = decrypt("").intern();
        entries[80] = decrypt("").intern();
        entries[81] = decrypt("").intern();
        entries[82] = decrypt("").intern();
        entries[83] = decrypt("").intern();
        entries[84] = decrypt("").intern();
        entries[85] = decrypt("").intern();
        entries[86] = entry44;
        entries[87] = decrypt("").intern();
        entries[88] = decrypt("").intern();
        entries[89] = decrypt("").intern();
        entries[90] = decrypt("").intern();
        entries[91] = decrypt("").intern();
        entries[92] = decrypt("").intern();
        entries[93] = entry44;
        entries[94] = decrypt("").intern();
        entries[95] = decrypt("").intern();
        entries[96] = decrypt("").intern();
        entries[97] = decrypt("").intern();
        entries[98] = decrypt("").intern();
        entries[99] = decrypt("").intern();
        entries[100] = decrypt("").intern();
        entries[101] = decrypt("").intern();
        entries[102] = decrypt("").intern();
        entries[103] = decrypt("").intern();
        entries[104] = decrypt("").intern();
        entries[105] = decrypt("").intern();
        entries[106] = decrypt("").intern();
        entries[107] = decrypt("").intern();
        entries[108] = decrypt("").intern();
        entries[109] = decrypt("").intern();
        entries[110] = decrypt("").intern();
        entries[111] = decrypt("").intern();
        entries[112] = decrypt("").intern();
        entries[113] = decrypt("").intern();
        entries[114] = decrypt("").intern();
        entries[115] = decrypt("").intern();
        entries[116] = decrypt("").intern();
        entries[117] = decrypt("").intern();
        entries[118] = decrypt("").intern();
        entries[119] = decrypt("").intern();
        entries[120] = decrypt("").intern();
        entries[121] = decrypt("").intern();
        entries[122] = decrypt("").intern();
        entries[123] = decrypt("").intern();
        entries[124] = decrypt("").intern();
        entries[125] = decrypt("").intern();
        entries[126] = decrypt("").intern();
        entries[127] = decrypt("").intern();
        entries[128] = decrypt("").intern();
        entries[129] = decrypt("").intern();
        entries[130] = decrypt("").intern();
        entries[131] = decrypt("").intern();
        entries[132] = decrypt("").intern();
        entries[133] = decrypt("").intern();
        entries[134] = decrypt("").intern();
        entries[135] = decrypt("").intern();
        entries[136] = decrypt("").intern();
        entries[137] = decrypt("").intern();
        entries[138] = decrypt("").intern();
        entries[139] = decrypt("").intern();
        entries[140] = decrypt("").intern();
        entries[141] = decrypt("").intern();
        entries[142] = decrypt("").intern();
        entries[143] = decrypt("").intern();
        entries[144] = decrypt("").intern();
        entries[145] = decrypt("").intern();
        entries[146] = decrypt("").intern();
        entries[147] = decrypt("").intern();
        entries[148] = decrypt("").intern();
        entries[149] = decrypt("").intern();
        entries[150] = decrypt("").intern();
        entries[151] = decrypt("").intern();
        entries[152] = decrypt("").intern();
        entries[153] = decrypt("").intern();
        entries[154] = decrypt("").intern();
        entries[155] = decrypt("").intern();
        entries[156] = decrypt("").intern();
        entries[157] = decrypt("").intern();
        entries[158] = decrypt("").intern();
        entries[159] = decrypt("").intern();
        entries[160] = decrypt("").intern();
        entries[161] = decrypt("").intern();
        entries[162] = decrypt("").intern();
        entries[163] = decrypt("").intern();
        entries[164] = decrypt("").intern();
        entries[165] = decrypt("").intern();
        entries[166] = decrypt("").intern();
        entries[167] = decrypt("").intern();
        entries[168] = decrypt("").intern();
        entries[169] = decrypt("").intern();
        entries[170] = decrypt("").intern();
        entries[171] = decrypt("").intern();
        entries[172] = decrypt("").intern();
        entries[173] = decrypt("").intern();
        entries[174] = decrypt("").intern();
        entries[175] = decrypt("").intern();
        entries[176] = decrypt("").intern();
        entries[177] = decrypt("").intern();
        entries[178] = decrypt("").intern();
        entries[179] = decrypt("").intern();
        entries[180] = decrypt("").intern();
        entries[181] = decrypt("").intern();
        entries[182] = decrypt("").intern();
        entries[183] = decrypt("").intern();
        entries[184] = decrypt("").intern();
        entries[185] = decrypt("").intern();
        entries[186] = decrypt("").intern();
        entries[187] = decrypt("").intern();
        entries[188] = decrypt("").intern();
        entries[189] = decrypt("").intern();
        entries[190] = decrypt("").intern();
        entries[191] = decrypt("").intern();
        entries[192] = decrypt("").intern();
        entries[193] = decrypt("").intern();
        entries[194] = decrypt("").intern();
        entries[195] = decrypt("").intern();
        entries[196] = decrypt("").intern();
        entries[197] = decrypt("").intern();
        entries[198] = decrypt("").intern();
        entries[199] = decrypt("").intern();
        entries[200] = decrypt("").intern();
        entries[201] = decrypt("").intern();
        entries[202] = decrypt("").intern();
        entries[203] = decrypt("").intern();
        entries[204] = decrypt("").intern();
        entries[205] = decrypt("").intern();
        entries[206] = decrypt("").intern();
        entries[207] = decrypt("").intern();
        entries[208] = decrypt("").intern();
        entries[209] = decrypt("").intern();
        entries[210] = decrypt("").intern();
        entries[211] = decrypt("").intern();
        entries[212] = decrypt("").intern();
        entries[213] = decrypt("").intern();
        entries[214] = decrypt("").intern();
        entries[215] = decrypt("").intern();
        entries[216] = decrypt("").intern();
        entries[217] = decrypt("").intern();
        entries[218] = decrypt("")
                .intern();
        entries[219] = decrypt("").intern();
        entries[220] = decrypt("").intern();
        entries[221] = decrypt("").intern();
        entries[222] = decrypt("").intern();
        entries[223] = decrypt("").intern();
        entries[224] = decrypt("").intern();
        entries[225] = decrypt("").intern();
        entries[226] = decrypt("").intern();
        entries[227] = decrypt("").intern();
        entries[228] = decrypt("").intern();
        entries[229] = decrypt("").intern();
        entries[230] = decrypt("").intern();
        entries[231] = decrypt("").intern();
        entries[232] = decrypt("").intern();
        entries[233] = decrypt("").intern();
        entries[234] = decrypt("").intern();
        entries[235] = decrypt("").intern();
        entries[236] = decrypt("").intern();
        entries[237] = decrypt("").intern();
        entries[238] = decrypt("").intern();
        entries[239] = decrypt("").intern();
        entries[240] = decrypt("").intern();
        entries[241] = decrypt("").intern();
        entries[242] = decrypt("").intern();
        entries[243] = decrypt("").intern();
        entries[244] = decrypt("").intern();
        entries[245] = decrypt("").intern();
        entries[246] = decrypt("").intern();
        entries[247] = decrypt("").intern();
        entries[248] = decrypt("").intern();
        entries[249] = decrypt("").intern();
        entries[250] = decrypt("").intern();
        entries[251] = decrypt("").intern();
        entries[252] = decrypt("").intern();
        entries[253] = decrypt("").intern();
        entries[254] = decrypt("").intern();
        entries[255] = decrypt("").intern();
        entries[256] = decrypt("").intern();
        entries[257] = decrypt("").intern();
        String entry258 = decrypt("").intern();
        entries[258] = entry258;
        String entry259 = decrypt("").intern();
        entries[259] = entry259;
        entries[260] = decrypt("").intern();
        entries[261] = decrypt("").intern();
        entries[262] = decrypt("").intern();
        entries[263] = decrypt("").intern();
        entries[264] = decrypt("").intern();
        entries[265] = decrypt("").intern();
        entries[266] = decrypt("").intern();
        entries[267] = decrypt("").intern();
        entries[268] = decrypt("").intern();
        entries[269] = decrypt("").intern();
        entries[270] = decrypt("").intern();
        entries[271] = decrypt("").intern();
        entries[272] = decrypt("").intern();
        entries[273] = decrypt("").intern();
        entries[274] = decrypt("").intern();
        entries[275] = decrypt("").intern();
        entries[276] = decrypt("").intern();
        entries[277] = decrypt("").intern();
        entries[278] = decrypt("").intern();
        entries[279] = decrypt("").intern();
        entries[280] = decrypt("").intern();
        entries[281] = decrypt("").intern();
        entries[282] = decrypt("").intern();
        entries[283] = decrypt("").intern();
        Arrays.asList(entries);
        Arrays.asList(new String[]{decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), entry10,
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("")
                .intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("")
                .intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                entry258, entry259, decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), entry259, decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), entry258,
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(),
                decrypt("").intern(), decrypt("").intern()});
    }

    /**
     * Completion hook for refresh. onDone runs only after a channel's groups have been replaced.
     * It is not called when today's search fails or is empty, or when any of the nine daily
     * searches returns null.
     */
    public interface Callback {
        public void onDone();
    }

    /**
     * Public and reassignable at any time; refresh reads it once, after the groups are replaced.
     * onDone runs on whatever thread called refresh.
     */
    public Callback listener;

    /**
     * Results have three meanings: null means the request or parsing failed, an empty list means
     * no settings URL or no usable data, and a non-empty list holds the parsed slots. Callers must
     * check for null before size(), as refresh does. channelId is URL-encoded here, but time is
     * appended exactly as given.
     */
    public ProgramList search(String channelId, String time) {
        try {
            MySettings mySettings = MySettings.get();
            // An empty URL returns an empty list before any network call, so refresh sees size 0
            // and stops without touching the channel. A null URL would throw at isEmpty and fall
            // into the catch, giving null instead.
            String apiUrl = mySettings.getSettingUrl();
            if (apiUrl.isEmpty()) {
                return new ProgramList();
            }

            // The query string is the base URL, a fixed path segment, the form-encoded channelId
            // with one substring swapped for another after encoding, a second fixed segment, and
            // then time unchanged. A null channelId makes URLEncoder throw, so search returns
            // null.
            String url = apiUrl + decrypt("\u28FB\u2093\u5360\uFFC2").intern() + URLEncoder.encode(channelId, decrypt("\u2891\u20A4\u534E\uFFD2\u28FC").intern()).replace(decrypt("\u28EF").intern(), decrypt("\u28E1\u20C2\u5338").intern()) + decrypt("\u28E2\u2094\u5369\uFF8B\u28A1\u20CD").intern() + time;
            // The variable url is reused to hold the response body. Any exception from the request
            // goes to the catch below, so a network error shows up to the caller as null.
            url = AppHelper.httpGet(url);

            ProgramList infos = new ProgramList();
            // new JSONObject throws JSONException when the body is not a JSON object, for example
            // an HTML error page or an empty body. The catch turns that into a null result.
            JSONObject object = new JSONObject(url);
            String message = object.optString(decrypt("").intern());

            // optJSONArray returns null when the key is missing or its value is not an array. In
            // that case the loop is skipped and infos stays empty, so search returns an empty list
            // rather than null.
            JSONArray array = object.optJSONArray(decrypt("\u28A1\u2080\u536F\uFFA0\u28A0\u2091\u537C\uFF9E").intern());
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for an element that is not an object. The next
                    // line then throws NullPointerException, and the whole search returns null
                    // instead of skipping that element.
                    JSONObject e = array.optJSONObject(i);
                    // optString yields an empty string for a missing key, so every slot gets
                    // non-null text even when fields are absent.
                    String intro = e.optString(decrypt("\u28B0\u2099\u537C\uFF93\u28A1").intern());
                    String title = e.optString(decrypt("\u28B7\u2084\u5369\uFF8D\u28B0").intern());
                    String date = e.optString(decrypt("\u28A1\u209E\u536C").intern());
                    // The fields are read as intro, title, date, but they are passed to the
                    // constructor in the order title, date, intro.
                    ProgramSlot evt = new ProgramSlot(title, date, intro);
                    infos.add(evt);
                }
            }

            //只有一条结果时按无结果处理
            if (infos.size() == 1) {
                // Worked cases: 0 parsed slots returns infos, which is empty; exactly 1 returns a
                // fresh empty list; 2 or more returns infos unchanged. So a reply with one entry
                // looks the same to refresh as a reply with none.
                return new ProgramList();
            } else {
                return infos;
            }
        } catch (Exception ex) {
            // After the trace is printed, control leaves the try and reaches the final return, so
            // every caught exception becomes null.
            ex.printStackTrace();
        }
        // 没取到（网络或内容出错）时为 null
        return null;
    }

    /**
     * Uses c.name as the channel id for every request. Today's date, from offset 0, is fetched
     * twice: first as a probe and again as the seventh day inside the loop. If the probe is null
     * or empty, the method returns with the channel untouched and no callback.
     */
    public void refresh(Channel c) {
        String dateStr = NetUtils.formatDateDaysAhead(0);
        ProgramList today = search(c.name, dateStr);
        // A probe reply with exactly one entry has already been turned into an empty list by
        // search, so it also ends the refresh here.
        if (today != null && today.size() > 0) {
            List<ProgramList> days = new ArrayList<>();
            // Offsets -6 through 2 inclusive give 9 iterations. After a successful run, days index
            // 0 holds offset -6, index 6 holds today and index 8 holds offset 2.
            for (int i = -6; i < 3; i++) {
                String dateStr2 = NetUtils.formatDateDaysAhead(i);
                // Each daily result may be empty, and an empty day is still kept. Only null stops
                // the loop, so a day with no listings does not block the update.
                ProgramList se = search(c.name, dateStr2);
                if (se == null) {
                    // 有一天没取到：节目单保持原样
                    return;
                }
                // The lists are collected locally so that c.groups changes only after all nine
                // searches have returned non-null. An early return therefore leaves the old
                // schedule fully in place.
                days.add(se);
            }
            // The existing groups list is cleared and refilled in place, not replaced, so any
            // other code holding a reference to c.groups sees the new nine entries.
            c.groups.clear();
            c.groups.addAll(days);
            // The listener is read only at this point, so assigning it during a refresh still
            // takes effect for that same refresh.
            if (listener != null) {
                listener.onDone();
            }
        }
    }
}
