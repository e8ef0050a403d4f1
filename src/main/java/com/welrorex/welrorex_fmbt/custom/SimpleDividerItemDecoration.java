package com.welrorex.welrorex_fmbt.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.utils.HelperClass;

/**
 * Draws a one-pixel line under every row but the last, inset from the left by the given dp.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int inset;

    public SimpleDividerItemDecoration(Context context, int insetDp) {
        inset = (int) HelperClass.dpToPx(context, insetDp);
        paint.setColor(ContextCompat.getColor(context, R.color.colorButtonGrey));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft() + inset, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
        }
    }
}
