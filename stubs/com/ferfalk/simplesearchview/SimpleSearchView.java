/*
 * Stand-in for the SimpleSearchView library's SimpleSearchView, which the registry does not serve: a
 * search bar (back button, text field, clear button) that lies hidden over the toolbar until
 * showSearch() or a tap on its menu item opens it. It reports opening and closing to its
 * SearchViewListener, and typing, clearing and submitting (the keyboard's search or enter key) to
 * its OnQueryTextListener. closeSearch() empties the field and hides it.
 */
package com.ferfalk.simplesearchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);

        boolean onQueryTextCleared();
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();

        void onSearchViewShownAnimation();

        void onSearchViewClosedAnimation();
    }

    private final EditText editText;
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;
    private boolean open;
    private boolean quiet;

    public SimpleSearchView(Context context) {
        this(context, null);
    }

    public SimpleSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        setBackgroundColor(a.getColor(0, Color.rgb(33, 33, 33)));
        a.recycle();

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = button(context, "\u2190", pad);
        back.setOnClickListener(v -> closeSearch());
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.argb(150, 255, 255, 255));
        editText.setBackground(null);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        TextView clear = button(context, "\u2715", pad);
        clear.setOnClickListener(v -> clearSearch());
        bar.addView(back);
        bar.addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(clear);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!quiet && queryListener != null) queryListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) return false;
            String query = editText.getText().toString();
            if (queryListener == null || !queryListener.onQueryTextSubmit(query)) closeSearch();
            return true;
        });
        setVisibility(GONE);
    }

    private static TextView button(Context context, String glyph, int pad) {
        TextView b = new TextView(context);
        b.setText(glyph);
        b.setTextColor(Color.WHITE);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        b.setPadding(2 * pad, pad, 2 * pad, pad);
        b.setClickable(true);
        b.setFocusable(true);
        return b;
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /** A tap on the item opens the search. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    public boolean isSearchOpen() {
        return open;
    }

    public void showSearch() {
        showSearch(true);
    }

    /**
     * This stub ignores animate: the bar appears at once and onSearchViewShownAnimation is called
     * straight after onSearchViewShown, where the library reveals the bar with an animation and
     * reports its end afterwards.
     */
    public void showSearch(boolean animate) {
        if (open) return;
        open = true;
        setVisibility(VISIBLE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, 0);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
            searchViewListener.onSearchViewShownAnimation();
        }
    }

    public void closeSearch() {
        closeSearch(true);
    }

    /**
     * This stub also ignores animate here: the bar hides at once and both close callbacks come
     * together, where the library animates the closing first.
     */
    public void closeSearch(boolean animate) {
        if (!open && getVisibility() == GONE) return;
        boolean wasOpen = open;
        open = false;
        quiet = true;
        editText.setText("");
        quiet = false;
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        setVisibility(GONE);
        if (wasOpen && searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
            searchViewListener.onSearchViewClosedAnimation();
        }
    }

    /** Empties the field (the clear button) and tells the query listener. */
    private void clearSearch() {
        quiet = true;
        editText.setText("");
        quiet = false;
        if (queryListener != null) queryListener.onQueryTextCleared();
    }
}
