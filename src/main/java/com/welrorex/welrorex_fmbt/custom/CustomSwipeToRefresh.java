package com.welrorex.welrorex_fmbt.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull to refresh that leaves sideways drags to the pager inside it.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private boolean sideways;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            sideways = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && (sideways || Math.abs(event.getX() - startX) > touchSlop)) {
            sideways = true;
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
