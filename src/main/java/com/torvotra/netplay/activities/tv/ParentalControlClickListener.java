/*
 * A click listener that switches the parental control screen to its TV, movies or series tab, as
 * kind selects.
 */
package com.torvotra.netplay.activities.tv;

import android.view.View;

public final class ParentalControlClickListener implements View.OnClickListener {
    public final int kind;
    public final ParentalControlActivityTV activity;

    public ParentalControlClickListener(ParentalControlActivityTV activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // These are instance calls on the activity, not static helpers. Kind 0 selects TV, 1
        // movies, and any other value series.
        switch (this.kind) {
            case 0:
                this.activity.onTvTabClick(view);
                return;
            case 1:
                this.activity.onMoviesTabClick(view);
                return;
            default:
                this.activity.onSeriesTabClick(view);
                return;
        }
    }
}
