/*
 * Callback that reports a changed integer value to its listener.
 */
package app.player.ui2;

public interface ValueListener {
    void onValueChanged(int value);
}
