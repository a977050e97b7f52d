/*
 * Click listener that routes an item click to the holder's own click handler, casting the holder
 * according to kind.
 */
package com.torvotra.netplay.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public  final class HolderItemClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;

        public HolderItemClickListener(RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

            @Override
            public  final void onClick(View v) {
            // Kind 0 expects a CanaisAdapter holder, 1 a VodAdapter holder and any other value a
            // SeriesAdapter holder; a mismatched holder throws ClassCastException.
            switch (kind) {
                case 0: { ((CanaisAdapter.MViewHolder) holder).onItemClick(v); break; }
                case 1: { ((VodAdapter.VodViewHolder) holder).onItemClick(v); break; }
                default: { ((SeriesAdapter.SeriesViewHolder) holder).handleItemClick(v); }
            }
        }
    }
