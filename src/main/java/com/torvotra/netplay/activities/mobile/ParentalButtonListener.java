/*
 * Routes a click on ParentalControlActivity to the handler for one content section, chosen by
 * mode: 0 TV, 1 movies, and any other value series, each given the clicked view. The mode is fixed
 * at construction, so each button needs its own instance.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

public final class ParentalButtonListener implements View.OnClickListener {
    // Selects which handler runs.
    public final int mode;

    public final ParentalControlActivity activity;

    public ParentalButtonListener(ParentalControlActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onTvButtonClick(view);
                return;
            case 1:
                this.activity.onMoviesButtonClick(view);
                return;
            default:
                this.activity.onSeriesButtonClick(view);
        }
    }
}
