// Stand-in for IndicatorSeekBar's OnSeekChangeListener: told when the progress changes and when a
// touch drag starts and stops. All methods have empty defaults, so a listener overrides what it needs.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    default void onSeeking(IndicatorSeekBar seekBar, boolean fromUser) {
    }

    default void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    default void onStopTrackingTouch(IndicatorSeekBar seekBar) {
    }
}
