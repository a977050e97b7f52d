/*
 * Click listener that forwards a click to one of two favorite handlers on a
 * CanaisAdapter.MViewHolder.
 */
package com.torvotra.netplay.adapter;

import android.view.View;

public  final class HolderClickListener implements View.OnClickListener {
    public final int kind;
    public final CanaisAdapter.MViewHolder holder;
    public final View view;

        public HolderClickListener(int kind, View view, CanaisAdapter.MViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
        this.view = view;
    }

            @Override
            public  final void onClick(View v) {
            switch (kind) {
                // Kind 0 picks the fav-button handler and any other value the container handler;
                // both get the stored view first and the clicked view second.
                case 0: { holder.onFavButtonClick(view, v); break; }
                default: { holder.onContainerFavClick(view, v); }
            }
        }
    }
