/*
 * Carries a VOD adapter, one of its row holders and two flags so a favourite update can run later
 * as a Runnable. Kind 0 forwards the flags to updateFavoriteUiOnMain and any other kind forwards
 * them, in the same order, to setFavoriteIndicators.
 */
package com.torvotra.netplay.adapter.tv;

public final class VodFlagRunnable implements Runnable {
    public final int kind;
    public final VodAdapterTV adapter;
    public final VodAdapterTV.VodViewHolder holder;
    public final boolean flagA;
    public final boolean flagB;

    public VodFlagRunnable(VodAdapterTV vodAdapterTV, VodAdapterTV.VodViewHolder vodViewHolder, boolean flagA, boolean flagB, int kind) {
        this.kind = kind;
        this.adapter = vodAdapterTV;
        this.holder = vodViewHolder;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final void run() {
        // Any value other than 0 reaches setFavoriteIndicators, and both branches pass the flags
        // fixed at construction.
        switch (this.kind) {
            case 0: {
                boolean flagA = this.flagA;
                boolean flagB = this.flagB;
                this.adapter.updateFavoriteUiOnMain(this.holder, flagA, flagB);
                return;
            }
            default: {
                boolean flagA = this.flagA;
                boolean flagB = this.flagB;
                this.adapter.setFavoriteIndicators(this.holder, flagA, flagB);
                return;
            }
        }
    }
}
