package app.player.ui2;

public interface PlayerAction {
    void perform();
}
