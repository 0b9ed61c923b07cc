/*
 * Engine event listener that acts only on the prepared event. It parses the JSON payload, stores
 * one field on the activity and then sends message 1002 to the activity's handler; the other
 * callbacks are empty.
 */
package app.player.ui;

import com.player.activity.PlayerActivity;
import com.tvbus.engine.TVListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TvEventListener implements TVListener {
    public final PlayerActivity activity;

    private static String xorDecode(String input) {
        StringBuilder out = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x95c6cd59));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x2db36cf4));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x4d850556));
                    break;
                case 3:
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }

    public TvEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInited(String s) {
    }

    @Override
    public void onStart(String s) {
    }

    @Override
    public void onPrepared(String s) {
        try {

            JSONObject obj = new JSONObject(s);
            // optString yields a default instead of throwing when the key is absent.
            activity.preparedValue = obj.optString(xorDecode("\uCD31\u6C98\u0525").intern());
            // Sent only after the field has been stored.
            activity.handler.sendEmptyMessage(1002);

        } catch (JSONException e) {
            // Malformed JSON is logged and skipped, leaving preparedValue unchanged and sending no
            // message.
            e.printStackTrace();
        }
    }

    @Override
    public void onInfo(String s) {
    }


    @Override
    public void onStop(String s) {
    }

    @Override
    public void onQuit(String s) {
    }
}
