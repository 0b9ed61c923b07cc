/*
 * Dialog button handler that saves the edited channel URL, sends message 1003 to the activity's
 * handler and shows a toast.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import app.common.AppHelper;

import com.player.activity.PlayerActivity;

public class ChannelUrlClickListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final EditText input;

    public ChannelUrlClickListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read when the button is pressed, so it reflects the final edit rather than
        // the dialog's initial content.
        Editable editable = this.input.getText();
        this.activity.settings.saveChannelUrl(editable.toString());
        // Queued only after the save call has returned.
        this.activity.handler.sendEmptyMessage(1003);
        // The string is decoded on every click and then interned, so repeated clicks share one
        // String instance.
        AppHelper.toast(xorDecode("\u5565\uF65B\u7345\uA8BF\u9006\u29D5\u7F2D\u00F3\uA697\u3120\uB5B8\u9A4F\u4289\u376D").intern());
    }

    /**
     * Uses the same position-based decoder as the sibling listeners, with keys of its own: indices
     * 0 to 2 of each group of four are XORed, and index 3 is bitwise complemented.
     */
    private static String xorDecode(String input) {
        StringBuilder out = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x95c6cdf4));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x2db36608));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x4d842475));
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
