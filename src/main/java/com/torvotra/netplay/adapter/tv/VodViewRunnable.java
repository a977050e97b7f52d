/*
 * Defers a favourite toggle for a VOD row, capturing the holder, the adapter position and a view;
 * kind 0 runs toggleFavorite and any other kind runs toggleFavoriteSilently with the same two
 * values.
 */
package com.torvotra.netplay.adapter.tv;

import android.view.View;

public final class VodViewRunnable implements Runnable {
    public final int kind;
    public final VodAdapterTV.VodViewHolder holder;
    public final int position;
    public final View view;

    public VodViewRunnable(VodAdapterTV.VodViewHolder vodViewHolder, int position, View view, int kind) {
        this.kind = kind;
        this.holder = vodViewHolder;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The position used is the one captured at construction, so if the list changes
                // before the runnable runs, it is still passed unchanged.
                int position = this.position;
                View view = this.view;
                this.holder.toggleFavorite(position, view);
                return;
            }
            default: {
                int position = this.position;
                View view = this.view;
                this.holder.toggleFavoriteSilently(position, view);
                return;
            }
        }
    }
}
