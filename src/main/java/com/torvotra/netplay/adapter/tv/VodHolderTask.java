/*
 * Runnable that stores a HistoryAdapterTV.VodViewHolder and a position and, when run, plays that
 * position as a movie for type 0 or as a series for any other type. The position is fixed at
 * construction and is not read from the holder again.
 */
package com.torvotra.netplay.adapter.tv;

public final class VodHolderTask implements Runnable {
    // Selects which handler run() calls
    public final int switching_field;
    public final HistoryAdapterTV.VodViewHolder holder;
    public final int position;

    public VodHolderTask(HistoryAdapterTV.VodViewHolder vodViewHolder, int position, int type) {
        this.switching_field = type;
        this.holder = vodViewHolder;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0:
                this.holder.playMovie(this.position);
                return;
            default:
                this.holder.playSeries(this.position);
                return;
        }
    }
}
