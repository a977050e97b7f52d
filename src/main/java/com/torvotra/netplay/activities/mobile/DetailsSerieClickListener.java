/*
 * Lets one click listener class serve three different views of the series details screen. Kind,
 * fixed at construction, decides which static handler receives the target activity and the clicked
 * view.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

public final class DetailsSerieClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailsSerieActivity target;

    public DetailsSerieClickListener(DetailsSerieActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DetailsSerieActivity.onViewClick(target, view);
                return;
            case 1:
                DetailsSerieActivity.onSecondViewClick(target, view);
                return;
            // Reached for every kind other than 0 and 1.
            default:
                DetailsSerieActivity.onThirdViewClick(target, view);
                return;
        }
    }
}
