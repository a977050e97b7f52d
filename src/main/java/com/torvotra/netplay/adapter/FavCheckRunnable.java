/*
 * Runnable that starts a favorite-status check for one holder, routing two strings and the holder
 * to the adapter picked by the kind code; for VodAdapter the strings are the stream id and the
 * category id.
 */
package com.torvotra.netplay.adapter;

import androidx.recyclerview.widget.RecyclerView;

public  final class FavCheckRunnable implements Runnable {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final String first;
    public final String second;
    public final RecyclerView.ViewHolder holder;

        public FavCheckRunnable(RecyclerView.Adapter adapter, String first, String second, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.first = first;
        this.second = second;
        this.holder = holder;
    }

            @Override
            public  final void run() {
            // Same mapping as the bind runnable: 0 CanaisAdapter, 1 HistoryAdapter, 2 VodAdapter,
            // anything else SeriesAdapter, and the casts throw if the types do not match.
            switch (kind) {
                case 0: {
                CanaisAdapter j = (CanaisAdapter) adapter;
            CanaisAdapter.MViewHolder k = (CanaisAdapter.MViewHolder) holder;
            j.checkFavoriteStatus(k, first, second);
            return;
                }
                case 1: {
                HistoryAdapter j = (HistoryAdapter) adapter;
            HistoryAdapter.VodViewHolder k = (HistoryAdapter.VodViewHolder) holder;
            j.checkFavoriteStatus(k, first, second);
            return;
                }
                case 2: {
                VodAdapter j = (VodAdapter) adapter;
            VodAdapter.VodViewHolder k = (VodAdapter.VodViewHolder) holder;
            // queryFavStatus takes the strings first and the holder last, and runs its database
            // lookups on whatever thread runs this Runnable before posting the result to the item
            // view.
            j.queryFavStatus(first, second, k);
            return;
                }
                default: {
                SeriesAdapter j = (SeriesAdapter) adapter;
            SeriesAdapter.SeriesViewHolder k = (SeriesAdapter.SeriesViewHolder) holder;
            j.checkFavoriteStatus(k, first, second);
                }
            }
        }
    }
