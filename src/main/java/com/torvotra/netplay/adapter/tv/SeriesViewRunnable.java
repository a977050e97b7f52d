/*
 * Captures a series row holder, its adapter position and a view so a favourite toggle can run
 * later as a Runnable; the kind picks which of the holder's two toggle methods receives them.
 */
package com.torvotra.netplay.adapter.tv;

import android.view.View;

public final class SeriesViewRunnable implements Runnable {
    public final int kind;
    public final SeriesAdapterTV.SeriesViewHolder holder;
    public final int position;
    public final View view;

    public SeriesViewRunnable(SeriesAdapterTV.SeriesViewHolder seriesViewHolder, int position, View view, int kind) {
        this.kind = kind;
        this.holder = seriesViewHolder;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void run() {
        // Only 0 selects toggleFavorite; any other kind runs toggleFavoriteInline, which is what
        // SwitchClickListener requests with kind 1.
        switch (this.kind) {
            case 0: {
                int position = this.position;
                View view = this.view;
                this.holder.toggleFavorite(position, view);
                return;
            }
            default: {
                int position = this.position;
                View view = this.view;
                this.holder.toggleFavoriteInline(position, view);
                return;
            }
        }
    }
}
