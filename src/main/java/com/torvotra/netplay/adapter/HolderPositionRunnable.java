package com.torvotra.netplay.adapter;

import android.view.View;

/**
 * Carries a captured position and view for CanaisAdapter only. Kind 0 toggles, 1 queries, and any
 * other value calls toggleFavoriteAt.
 */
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
            switch (kind) {
                case 0: { CanaisAdapter.MViewHolder.toggleFavorite(position, view, holder); break; }
                case 1: { CanaisAdapter.MViewHolder.queryFavoriteAt(position, view, holder); break; }
                default: { CanaisAdapter.MViewHolder.toggleFavoriteAt(position, view, holder); }
            }
        }
    }
