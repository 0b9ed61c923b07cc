package com.player.views;

import android.content.Context;
import android.util.AttributeSet;

import b.l.c.s;

// 布局里用的列表
public class RVListView extends s {
    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
