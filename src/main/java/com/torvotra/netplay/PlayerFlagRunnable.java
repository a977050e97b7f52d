/*
 * Binds a PlayerActivity and a boolean to one of two tasks run later: index 0 selects the first
 * flag task and any other index the second, with the flag passed through unchanged.
 */
package com.torvotra.netplay;

public final class PlayerFlagRunnable implements Runnable {
    public final int actionIndex;
    public final PlayerActivity activity;
    public final boolean flag;

    public PlayerFlagRunnable(PlayerActivity activity, boolean flag, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.actionIndex) {
            case 0:
                PlayerActivity.runFirstFlagTask(this.activity, this.flag);
                return;
            default:
                PlayerActivity.runSecondFlagTask(this.activity, this.flag);
                return;
        }
    }
}
