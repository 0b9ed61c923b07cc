package app.player.ui2;

import b.l.c.s;

public class ChannelListListener extends s.q {
    public final ChannelGuidePopup _this;

    public ChannelListListener(ChannelGuidePopup _this) {
        super();
        this._this = _this;
    }

    @Override
    public void a(s channelList, int newScrollState) {
        this._this.resetDismissTimer();
    }
}
