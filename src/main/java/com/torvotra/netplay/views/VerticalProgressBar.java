/*
 * Draws a vertical bar that fills upward from the bottom in proportion to progress over max, with
 * an optional icon centred near the bottom, and lets the user set the level by tapping or
 * dragging. Touch events go through the listener installed in the constructor, which clamps the
 * value to 0..max and calls setProgress. setProgress stores the value, redraws and notifies the
 * OnProgressChangeListener. Icon sizes and margin are kept in pixels, converted from dp when set.
 */
package com.torvotra.netplay.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class VerticalProgressBar extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;

    /**
     * progress is meant to stay within 0..max; touch input is clamped to that range, but
     * setProgress and setMax store whatever they are given.
     */
    private int progress = 0;
    private int max = 100;

    private float cornerRadius = 8;
    private RectF rectF;

    private Drawable icon;
    private int iconWidth = 24;
    private int iconHeight = 24;
    private int iconMarginBottom = 8;
    private Rect iconBounds;

    private OnProgressChangeListener listener;

    public static int readMax(VerticalProgressBar target) { return target.max; }

    public static int readProgress(VerticalProgressBar target) { return target.progress; }

    /**
     * Truncates toward zero; for example 24 dp at a density of 1.5 gives 36 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * The icon fields start as dp values and are converted in place after init, so each conversion
     * must run exactly once, here.
     */
    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setupTouchListener();

        iconWidth = dpToPx(iconWidth);
        iconHeight = dpToPx(iconHeight);
        iconMarginBottom = dpToPx(iconMarginBottom);
        iconBounds = new Rect();

    }

    private void init() {
        cornerRadius = dpToPx(8);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#444444"));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

        rectF = new RectF();
    }

    private void setupTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            private float startY;
            private int startProgress;
            // This state lives in the anonymous listener and is reset on each ACTION_DOWN, so a
            // drag is always measured from where that touch started.
            private boolean isScrolling = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        startProgress = readProgress(VerticalProgressBar.this);
                        isScrolling = false;
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Upward movement gives a positive delta. Example: startY 150, current y
                        // 100, height 200, max 100 gives deltaY 50 and deltaProgress 25, so a
                        // startProgress of 40 becomes 65.
                        float deltaY = startY - event.getY();
                        float slopThreshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                        // Detectar scroll se movimento for maior que o threshold
                        if (Math.abs(deltaY) > slopThreshold) {
                            isScrolling = true;
                        }

                        if (isScrolling) {
                            float deltaProgress = (deltaY / getHeight()) * readMax(VerticalProgressBar.this);
                            int newProgress = (int) (startProgress + deltaProgress);
                            setProgress(Math.max(0, Math.min(readMax(VerticalProgressBar.this), newProgress)), false);
                            return true;
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        if (!isScrolling) {
                            // Foi um toque simples
                            float upY = event.getY();
                            // A tap maps the lift point directly, with the top meaning max and the
                            // bottom 0: y 50 on a 200 px bar with max 100 gives 100 - 25 = 75.
                            int newProgress = (int) (readMax(VerticalProgressBar.this) - (upY / getHeight() * readMax(VerticalProgressBar.this)));
                            setProgress(Math.max(0, Math.min(readMax(VerticalProgressBar.this), newProgress)), false);
                        }
                        return true;
                }
                return false;
            }
        });
    }

    public int getMax() { return max; }

    public int getProgress() { return progress; }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        rectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint);

        // Example: progress 30, max 100, height 200 gives a fill 60 px tall, drawn from y 140 to
        // 200 over the background.
        float progressHeight = ((float) progress / max) * getHeight();
        rectF.set(0, getHeight() - progressHeight, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, progressPaint);

        if (icon != null) {
            // The icon is placed again on every draw from the current size and margin, so bounds
            // set in setIcon or setIconSize are overwritten here.
            int left = (getWidth() - iconWidth) / 2;
            int top = getHeight() - iconHeight - iconMarginBottom;
            iconBounds.set(left, top, left + iconWidth, top + iconHeight);
            icon.setBounds(iconBounds);
            icon.draw(canvas);
        }

    }

    public void setIcon(Drawable drawable) {
        icon = drawable;
        if (icon != null) {
            icon.setBounds(0, 0, iconWidth, iconHeight);
        }
        invalidate();
    }

    public void setIconSize(int widthDp, int heightDp) {
        iconWidth = dpToPx(widthDp);
        iconHeight = dpToPx(heightDp);
        if (icon != null) {
            icon.setBounds(0, 0, iconWidth, iconHeight);
        }
        invalidate();
    }

    public void setIconMarginBottom(int marginDp) {
        iconMarginBottom = dpToPx(marginDp);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called only when fromTouch is false; both touch paths pass false, so touch
     * changes are reported too.
     */
    public void setProgress(int progress, boolean fromTouch) {
        this.progress = progress;
        invalidate();

        if (listener != null && !fromTouch) {
            listener.onProgressChanged(progress);
        }
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }
}
