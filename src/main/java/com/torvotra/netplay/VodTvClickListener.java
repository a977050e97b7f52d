/*
 * Routes clicks on VodPlayerActivityTV controls to its static handlers by caseId: 0 for play, 1
 * for next, 2 for previous, and any other value for the menu. The clicked view is passed through
 * unchanged.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.activities.tv.VodPlayerActivityTV;
import android.view.View;

public final class VodTvClickListener implements View.OnClickListener {
    public final int caseId;
    public final VodPlayerActivityTV activity;

    public VodTvClickListener(VodPlayerActivityTV vodPlayerActivityTV, int i) {
        this.caseId = i;
        this.activity = vodPlayerActivityTV;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0:
                VodPlayerActivityTV.onPlayClick(this.activity, view);
                return;
            case 1:
                VodPlayerActivityTV.onNextClick(this.activity, view);
                return;
            case 2:
                VodPlayerActivityTV.onPrevClick(this.activity, view);
                return;
            // Any other caseId, including negative values, reaches the menu handler.
            default:
                VodPlayerActivityTV.onMenuClick(this.activity, view);
                return;
        }
    }
}
