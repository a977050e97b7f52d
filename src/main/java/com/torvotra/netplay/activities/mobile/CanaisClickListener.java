/*
 * Routes a click on a CanaisActivity2 view to one of two static handlers on that activity, chosen
 * by the mode fixed at construction: 0 handles back, and any other value handles search.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

public final class CanaisClickListener implements View.OnClickListener {
    // Selects which handler runs.
    public final int mode;

    public final CanaisActivity2 activity;

    public CanaisClickListener(CanaisActivity2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CanaisActivity2.onBackClicked(this.activity, view);
                return;
            default:
                CanaisActivity2.onSearchClicked(this.activity, view);
        }
    }
}
