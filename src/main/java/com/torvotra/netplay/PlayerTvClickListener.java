/*
 * Sends clicks on PlayerActivityTV controls to one of four static handlers chosen by the
 * constructor's index, handing each the activity and the clicked view.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.activities.tv.PlayerActivityTV;
import android.view.View;

public final class PlayerTvClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final PlayerActivityTV tvActivity;

    public PlayerTvClickListener(PlayerActivityTV tvActivity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.tvActivity = tvActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionIndex) {
            case 0:
                PlayerActivityTV.onFirstControlClick(this.tvActivity, view);
                return;
            case 1:
                PlayerActivityTV.onSecondControlClick(this.tvActivity, view);
                return;
            case 2:
                PlayerActivityTV.onThirdControlClick(this.tvActivity, view);
                return;
            // Index 3 and any value outside 0 to 3 reach the fourth handler.
            default:
                PlayerActivityTV.onFourthControlClick(this.tvActivity, view);
                return;
        }
    }
}
