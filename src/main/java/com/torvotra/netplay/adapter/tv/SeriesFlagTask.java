/*
 * Runnable that captures a SeriesAdapterTV, one of its holders and two flags, and when run passes
 * them to the adapter's updateFavoriteUI. Both switch branches make the same call with the same
 * arguments, so the type stored at construction does not change what happens.
 */
package com.torvotra.netplay.adapter.tv;

public final class SeriesFlagTask implements Runnable {
    // Selects which handler run() calls
    public final int switching_field;
    public final SeriesAdapterTV adapter;
    public final SeriesAdapterTV.SeriesViewHolder holder;
    public final boolean isFavorite;
    public final boolean isRemoving;

    public SeriesFlagTask(SeriesAdapterTV seriesAdapterTV, SeriesAdapterTV.SeriesViewHolder seriesViewHolder, boolean isFavorite, boolean isRemoving, int type) {
        this.switching_field = type;
        this.adapter = seriesAdapterTV;
        this.holder = seriesViewHolder;
        this.isFavorite = isFavorite;
        this.isRemoving = isRemoving;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0:
                this.adapter.updateFavoriteUI(this.holder, this.isFavorite, this.isRemoving);
                return;
            default:
                this.adapter.updateFavoriteUI(this.holder, this.isFavorite, this.isRemoving);
                return;
        }
    }
}
