/*
 * Reacts to a radio group's checked change by calling one of three ConfigsActivity selection
 * methods, chosen by kind, for stream format, player or interface.
 */
package com.torvotra.netplay.activities.tv;

import android.widget.RadioGroup;

import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.appcompat.app.AlertDialog;

public final class ConfigsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final ConfigsActivity activity;
    public final MaterialRadioButton firstButton;
    public final MaterialRadioButton secondButton;
    /**
     * Passed through unchanged, together with both radio buttons, to whichever selection method
     * runs; this class never reads it.
     */
    public final AlertDialog handler;

    public ConfigsRadioListener(ConfigsActivity activity, MaterialRadioButton firstButton, MaterialRadioButton secondButton, AlertDialog handler, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.handler = handler;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // checkedId is the id RadioGroup reports for the newly checked button, or -1 when the
        // check is cleared, and it is forwarded as is. Kind 0 selects format, kind 1 player, and
        // any other value interface.
        switch (this.kind) {
            case 0:
                this.activity.selectFormatStreamOption(this.firstButton, this.secondButton, this.handler, radioGroup, checkedId);
                return;
            case 1:
                this.activity.selectPlayerOption(this.firstButton, this.secondButton, this.handler, radioGroup, checkedId);
                return;
            default:
                this.activity.selectInterfaceOption(this.firstButton, this.secondButton, this.handler, radioGroup, checkedId);
                return;
        }
    }
}
