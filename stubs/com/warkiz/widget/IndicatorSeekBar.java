// Stand-in for the IndicatorSeekBar library (a fork with setProgress(progress, secondary)): a seek bar model
// with min, max, progress and a secondary (buffered) amount, drawn as a plain bar, draggable by touch.
// Values are doubles so that epoch seconds (catch-up positions) keep their precision.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double min = 0;
    private double max = 100;
    private double progress = 0;
    private double secondaryPercent = 0;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return (int) Math.round(progress);
    }

    public void setProgress(double value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setMin(double value) {
        min = value;
        setProgress(progress);
    }

    public void setMax(double value) {
        max = value;
        setProgress(progress);
    }

    // Sets the progress and the secondary amount; the caller gives the buffered percentage (0..100).
    public void setProgress(double progress, double secondary) {
        secondaryPercent = Math.max(0, Math.min(100, secondary));
        setProgress(progress);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = Math.max(2f, getHeight() / 12f);
        float done = max > min ? (float) ((progress - min) / (max - min)) : 0f;
        paint.setColor(0xFF555555);
        canvas.drawRect(left, centerY - half, left + width, centerY + half, paint);
        paint.setColor(0xFF999999);
        canvas.drawRect(left, centerY - half, left + width * (float) (secondaryPercent / 100), centerY + half, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawRect(left, centerY - half, left + width * done, centerY + half, paint);
        canvas.drawCircle(left + width * done, centerY, half * 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        double fraction = width > 0 ? (event.getX() - getPaddingLeft()) / width : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setProgress(min + fraction * (max - min));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(min + fraction * (max - min));
                return true;
            default:
                return true;
        }
    }
}
