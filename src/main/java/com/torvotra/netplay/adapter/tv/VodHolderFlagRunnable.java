/*
 * Defers a favourite-indicator visibility change for a VOD row: kind 0 calls
 * applyFavIndicatorVisibility and any other kind calls applyFavIndicatorVisibilityAlt, each with
 * the enabled flag captured at construction.
 */
package com.torvotra.netplay.adapter.tv;

public final class VodHolderFlagRunnable implements Runnable {
    public final int kind;
    public final VodAdapterTV.VodViewHolder holder;
    public final boolean enabled;

    public VodHolderFlagRunnable(VodAdapterTV.VodViewHolder vodViewHolder, boolean enabled, int kind) {
        this.kind = kind;
        this.holder = vodViewHolder;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.holder.applyFavIndicatorVisibility(this.enabled);
                return;
            default:
                this.holder.applyFavIndicatorVisibilityAlt(this.enabled);
                return;
        }
    }
}
