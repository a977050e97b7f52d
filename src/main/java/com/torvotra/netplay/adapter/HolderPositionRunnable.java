/*
 * Runnable that calls one of three position-based favorite methods on a CanaisAdapter.MViewHolder
 * with the stored adapter position and view.
 */
package com.torvotra.netplay.adapter;

import android.view.View;

public  final class HolderPositionRunnable implements Runnable {
    public final int kind;
    public final CanaisAdapter.MViewHolder holder;
    public final int position;
    public final View view;

        public HolderPositionRunnable(CanaisAdapter.MViewHolder holder, int position, View view, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.position = position;
        this.view = view;
    }

            @Override
            public  final void run() {
            // Kind 0 toggles, 1 queries and any other value calls the position toggle variant; the
            // position was fixed at construction and is not re-read here.
            switch (kind) {
                case 0: { holder.toggleFavorite(position, view); break; }
                case 1: { holder.queryFavoriteAt(position, view); break; }
                default: { holder.toggleFavoriteAt(position, view); }
            }
        }
    }
