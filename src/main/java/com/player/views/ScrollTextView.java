package com.player.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

// 所在行获得焦点时文字以跑马灯滚动：列表只给有焦点（或标为当前）的行设 MARQUEE，其余行设 END
public class ScrollTextView extends TextView {
    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return getEllipsize() == TextUtils.TruncateAt.MARQUEE;
    }
}
