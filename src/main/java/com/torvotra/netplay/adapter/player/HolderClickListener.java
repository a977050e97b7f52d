/*
 * Forwards a click to one of two static handlers on MViewHolder, chosen by the mode fixed at
 * construction. Each handler receives the stored holder, the view captured when the listener was
 * built, and the view that was actually clicked.
 */
package com.torvotra.netplay.adapter.player;

import android.view.View;

public final class HolderClickListener implements View.OnClickListener {
    public final int mode;
    public final CanaisAdapterPlayerTV.MViewHolder holder;
    public final View view;
    public HolderClickListener(int mode, View view, CanaisAdapterPlayerTV.MViewHolder holder){
        this.mode = mode;
        this.holder = holder;
        this.view = view;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {
        // Only mode 0 routes to f; every other value, negatives included, falls through to e.
        switch (this.mode) {
            case 0:
                CanaisAdapterPlayerTV.MViewHolder.f(
                        this.holder,
                        this.view,
                        view);
                return;
            default:
                CanaisAdapterPlayerTV.MViewHolder.e(
                        this.holder,
                        this.view,
                        view);
                return;
        }
    }
}
