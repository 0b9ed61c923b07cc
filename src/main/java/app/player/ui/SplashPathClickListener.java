/*
 * Dialog button handler that saves the entered splash image path, shows a toast, then starts the
 * splash download on a new background thread.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import app.common.AppHelper;

import app.crash.NetUtils;

import com.player.activity.PlayerActivity;

public class SplashPathClickListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final EditText input;


    public SplashPathClickListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Editable editable = this.input.getText();
        // The path is saved before the download thread starts.
        this.activity.settings.saveSplashPng(editable.toString());
        AppHelper.toast(xorDecode("\u9999\u3BE7\uC2A6\u8DB8\u9A86\u3E0F\uC9AA\uB022\u96EE\u9643\uFF3B\uA8D7\u83BD\uE632").intern());
        // Each click starts another thread off the UI thread, so rapid presses can run downloads
        // at the same time.
        new Thread(NetUtils::downloadSplash).start();
    }

    /**
     * Same four-position XOR-and-complement scheme as the sibling listeners, with keys of its own.
     */
    private static String xorDecode(String input) {
        StringBuilder out = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x95c6cdb6));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x2db3694f));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x4d849458));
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
