/*
 * Stand-in for the DpadRecyclerView library's DpadRecyclerView, which the registry does not serve: a
 * RecyclerView for D-pad use that lays its items out with its own grid layout manager (span count
 * and orientation set on the view). Key events go first to the registered OnKeyInterceptListeners
 * (one that returns true consumes the event); with setFocusSearchDebounceMs, D-pad moves that come
 * faster than that interval are dropped so that a held key does not race through the list. The
 * focus stays on the focused position when the adapter changes and the rows are rebound.
 */
package com.rubensousa.dpadrecyclerview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DpadRecyclerView extends RecyclerView {

    public interface OnKeyInterceptListener {
        boolean onInterceptKeyEvent(KeyEvent event);
    }

    private final GridLayoutManager grid;
    private final List<OnKeyInterceptListener> keyInterceptListeners = new ArrayList<>();
    private Integer focusSearchDebounceMs;
    private long lastMoveAt;
    private int focusedPosition = NO_POSITION;

    public DpadRecyclerView(Context context) {
        this(context, null);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        grid = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(State state) {
                super.onLayoutCompleted(state);
                restoreFocus();
            }
        };
        setLayoutManager(grid);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setSpanCount(int spanCount) {
        grid.setSpanCount(Math.max(1, spanCount));
    }

    /** RecyclerView.VERTICAL or RecyclerView.HORIZONTAL. */
    public void setOrientation(int orientation) {
        grid.setOrientation(orientation);
    }

    /** Null (or 0) lets every D-pad move through. */
    public void setFocusSearchDebounceMs(Integer ms) {
        focusSearchDebounceMs = ms;
    }

    public void addOnKeyInterceptListener(OnKeyInterceptListener listener) {
        keyInterceptListeners.add(listener);
    }

    public void removeOnKeyInterceptListener(OnKeyInterceptListener listener) {
        keyInterceptListeners.remove(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        for (OnKeyInterceptListener l : new ArrayList<>(keyInterceptListeners)) {
            if (l.onInterceptKeyEvent(event)) return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && isDpadMove(event.getKeyCode())
                && focusSearchDebounceMs != null && focusSearchDebounceMs > 0) {
            long now = SystemClock.uptimeMillis();
            if (now - lastMoveAt < focusSearchDebounceMs) return true;
            lastMoveAt = now;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A focused row that the layout takes away (an adapter change rebinds every row) leaves the
     * focus with the list itself rather than with a view outside it.
     */
    @Override
    public void removeViewAt(int index) {
        View child = getChildAt(index);
        if (child != null && child.hasFocus()) {
            focusedPosition = getChildLayoutPosition(child);
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
            requestFocus();
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        }
        super.removeViewAt(index);
    }

    /**
     * Once laid out, the row now at the kept position takes the focus back. The focus has not
     * moved for the user, so the row's focus listener is not told again.
     */
    private void restoreFocus() {
        ViewHolder holder = focusedPosition == NO_POSITION ? null : findViewHolderForLayoutPosition(focusedPosition);
        focusedPosition = NO_POSITION;
        if (holder != null && isFocused()) {
            OnFocusChangeListener listener = holder.itemView.getOnFocusChangeListener();
            holder.itemView.setOnFocusChangeListener(null);
            holder.itemView.requestFocus();
            holder.itemView.setOnFocusChangeListener(listener);
        }
    }

    private static boolean isDpadMove(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
