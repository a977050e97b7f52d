package com.torvotra.netplay.adapter.tv;

import android.view.View;

import app.BaseActivity;

/**
 * Holds the activity alongside the holder, so the activity stays reachable while this listener is
 * attached. Type 0 calls handleActivityClick; every other value calls the other handler.
 */
public final class VodHolderClickListener implements View.OnClickListener {
    // Selects which handler onClick() calls
    public final int switching_field;
    public final HistoryAdapterTV.VodViewHolder holder;
    public final BaseActivity activity;

    public VodHolderClickListener(HistoryAdapterTV.VodViewHolder vodViewHolder, BaseActivity baseActivity, int type) {
        this.switching_field = type;
        this.holder = vodViewHolder;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                HistoryAdapterTV.VodViewHolder.handleActivityClick(this.holder, this.activity, view);
                return;
            default:
                HistoryAdapterTV.VodViewHolder.handleOtherActivityClick(this.holder, this.activity, view);
                return;
        }
    }
}
