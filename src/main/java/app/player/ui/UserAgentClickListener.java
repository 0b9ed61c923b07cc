/*
 * Dialog button handler that saves the entered user agent string and shows a toast.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import app.common.AppHelper;

import com.player.activity.PlayerActivity;

public class UserAgentClickListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final EditText input;

    public UserAgentClickListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Read at click time and converted to a plain String before saving.
        Editable editable = this.input.getText();
        this.activity.settings.saveUserAgent(editable.toString());
        // Unlike the channel URL listener, no handler message follows the save.
        AppHelper.toast(xorDecode("\uCDC2\u69EC\uCA0C\uB022\u96CF").intern());
    }

    /**
     * Same per-position decoder as the sibling listeners, with its own keys: indices 0 to 2 of
     * every four are XORed, and index 3 is complemented.
     */
    private static String xorDecode(String input) {
        StringBuilder out = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x95c6cd97));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x2db369ad));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x4d8497fe));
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
