/*
 * Sends a click to one of three handlers chosen by kind. The two series-details handlers also
 * receive the clicked view.
 */
package com.torvotra.netplay.activities.tv;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 need a DetailsSerieActivityTV. Any other value, say 2 or -1, reaches
        // default and needs an UpdateActivity, or the cast throws when the view is clicked.
        switch (this.kind) {
            case 0:
                DetailsSerieActivityTV.onSeasonsClick((DetailsSerieActivityTV) this.activity, view);
                return;
            case 1:
                DetailsSerieActivityTV.onFavoriteClick((DetailsSerieActivityTV) this.activity, view);
                return;
            default:
                ((UpdateActivity) this.activity).requestInstallPermission();
                return;
        }
    }
}
