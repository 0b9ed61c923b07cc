// Stand-in for IndicatorSeekBar's OnSeekChangeListener: the app's listener overrides none of its
// methods, so the seek bar tells it nothing.
package com.warkiz.widget;

public interface OnSeekChangeListener {
}
