/*
 * Pairs a PlayerActivityTV with a LiveChannel for a deferred call: index 0 runs the first channel
 * task, any other index runs the second, and both receive the same stored channel.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.activities.tv.PlayerActivityTV;
import com.torvotra.netplay.models.LiveChannel;

public final class PlayerTvChannelRunnable implements Runnable {
    public final int actionIndex;
    public final PlayerActivityTV tvActivity;
    public final LiveChannel channel;

    public PlayerTvChannelRunnable(PlayerActivityTV tvActivity, LiveChannel channel, int actionIndex) {
        this.actionIndex = actionIndex;
        this.tvActivity = tvActivity;
        this.channel = channel;
    }

    @Override
    public final void run() {
        switch (this.actionIndex) {
            case 0:
                PlayerActivityTV.runFirstChannelTask(this.tvActivity, this.channel);
                return;
            // No value is rejected, so any index but 0 selects the second task.
            default:
                PlayerActivityTV.runSecondChannelTask(this.tvActivity, this.channel);
                return;
        }
    }
}
