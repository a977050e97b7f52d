/*
 * Stand-in for the RoundedProgressBar library's RoundedProgressBar, which the registry does not
 * serve: a bar with rounded ends, filled to the progress in the theme's accent colour, with the
 * percentage written in its middle. setProgressPercentage(value, animate) moves the fill to the
 * value (0-100), sliding there when animate is true.
 */
package com.mackhartley.roundedprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class RoundedProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double progress;
    private double shown;
    private ValueAnimator animator;
    private final int progressColor;
    private final int trackColor = Color.argb(80, 255, 255, 255);

    public RoundedProgressBar(Context context) {
        this(context, null);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This stub reads only the theme's accent colour and keeps a fixed track colour; the
        // layout's own colour attributes, which the library reads, have no effect here.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        progressColor = a.getColor(0, Color.rgb(0, 150, 136));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressPercentage(double percentage, boolean shouldAnimate) {
        progress = Math.max(0, Math.min(100, percentage));
        if (animator != null) animator.cancel();
        if (!shouldAnimate) {
            shown = progress;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat((float) shown, (float) progress);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            shown = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public double getProgressPercentage() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        paint.setColor(trackColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        float fill = (float) (w * shown / 100.0);
        if (fill > 0) {
            paint.setColor(progressColor);
            rect.set(0, 0, Math.max(fill, Math.min(w, h)), h);
            canvas.drawRoundRect(rect, r, r, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(h * 0.6f);
        canvas.drawText(String.format(Locale.ROOT, "%d%%", Math.round(shown)), w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
