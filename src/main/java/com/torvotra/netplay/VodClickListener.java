/*
 * Routes clicks on VodPlayerActivity controls to one of four static handlers, chosen by the
 * constructor's index and given the activity and the clicked view.
 */
package com.torvotra.netplay;

import android.view.View;

public final class VodClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final VodPlayerActivity vodActivity;

    public VodClickListener(VodPlayerActivity vodActivity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.vodActivity = vodActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionIndex) {
            case 0:
                VodPlayerActivity.onFirstControlClick(this.vodActivity, view);
                return;
            case 1:
                VodPlayerActivity.onSecondControlClick(this.vodActivity, view);
                return;
            case 2:
                VodPlayerActivity.onThirdControlClick(this.vodActivity, view);
                return;
            // Index 3 and anything outside 0 to 3 fall through to the fourth handler.
            default:
                VodPlayerActivity.onFourthControlClick(this.vodActivity, view);
                return;
        }
    }
}
