/*
 * Callback that reports a newly selected integer index.
 */
package app.player.ui2;

public interface IndexListener {
    void onIndexChanged(int index);
}
