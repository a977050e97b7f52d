package com.torvotra.netplay.activities.mobile;

import android.widget.RadioGroup;

import com.google.android.material.radiobutton.MaterialRadioButton;

import dialogs.AppDialog;

/**
 * Two-button radio listener for the mobile ConfigsActivity. The same pair of buttons and dialog
 * serve three settings, chosen by mode.
 */
public final class ConfigsCheckListener implements RadioGroup.OnCheckedChangeListener {
    // Selects which handler runs.
    public final int mode;

    public final ConfigsActivity activity;

    public final MaterialRadioButton firstButton;

    public final MaterialRadioButton secondButton;

    public final AppDialog settings;

    /**
     * No cast is needed later, because activity is already typed as ConfigsActivity.
     */
    public ConfigsCheckListener(ConfigsActivity activity, MaterialRadioButton firstButton, MaterialRadioButton secondButton, AppDialog settings, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Mode 0 sets player type, 1 sets stream format, and any other value sets language.
        switch (this.mode) {
            case 0:
                ConfigsActivity.selectPlayerType(this.activity, this.firstButton, this.secondButton, this.settings, radioGroup, checkedId);
                return;
            case 1:
                ConfigsActivity.selectStreamFormat(this.activity, this.firstButton, this.secondButton, this.settings, radioGroup, checkedId);
                return;
            default:
                ConfigsActivity.selectLanguage(this.activity, this.firstButton, this.secondButton, this.settings, radioGroup, checkedId);
        }
    }
}
