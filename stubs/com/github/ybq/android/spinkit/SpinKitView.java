/*
 * Stand-in for the SpinKit library's SpinKitView, which the registry does not serve: a loading
 * indicator that draws a ring of eight dots whose brightness turns round while it is shown.
 * Callers only show and hide it; setColor changes the dot colour (default white).
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class SpinKitView extends View {
    private static final int DOTS = 8;
    private static final long TURN_MS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        float dot = Math.min(w, h) / 10f, ring = Math.min(w, h) / 2f - dot;
        int lead = (int) (SystemClock.uptimeMillis() % TURN_MS * DOTS / TURN_MS);
        for (int i = 0; i < DOTS; i++) {
            double a = 2 * Math.PI * i / DOTS;
            int age = (lead - i + DOTS) % DOTS;
            paint.setColor(color);
            paint.setAlpha(255 - age * 200 / DOTS);
            canvas.drawCircle(cx + (float) (ring * Math.sin(a)), cy - (float) (ring * Math.cos(a)), dot, paint);
        }
        if (isShown()) postInvalidateDelayed(TURN_MS / DOTS);
    }
}
