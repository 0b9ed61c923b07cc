/*
 * Two-button dialog shown in a focusable PopupWindow centred on its anchor. The constructor
 * inflates the layouts, labels and sizes the buttons from ScreenMetrics, and wires them.
 * cancelButton runs the ConfirmListener held in callback. confirmButton goes through
 * DismissClickListener to onCancelClick, which dismisses the popup and calls
 * PlayerActivity.current.onMenuDismissed. show must run before onCancelClick, because show creates
 * the popup.
 */
package app.player.ui2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import com.player.activity.PlayerActivity;

public class PlayerMenu {
    public interface ConfirmListener {
        void onConfirm();
    }
    public android.widget.Button cancelButton;
    public android.view.View contentView;
    public PlayerMenu.ConfirmListener callback;
    public PopupWindow popup;
    public android.view.View rootView;
    public android.content.Context context;
    public android.widget.ImageView imageView;
    public android.widget.Button confirmButton;

    // XOR-decodes each byte of an encoded int.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 0x18) & 0xff;
        bytes[2] = (value >> 0x10) & 0xff;
        bytes[1] = (value >> 0x8) & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i] ^ 0x5d93bf6e);
        }
        return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 0x8) | ((bytes[2] & 0xff) << 0x10) | ((bytes[3] & 0xff) << 0x18);
    }

    // Decodes a string encoded with a rotating XOR key.
    private static String decodeString(String value) {
        StringBuilder builder = new StringBuilder();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c;
            switch (i % 4) {
                case 0:
                    c = (char) (chars[i] ^ 0x232edec2);
                    break;
                case 1:
                    c = (char) (chars[i] ^ 0x16ead64d);
                    break;
                case 2:
                    c = (char) (chars[i] ^ 0x5d93bf6e);
                    break;
                default:
                    c = (char) (~chars[i]);
                    break;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    public PlayerMenu(Context ctx) {
        new Handler();
        this.context = ctx;
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(ctx);
        // rootView only anchors showAtLocation; contentView is the content of the popup.
        this.rootView = inflater.inflate(PlayerMenu.decodeInt(291860083), null);
        this.contentView = inflater.inflate(PlayerMenu.decodeInt(291860045), null);
        android.view.View content = this.contentView;
        int imgId = PlayerMenu.decodeInt(291925700);
        android.widget.ImageView image = content.findViewById(imgId);
        this.imageView = image;
        imgId = PlayerMenu.decodeInt(291925562);
        android.widget.Button button = content.findViewById(imgId);
        this.confirmButton = button;
        imgId = PlayerMenu.decodeInt(291925565);
        button = content.findViewById(imgId);
        this.cancelButton = button;
        button = this.confirmButton;
        String label = PlayerMenu.decodeString("\uA025\uA8A0\u36AC\u88F4").intern();
        button.setText(label);
        button = this.cancelButton;
        label = PlayerMenu.decodeString("\u4EC2\u87B7").intern();
        button.setText(label);
        android.widget.Button btn = this.cancelButton;
        // Both labels are 12/10 of the base size, so a 42 px base gives 50 px.
        btn.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 12 / 10);
        btn = this.confirmButton;
        btn.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 12 / 10);
        btn = this.cancelButton;
        // Both buttons get one LayoutParams object, so they share the same size: one row tall and
        // a fifth of the screen wide, for example 384 px on a 1920 px screen. Changing it later
        // resizes both buttons.
        android.view.ViewGroup.LayoutParams lp = btn.getLayoutParams();
        lp.height = ScreenMetrics.rowHeight;
        lp.width = ScreenMetrics.screenSize.x / 5;
        this.confirmButton.setLayoutParams(lp);
        this.cancelButton.setLayoutParams(lp);
        this.cancelButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
        });
        android.widget.Button bt = this.confirmButton;
        Object dismiss = new DismissClickListener(this);
        bt.setOnClickListener((android.view.View.OnClickListener) dismiss);
    }

    /**
     * The popup wraps its content and is created only once; confirmButton takes focus so D-pad
     * input starts there.
     */
    public void show() {
        if (popup == null) {
            popup = new PopupWindow(contentView, -2, -2);
            popup.setFocusable(true);
        }
        popup.showAtLocation(rootView, android.view.Gravity.CENTER, 0, 0);
        confirmButton.requestFocus();
    }

    /**
     * Needs show to have run first; otherwise popup is still null.
     */
    public void onCancelClick(View v) {
        this.popup.dismiss();
        PlayerActivity.current.onMenuDismissed();
    }
}
