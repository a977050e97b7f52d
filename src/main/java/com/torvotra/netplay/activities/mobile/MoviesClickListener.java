/*
 * Routes a click on MoviesActivity2 to one of three static handlers on it, chosen by mode: 0 back,
 * 1 search, and any other value sort. The activity is passed explicitly because the handlers are
 * static and take it as their first argument.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

public final class MoviesClickListener implements View.OnClickListener {
    // Selects which handler runs.
    public final int mode;

    public final MoviesActivity2 activity;

    public MoviesClickListener(MoviesActivity2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MoviesActivity2.onBackClicked(this.activity, view);
                return;
            case 1:
                MoviesActivity2.onSearchClicked(this.activity, view);
                return;
            default:
                MoviesActivity2.onSortClicked(this.activity, view);
        }
    }
}
