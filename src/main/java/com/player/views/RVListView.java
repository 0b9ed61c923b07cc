package com.player.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

// 布局里用的列表
public class RVListView extends RecyclerView {
    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
