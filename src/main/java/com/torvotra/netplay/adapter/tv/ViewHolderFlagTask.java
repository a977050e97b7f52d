/*
 * Runnable that applies one stored boolean to a CanaisAdapterTV.MViewHolder when run, calling
 * setFavIndicatorState for type 0, setFavIndicatorStateAlt for type 1 and setIconFavColor for any
 * other type. The flag is fixed at construction, so each new state needs a new task.
 */
package com.torvotra.netplay.adapter.tv;

public final class ViewHolderFlagTask implements Runnable {
    // Selects which handler run() calls
    public final int switching_field;
    public final CanaisAdapterTV.MViewHolder holder;
    public final boolean flag;

    public ViewHolderFlagTask(CanaisAdapterTV.MViewHolder mViewHolder, boolean flag, int type) {
        this.switching_field = type;
        this.holder = mViewHolder;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0:
                this.holder.setFavIndicatorState(this.flag);
                return;
            case 1:
                this.holder.setFavIndicatorStateAlt(this.flag);
                return;
            default:
                this.holder.setIconFavColor(this.flag);
                return;
        }
    }
}
