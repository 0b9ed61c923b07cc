package app.player.ui2;

import b.l.c.s;

public class ChoiceDialogCallback extends s.q {
    public final PlayerOverlay overlay;

    public ChoiceDialogCallback(PlayerOverlay pCo) {
        overlay = pCo;
    }

    @Override
    public void a(s b, int v) {
        overlay.onListStateChanged();
    }
}
