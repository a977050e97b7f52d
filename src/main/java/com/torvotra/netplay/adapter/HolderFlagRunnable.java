/*
 * Runnable that passes one stored boolean to one of three favorite-display methods on a
 * CanaisAdapter.MViewHolder.
 */
package com.torvotra.netplay.adapter;

public  final class HolderFlagRunnable implements Runnable {
    public final int kind;
    public final CanaisAdapter.MViewHolder holder;
    public final boolean flag;

        public HolderFlagRunnable(CanaisAdapter.MViewHolder holder, boolean flag, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.flag = flag;
    }

            @Override
            public  final void run() {
            // Kind 0 updates the indicators, 1 applies the state, and any other value tints the
            // icon.
            switch (kind) {
                case 0: { holder.updateFavIndicators(flag); break; }
                case 1: { holder.applyFavState(flag); break; }
                default: { holder.tintFavIcon(flag); }
            }
        }
    }
