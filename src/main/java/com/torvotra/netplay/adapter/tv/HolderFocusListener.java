package com.torvotra.netplay.adapter.tv;

import android.view.View;

import com.google.android.material.button.MaterialButton;

/**
 * Focus dispatcher for history rows. Types 0 and 1 cast the bound view to MaterialButton, so they
 * must be built with a button.
 */
public final class HolderFocusListener implements View.OnFocusChangeListener {
    // Selects which handler onFocusChange() calls
    public final int switching_field;
    public final HistoryAdapterTV.VodViewHolder holder;
    public final View boundView;

    public HolderFocusListener(HistoryAdapterTV.VodViewHolder vodViewHolder, View view, int type) {
        this.switching_field = type;
        this.holder = vodViewHolder;
        this.boundView = view;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.switching_field) {
            case 0:
                HistoryAdapterTV.VodViewHolder.handleButtonFocus(this.holder, (MaterialButton) this.boundView, view, hasFocus);
                return;
            case 1:
                HistoryAdapterTV.VodViewHolder.handleOtherButtonFocus(this.holder, (MaterialButton) this.boundView, view, hasFocus);
                return;
            // Other types pass the bound view through without a cast.
            default:
                HistoryAdapterTV.VodViewHolder.handleViewFocus(this.holder, this.boundView, view, hasFocus);
                return;
        }
    }
}
