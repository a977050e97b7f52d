/*
 * Runnable bound to a HistoryAdapterTV.VodViewHolder that calls openMovieDetails when built with
 * type 0 and openSeriesDetails for any other type, so one holder can defer either action.
 */
package com.torvotra.netplay.adapter.tv;

public final class VodHolderRunnable implements Runnable {
    // Selects which handler run() calls
    public final int switching_field;
    public final HistoryAdapterTV.VodViewHolder holder;

    public VodHolderRunnable(HistoryAdapterTV.VodViewHolder vodViewHolder, int type) {
        this.switching_field = type;
        this.holder = vodViewHolder;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0:
                this.holder.openMovieDetails();
                return;
            default:
                this.holder.openSeriesDetails();
                return;
        }
    }
}
