package com.torvotra.netplay.adapter.player;

import android.view.View;

/**
 * Keeps a holder, a position and a view so one of three static MViewHolder calls can run later.
 */
public final class ViewHolderActionRunnable implements Runnable {
    public final int mode;
    public final CanaisAdapterPlayerTV.MViewHolder holder;
    public final int position;
    public final View view;
    public ViewHolderActionRunnable(CanaisAdapterPlayerTV.MViewHolder holder, int position, View view, int mode){
        this.mode = mode;
        this.holder = holder;
        this.position = position;
        this.view = view;
    }
    /**
     * When an object implementing interface <code>Runnable</code> is used
     * to create a thread, starting the thread causes the object's
     * <code>run</code> method to be called in that separately executing
     * thread.
     * <p>
     * The general contract of the method <code>run</code> is that it may
     * take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public final void run() {
        // The arguments are passed as position, view and then holder, which is not the
        // constructor's order. Modes other than 0 and 1 fall to the default branch.
        switch (this.mode) {
            case 0:
                CanaisAdapterPlayerTV.MViewHolder.i(
                        position,
                        view,
                        holder);
                return;
            case 1:
                CanaisAdapterPlayerTV.MViewHolder.g(
                    position,
                    view,
                    holder);
                return;
            default:
                CanaisAdapterPlayerTV.MViewHolder.a(
                    position,
                    view,
                    holder);
                return;
        }
    }
}
