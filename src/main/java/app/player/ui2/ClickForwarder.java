/*
 * Turns every click on a view it listens to into one showChannelList call on the ChannelGuidePopup
 * given at construction.
 */
package app.player.ui2;

import android.view.View;

// Forwards view clicks to the owning ChannelGuidePopup.
public final class ClickForwarder implements View.OnClickListener {

  private final ChannelGuidePopup owner;

  public ClickForwarder(ChannelGuidePopup owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    this.owner.showChannelList();
  }
}
