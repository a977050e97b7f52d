/*
 * Focus listener for a HistoryAdapterTV.VodViewHolder that forwards each focus change, together
 * with a view captured at construction, to one of three holder methods chosen by the type passed
 * in. Types 0 and 1 cast the captured view to MaterialButton, so they need a button there, while
 * any other type passes it uncast to applyFocusScale.
 */
package com.torvotra.netplay.adapter.tv;

import android.view.View;

import com.google.android.material.button.MaterialButton;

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
                this.holder.applyFocusColor((MaterialButton) this.boundView, view, hasFocus);
                return;
            case 1:
                this.holder.applyFocusColorAlt((MaterialButton) this.boundView, view, hasFocus);
                return;
            default:
                this.holder.applyFocusScale(this.boundView, view, hasFocus);
                return;
        }
    }
}
