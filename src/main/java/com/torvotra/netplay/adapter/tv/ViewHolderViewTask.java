/*
 * Runnable that later performs a favorite toggle on a CanaisAdapterTV.MViewHolder, using a
 * position and view captured when it was built. Type 0 calls toggleFavFromGrid, type 1
 * toggleFavFromGridAlt and any other type toggleFavFromList.
 */
package com.torvotra.netplay.adapter.tv;

import android.view.View;

public final class ViewHolderViewTask implements Runnable {
    // Selects which handler run() calls
    public final int switching_field;
    public final CanaisAdapterTV.MViewHolder holder;
    /**
     * Stored once and passed through unchanged; run() does not read the holder's current position
     * again.
     */
    public final int position;
    public final View boundView;

    public ViewHolderViewTask(CanaisAdapterTV.MViewHolder mViewHolder, int position, View view, int type) {
        this.switching_field = type;
        this.holder = mViewHolder;
        this.position = position;
        this.boundView = view;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0:
                this.holder.toggleFavFromGrid(this.position, this.boundView);
                return;
            case 1:
                this.holder.toggleFavFromGridAlt(this.position, this.boundView);
                return;
            default:
                this.holder.toggleFavFromList(this.position, this.boundView);
                return;
        }
    }
}
