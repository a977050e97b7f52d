package com.torvotra.netplay.adapter.player;

/**
 * Keeps owner, holder and two flags so the call can run later. The flags are passed on in the same
 * order, enabled and then visible.
 */
public final class HolderFlagRunnable implements Runnable {
    public final int mode;
    public final CanaisAdapterPlayerTV owner;
    public final CanaisAdapterPlayerTV.MViewHolder holder;
    public final boolean enabled;
    public final boolean visible;
    public HolderFlagRunnable(CanaisAdapterPlayerTV owner, CanaisAdapterPlayerTV.MViewHolder holder, boolean enabled, boolean visible, int mode){
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.enabled = enabled;
        this.visible = visible;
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
        // Only mode 0 is told apart. Every other value, including negatives, takes the default
        // branch.
        switch (this.mode) {
            case 0:
                owner.updateFavoriteUI(
                holder,
                enabled,
                visible);
                return;
            default:
                owner.updateFavoriteUI(
                holder,
                enabled,
                visible);
                return;
        }
    }
}
