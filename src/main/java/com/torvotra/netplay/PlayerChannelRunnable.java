/*
 * Carries a PlayerActivity and a LiveChannel into a task run later; index 0 runs the first channel
 * task and every other value runs the second.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.models.LiveChannel;

public final class PlayerChannelRunnable implements Runnable {
    public final int actionIndex;
    public final PlayerActivity activity;
    public final LiveChannel channel;

    public PlayerChannelRunnable(PlayerActivity activity, LiveChannel channel, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
        // The channel reference is kept as given, so the task sees the same object the caller
        // passed.
        this.channel = channel;
    }

    @Override
    public final void run() {
        switch (this.actionIndex) {
            case 0:
                PlayerActivity.runFirstChannelTask(this.activity, this.channel);
                return;
            default:
                PlayerActivity.runSecondChannelTask(this.activity, this.channel);
                return;
        }
    }
}
