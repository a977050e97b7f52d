/*
 * Packages a favourite-indicator visibility update for one series row as a Runnable, so the
 * holder, the selected flag and a choice of updater can be captured now and run later.
 */
package com.torvotra.netplay.adapter.tv;

public final class SeriesFlagRunnable implements Runnable {
    public final int kind;
    public final SeriesAdapterTV.SeriesViewHolder holder;
    public final boolean selected;

    public SeriesFlagRunnable(SeriesAdapterTV.SeriesViewHolder seriesViewHolder, boolean selected, int kind) {
        this.kind = kind;
        this.holder = seriesViewHolder;
        this.selected = selected;
    }

    @Override
    public final void run() {
        // Kind 0 calls the on-focus updater; every other value, not only 1, falls through to the
        // plain updater.
        switch (this.kind) {
            case 0:
                SeriesAdapterTV.SeriesViewHolder.updateFavIndicatorVisibilityOnFocus(this.holder, this.selected);
                return;
            default:
                SeriesAdapterTV.SeriesViewHolder.updateFavIndicatorVisibility(this.holder, this.selected);
                return;
        }
    }
}
