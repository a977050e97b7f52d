/*
 * Click listener that keeps a HistoryAdapterTV.VodViewHolder and an AlertDialog and, on click,
 * passes the dialog to openDetails for type 0 or to removeHistoryItem for any other type; the
 * clicked view is not used.
 */
package com.torvotra.netplay.adapter.tv;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class VodHolderClickListener implements View.OnClickListener {
    // Selects which handler onClick() calls
    public final int switching_field;
    public final HistoryAdapterTV.VodViewHolder holder;
    /**
     * Holds the AlertDialog passed in as baseActivity, which both handlers receive.
     */
    public final AlertDialog activity;

    public VodHolderClickListener(HistoryAdapterTV.VodViewHolder vodViewHolder, AlertDialog baseActivity, int type) {
        this.switching_field = type;
        this.holder = vodViewHolder;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                this.holder.openDetails(this.activity);
                return;
            default:
                this.holder.removeHistoryItem(this.activity);
                return;
        }
    }
}
