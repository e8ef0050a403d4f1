/*
 * Stand-in for the MagicIndicator tab-bar library, which no package registry here serves: a small
 * working replacement written for this app, with only the members the app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line under the selected title, lineHeight high and yOffset above the bottom, that moves
 * from title to title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator move = ValueAnimator.ofFloat(0f, 1f);
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float yOffset;
    private float lineHeight;
    private int fromLeft;
    private int fromRight;
    private int toLeft;
    private int toRight;

    public LinePagerIndicator(Context context) {
        super(context);
        move.setDuration(200);
        move.addUpdateListener(animation -> invalidate());
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    /**
     * Moves the line to the new bounds; its start edge follows the start interpolator and its end
     * edge the end interpolator.
     */
    @Override
    public void onPageSelected(int left, int right) {
        if (left == toLeft && right == toRight) {
            return;
        }
        fromLeft = currentEdge(fromLeft, toLeft, startInterpolator);
        fromRight = currentEdge(fromRight, toRight, endInterpolator);
        toLeft = left;
        toRight = right;
        move.start();
    }

    private int currentEdge(int from, int to, Interpolator interpolator) {
        return (int) (from + (to - from) * interpolator.getInterpolation(move.getAnimatedFraction()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - yOffset;
        canvas.drawRect(currentEdge(fromLeft, toLeft, startInterpolator), bottom - lineHeight,
                currentEdge(fromRight, toRight, endInterpolator), bottom, paint);
    }
}
