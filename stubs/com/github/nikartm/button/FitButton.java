/*
 * Stand-in for the FitButton library's FitButton, which the registry does not serve: a focusable,
 * clickable button showing one line of text centred on a rounded background of the button colour.
 * Layouts may give android:text, android:textColor and android:textSize; setText, setButtonColor
 * and setTextColor change them (and return the button, as the library's setters do).
 */
package com.github.nikartm.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FitButton extends LinearLayout {
    private final TextView label;
    private final GradientDrawable background = new GradientDrawable();

    public FitButton(Context context) {
        this(context, null);
    }

    public FitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setClickable(true);
        label = new TextView(context);
        label.setSingleLine(true);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
            setPadding((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), (int) (8 * dp));
        }
        background.setCornerRadius(8 * dp);
        background.setColor(Color.DKGRAY);
        setBackground(background);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text});
            if (a.hasValue(0)) label.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, 0));
            if (a.hasValue(1)) label.setTextColor(a.getColor(1, Color.WHITE));
            if (a.hasValue(2)) label.setText(a.getText(2));
            a.recycle();
        }
    }

    public FitButton setText(String text) {
        label.setText(text);
        return this;
    }

    public CharSequence getText() {
        return label.getText();
    }

    public FitButton setButtonColor(int color) {
        background.setColor(color);
        return this;
    }

    public FitButton setTextColor(int color) {
        label.setTextColor(color);
        return this;
    }
}
