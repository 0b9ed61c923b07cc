/*
 * A stateless PopupWindow dismiss listener that does nothing; the private constructor leaves
 * INSTANCE as the only instance.
 */
package app.player.ui2;

import android.widget.PopupWindow;

public final class EmptyDismissListener implements PopupWindow.OnDismissListener {
    public static final EmptyDismissListener INSTANCE = new EmptyDismissListener();

    private EmptyDismissListener() {}

    @Override
    public final void onDismiss() {}
}
