/*
 * Restarts the owning popup's auto-dismiss countdown whenever its list starts dragging, settles or
 * goes idle, so scrolling counts as activity.
 */
package app.player.ui2;

import androidx.recyclerview.widget.RecyclerView;

public class ProgramListListener extends RecyclerView.OnScrollListener {
    public final ChannelGuidePopup _this;

    public ProgramListListener(ChannelGuidePopup _this) {
        super();
        this._this = _this;
    }

    @Override
    public void onScrollStateChanged(RecyclerView channelList, int newScrollState) {
        this._this.resetDismissTimer();
    }
}
