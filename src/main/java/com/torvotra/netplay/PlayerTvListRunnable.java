/*
 * Hands a PlayerActivityTV and a raw List to one of two list tasks when run; index 0 picks the
 * first task and any other index the second.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.activities.tv.PlayerActivityTV;
import java.util.List;

public final class PlayerTvListRunnable implements Runnable {
    public final int actionIndex;
    public final PlayerActivityTV tvActivity;
    /**
     * The caller's list reference is kept as is, so changes made to it before run are seen by the
     * task.
     */
    public final List list;

    public PlayerTvListRunnable(PlayerActivityTV tvActivity, List list, int actionIndex) {
        this.actionIndex = actionIndex;
        this.tvActivity = tvActivity;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (this.actionIndex) {
            case 0:
                PlayerActivityTV.runFirstListTask(this.tvActivity, this.list);
                return;
            default:
                PlayerActivityTV.runSecondListTask(this.tvActivity, this.list);
                return;
        }
    }
}
