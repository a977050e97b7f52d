/*
 * Runnable that replays a favorite-state update on one row: it stores the adapter, holder and two
 * flags, and run() casts them to the concrete adapter and holder types that the type value
 * selects. Types 0 and 1 call CanaisAdapterTV methods with an MViewHolder, and any other type
 * calls HistoryAdapterTV with its VodViewHolder.
 */
package com.torvotra.netplay.adapter.tv;

import androidx.recyclerview.widget.RecyclerView;

public final class ListAdapterTask implements Runnable {
    // Selects which handler run() calls
    public final int switching_field;
    public final RecyclerView.Adapter<?> adapter;
    public final RecyclerView.ViewHolder holder;
    public final boolean isFavorite;
    public final boolean isRemoving;

    public ListAdapterTask(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, boolean isFavorite, boolean isRemoving, int type) {
        this.switching_field = type;
        this.adapter = adapter;
        this.holder = holder;
        this.isFavorite = isFavorite;
        this.isRemoving = isRemoving;
    }

    @Override
    public final void run() {
        // The casts are checked only here, so an adapter or holder that does not match the type
        // fails with ClassCastException when the task runs, not when it is built.
        switch (this.switching_field) {
            case 0:
                ((CanaisAdapterTV) this.adapter).updateFavoriteUI((CanaisAdapterTV.MViewHolder) this.holder, this.isFavorite, this.isRemoving);
                return;
            case 1:
                ((CanaisAdapterTV) this.adapter).applyFavoriteUiAlt((CanaisAdapterTV.MViewHolder) this.holder, this.isFavorite, this.isRemoving);
                return;
            default:
                ((HistoryAdapterTV) this.adapter).applyFavoriteVisibility((HistoryAdapterTV.VodViewHolder) this.holder, this.isFavorite, this.isRemoving);
                return;
        }
    }
}
