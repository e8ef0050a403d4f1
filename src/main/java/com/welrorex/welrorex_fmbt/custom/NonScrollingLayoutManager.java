package com.welrorex.welrorex_fmbt.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that leaves scrolling to the screen around it.
 */
public class NonScrollingLayoutManager extends LinearLayoutManager {

    public NonScrollingLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
