/*
 * Dialog button handler that saves the entered settings URL and confirms with a toast.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import app.common.AppHelper;

import com.player.activity.PlayerActivity;

public class SettingClickListener implements DialogInterface.OnClickListener{
    public final PlayerActivity activity;
    public final EditText input;

    public SettingClickListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read when the button is pressed, not when the dialog is built.
        Editable settingUrl = input.getText();
        activity.settings.saveSettingUrl(settingUrl.toString());
        // Unlike the channel URL listener, no handler message follows the save.
        AppHelper.toast(xorDecode("\u466B\u1908\u7F2B\uA8BF\u9027\u29BB\u7343").intern());
    }

    /**
     * Decodes per character: indices 0 to 2 of each group of four are XORed with their own keys,
     * and index 3 is complemented. The char casts keep only the low 16 bits.
     */
    private static String xorDecode(String input) {
        StringBuilder out = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x95c6cdd5));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x2db36666));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x4d84281b));
                    break;
                case 3:
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }
}
