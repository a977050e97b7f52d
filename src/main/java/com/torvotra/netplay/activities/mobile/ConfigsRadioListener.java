/*
 * Forwards an auto-update-time selection from an eight-option radio dialog to the mobile
 * ConfigsActivity when mode is 0, or to the TV ConfigsActivity for any other mode. Android
 * supplies only the group and the checked id, so the eight buttons and the dialog are captured at
 * construction and handed on with them unchanged.
 */
package com.torvotra.netplay.activities.mobile;

import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.appcompat.app.AlertDialog;

public final class ConfigsRadioListener implements RadioGroup.OnCheckedChangeListener {
    // Selects which handler runs.
    public final int mode;

    public final AppCompatActivity activity;

    public final MaterialRadioButton firstButton;

    public final MaterialRadioButton secondButton;

    public final MaterialRadioButton thirdButton;

    public final MaterialRadioButton fourthButton;

    /**
     * The buttons are passed in constructor order, first to eighth, and both receiving methods
     * take them in that same order, so swapping two constructor arguments swaps them in the
     * handler as well.
     */
    public final MaterialRadioButton fifthButton;

    public final MaterialRadioButton sixthButton;

    public final MaterialRadioButton seventhButton;

    public final MaterialRadioButton eighthButton;

    public final AlertDialog settings;

    public ConfigsRadioListener(AppCompatActivity activity, MaterialRadioButton firstButton, MaterialRadioButton secondButton, MaterialRadioButton thirdButton, MaterialRadioButton fourthButton, MaterialRadioButton fifthButton, MaterialRadioButton sixthButton, MaterialRadioButton seventhButton, MaterialRadioButton eighthButton, AlertDialog settings, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
        this.eighthButton = eighthButton;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Mode and activity type must agree: the activity is cast only here, so a mismatch throws
        // ClassCastException when an option is checked, not when the listener is built.
        switch (this.mode) {
            case 0:
                ((ConfigsActivity) this.activity).applyAutoUpdateTimeChoice(this.firstButton, this.secondButton, this.thirdButton, this.fourthButton, this.fifthButton, this.sixthButton, this.seventhButton, this.eighthButton, this.settings, radioGroup, checkedId);
                return;
            default:
                ((com.torvotra.netplay.activities.tv.ConfigsActivity) this.activity).selectAutoUpdateTime(this.firstButton, this.secondButton, this.thirdButton, this.fourthButton, this.fifthButton, this.sixthButton, this.seventhButton, this.eighthButton, this.settings, radioGroup, checkedId);
        }
    }
}
