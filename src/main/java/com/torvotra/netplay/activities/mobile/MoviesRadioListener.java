/*
 * Forwards a sort-order radio choice to MoviesActivity2 (mode 0) or SeriesActivity2 (any other
 * mode), passing the stored dialog, the group and the checked id. The activity field is typed
 * broadly so one listener serves both screens, and a mode that does not match the activity throws
 * ClassCastException on selection.
 */
package com.torvotra.netplay.activities.mobile;

import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;

public final class MoviesRadioListener implements RadioGroup.OnCheckedChangeListener {
    // Selects which handler runs.
    public final int mode;

    public final AppCompatActivity activity;

    public final AlertDialog group;

    public MoviesRadioListener(AppCompatActivity activity, AlertDialog group, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.mode) {
            case 0:
                MoviesActivity2.onSortOptionChecked((MoviesActivity2) this.activity, this.group, radioGroup, checkedId);
                return;
            default:
                ((SeriesActivity2) this.activity).onOrderBySelected(this.group, radioGroup, checkedId);
        }
    }
}
