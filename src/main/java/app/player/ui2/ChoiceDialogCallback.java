/*
 * Calls the overlay's onListStateChanged on every scroll-state change of the attached list,
 * whatever the new state is.
 */
package app.player.ui2;

import androidx.recyclerview.widget.RecyclerView;

public class ChoiceDialogCallback extends RecyclerView.OnScrollListener {
    public final PlayerOverlay overlay;

    public ChoiceDialogCallback(PlayerOverlay pCo) {
        overlay = pCo;
    }

    @Override
    public void onScrollStateChanged(RecyclerView b, int v) {
        overlay.onListStateChanged();
    }
}
