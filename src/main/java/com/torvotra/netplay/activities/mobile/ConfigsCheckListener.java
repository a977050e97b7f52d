/*
 * Forwards a radio-group selection from a ConfigsActivity settings dialog to one of three apply
 * methods, chosen by mode: 0 the player choice, 1 the stream format, and any other value the
 * interface. Each call receives both stored buttons, the dialog, the group and the checked id
 * unchanged.
 */
package com.torvotra.netplay.activities.mobile;

import android.widget.RadioGroup;

import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.appcompat.app.AlertDialog;

public final class ConfigsCheckListener implements RadioGroup.OnCheckedChangeListener {
    // Selects which handler runs.
    public final int mode;

    public final ConfigsActivity activity;

    /**
     * Captured at construction because Android hands the handler only the group and the checked
     * id, while the apply methods also need the dialog's buttons and the dialog itself.
     */
    public final MaterialRadioButton firstButton;

    public final MaterialRadioButton secondButton;

    public final AlertDialog settings;

    public ConfigsCheckListener(ConfigsActivity activity, MaterialRadioButton firstButton, MaterialRadioButton secondButton, AlertDialog settings, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.mode) {
            case 0:
                this.activity.applyPlayerChoice(this.firstButton, this.secondButton, this.settings, radioGroup, checkedId);
                return;
            case 1:
                this.activity.applyFormatStreamChoice(this.firstButton, this.secondButton, this.settings, radioGroup, checkedId);
                return;
            default:
                this.activity.applyInterfaceChoice(this.firstButton, this.secondButton, this.settings, radioGroup, checkedId);
        }
    }
}
