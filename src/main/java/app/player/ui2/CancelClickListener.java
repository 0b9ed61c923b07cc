/*
 * Stateless dialog button listener that cancels the dialog whatever button was pressed; callers
 * share the single instance.
 */
package app.player.ui2;

import android.content.DialogInterface;

public final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    public static final CancelClickListener instance = new CancelClickListener();

    private CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
