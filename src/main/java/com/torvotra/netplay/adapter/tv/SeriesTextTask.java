/*
 * Deferred call into SeriesAdapterTV: the task stores two strings and a holder, and run() hands
 * them to loadFavoriteStatus for type 0 or to loadFavoriteStatusSingle for any other type. The
 * strings come before the holder in these calls, the reverse of the CanaisAdapterTV counterpart.
 */
package com.torvotra.netplay.adapter.tv;

public final class SeriesTextTask implements Runnable {
    // Selects which handler run() calls
    public final int switching_field;
    public final SeriesAdapterTV adapter;
    public final String text;
    public final String otherText;
    public final SeriesAdapterTV.SeriesViewHolder holder;

    public SeriesTextTask(SeriesAdapterTV seriesAdapterTV, String text, String otherText, SeriesAdapterTV.SeriesViewHolder seriesViewHolder, int type) {
        this.switching_field = type;
        this.adapter = seriesAdapterTV;
        this.text = text;
        this.otherText = otherText;
        this.holder = seriesViewHolder;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0:
                this.adapter.loadFavoriteStatus(this.text, this.otherText, this.holder);
                return;
            default:
                this.adapter.loadFavoriteStatusSingle(this.text, this.otherText, this.holder);
                return;
        }
    }
}
