/*
 * Stand-in for the AHBottomNavigation library's AHBottomNavigation (the registry serves only an old
 * build on the support library): a bottom bar of equal-width tabs, each an icon over its title. The
 * current tab is drawn in the accent colour, the others in grey; a tap on a tab asks the
 * OnTabSelectedListener (position, wasSelected) and selects the tab when it returns true.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends FrameLayout {

    public enum TitleState {
        SHOW_WHEN_ACTIVE, ALWAYS_SHOW, ALWAYS_HIDE
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final LinearLayout row;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private int accentColor = Color.WHITE;
    private final int inactiveColor = Color.rgb(0x74, 0x74, 0x74);
    private int current = 0;
    private OnTabSelectedListener listener;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(56));
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56), Gravity.BOTTOM));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        int position = items.size() - 1;
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setClickable(true);
        tab.setFocusable(true);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getDrawableRes());
        tab.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(v -> tap(position));
        row.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        refresh();
    }

    public int getCurrentItem() {
        return current;
    }

    /** Selects the tab and tells the listener, as a tap does. */
    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    public void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= items.size()) return;
        if (useCallback) {
            tap(position);
        } else {
            current = position;
            refresh();
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void tap(int position) {
        boolean wasSelected = position == current;
        if (listener == null || listener.onTabSelected(position, wasSelected)) {
            current = position;
            refresh();
        }
    }

    /**
     * Colours and title visibility change at once in this stub, where the library animates the
     * switch between tabs.
     */
    private void refresh() {
        for (int i = 0; i < row.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) row.getChildAt(i);
            int color = i == current ? accentColor : inactiveColor;
            ((ImageView) tab.getChildAt(0)).setColorFilter(color);
            TextView title = (TextView) tab.getChildAt(1);
            title.setTextColor(color);
            boolean showTitle = titleState == TitleState.ALWAYS_SHOW || titleState == TitleState.SHOW_WHEN_ACTIVE && i == current;
            title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            tab.setSelected(i == current);
        }
    }
}
