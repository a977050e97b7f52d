/*
 * Forwards a click on a PlayerActivity control to one of seven static handlers, chosen by the
 * index fixed in the constructor; each handler receives the activity and the clicked view.
 */
package com.torvotra.netplay;

import android.view.View;

public final class PlayerControlClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final PlayerActivity activity;

    public PlayerControlClickListener(PlayerActivity activity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionIndex) {
            case 0:
                PlayerActivity.onFirstControlClick(this.activity, view);
                return;
            case 1:
                PlayerActivity.onSecondControlClick(this.activity, view);
                return;
            case 2:
                PlayerActivity.onThirdControlClick(this.activity, view);
                return;
            case 3:
                PlayerActivity.onFourthControlClick(this.activity, view);
                return;
            case 4:
                PlayerActivity.onFifthControlClick(this.activity, view);
                return;
            case 5:
                PlayerActivity.onSixthControlClick(this.activity, view);
                return;
            // Index 6 and above, and any negative value, all reach the seventh handler, since no
            // branch rejects an out-of-range index.
            default:
                PlayerActivity.onSeventhControlClick(this.activity, view);
                return;
        }
    }
}
