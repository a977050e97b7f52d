/*
 * Forwards a DoH selection from a four-option radio dialog to either the mobile ConfigsActivity
 * (mode 0) or the TV ConfigsActivity (any other mode), passing the four buttons, the dialog, the
 * group and the checked id. The activity field is typed as AppCompatActivity so one class can
 * serve both screens.
 */
package com.torvotra.netplay.activities.mobile;

import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.appcompat.app.AlertDialog;

public final class ConfigsCheckedListener implements RadioGroup.OnCheckedChangeListener {
    // Selects which handler runs.
    public final int mode;

    public final AppCompatActivity activity;

    public final MaterialRadioButton firstButton;

    public final MaterialRadioButton secondButton;

    public final MaterialRadioButton thirdButton;

    public final MaterialRadioButton fourthButton;

    public final AlertDialog settings;

    public ConfigsCheckedListener(AppCompatActivity activity, MaterialRadioButton firstButton, MaterialRadioButton secondButton, MaterialRadioButton thirdButton, MaterialRadioButton fourthButton, AlertDialog settings, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The cast inside each branch is the only check on the activity type: building mode 0 with
        // the TV activity, or mode 1 with the mobile one, throws ClassCastException on the first
        // selection.
        switch (this.mode) {
            case 0:
                ((ConfigsActivity) this.activity).applyDohChoice(this.firstButton, this.secondButton, this.thirdButton, this.fourthButton, this.settings, radioGroup, checkedId);
                return;
            default:
                ((com.torvotra.netplay.activities.tv.ConfigsActivity) this.activity).selectDohOption(this.firstButton, this.secondButton, this.thirdButton, this.fourthButton, this.settings, radioGroup, checkedId);
        }
    }
}
