package com.player.views;

import android.content.Context;
import android.util.AttributeSet;

import com.player.views.media.IjkVideoView;

// 另一种解码方式的播放视图，也用于悬浮小窗
public class GVideoPlayer extends IjkVideoView {
    public GVideoPlayer(Context context) {
        super(context);
    }

    public GVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
