// Stand-in for Lottie's LottieAnimationView: the app only inflates it from layouts and shows or
// hides it, so a plain ImageView (showing whatever src the layout gives) is enough.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
