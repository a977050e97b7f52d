/*
 * Defers one of ten PlayerActivityTV tasks behind a single Runnable type, choosing the task from
 * the index set at construction. The activity is held in a final field, so it stays reachable for
 * as long as the runnable does.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.activities.tv.PlayerActivityTV;

public final class PlayerTvActionRunnable implements Runnable {
    public final int actionIndex;
    public final PlayerActivityTV tvActivity;

    public PlayerTvActionRunnable(PlayerActivityTV tvActivity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.tvActivity = tvActivity;
    }

    @Override
    public final void run() {
        // Indices 0 to 8 map one-to-one onto the first through ninth tasks; for example index 4
        // runs the fifth task.
        switch (this.actionIndex) {
            case 0:
                PlayerActivityTV.runFirstTask(this.tvActivity);
                return;
            case 1:
                PlayerActivityTV.runSecondTask(this.tvActivity);
                return;
            case 2:
                PlayerActivityTV.runThirdTask(this.tvActivity);
                return;
            case 3:
                PlayerActivityTV.runFourthTask(this.tvActivity);
                return;
            case 4:
                PlayerActivityTV.runFifthTask(this.tvActivity);
                return;
            case 5:
                PlayerActivityTV.runSixthTask(this.tvActivity);
                return;
            case 6:
                PlayerActivityTV.runSeventhTask(this.tvActivity);
                return;
            case 7:
                PlayerActivityTV.runEighthTask(this.tvActivity);
                return;
            case 8:
                PlayerActivityTV.runNinthTask(this.tvActivity);
                return;
            // Index 9 and every value outside 0 to 9 run the tenth task.
            default:
                PlayerActivityTV.runTenthTask(this.tvActivity);
                return;
        }
    }
}
