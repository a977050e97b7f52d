/*
 * Runnable that hands a view holder and two boolean flags to one adapter's favorite-display
 * method, chosen by the kind code set at construction.
 */
package com.torvotra.netplay.adapter;

import androidx.recyclerview.widget.RecyclerView;

public  final class BindRunnable implements Runnable {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final boolean first;
    public final boolean second;

        public BindRunnable(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, boolean first, boolean second, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.first = first;
        this.second = second;
    }

            @Override
            public  final void run() {
            // Kind 0 targets CanaisAdapter, 1 HistoryAdapter, 2 VodAdapter and any other value
            // SeriesAdapter; adapter and holder must be of the matching types or the casts throw
            // ClassCastException.
            switch (kind) {
                case 0: {
                ((CanaisAdapter) adapter).applyFavoriteStatus((CanaisAdapter.MViewHolder) holder, first, second);
            return;
                }
                case 1: {
                ((HistoryAdapter) adapter).applyFavVisibility((HistoryAdapter.VodViewHolder) holder, first, second);
            return;
                }
                case 2: {
                ((VodAdapter) adapter).applyFavVisibility((VodAdapter.VodViewHolder) holder, first, second);
            return;
                }
                default: {
                ((SeriesAdapter) adapter).applyFavoriteVisibility((SeriesAdapter.SeriesViewHolder) holder, first, second);
                }
            }
        }
    }
