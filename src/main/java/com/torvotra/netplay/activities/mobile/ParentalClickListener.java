/*
 * Handles the change-password click for either the mobile ParentalControlActivity (mode 0) or
 * ParentalControlActivityTV (any other mode). It passes both text inputs, the stored string, the
 * dialog and the clicked view to that activity's static handler.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torvotra.netplay.activities.tv.ParentalControlActivityTV;
import com.google.android.material.textfield.TextInputEditText;

import dialogs.AppDialog;

public final class ParentalClickListener implements View.OnClickListener {
    // Selects which handler runs.
    public final int mode;

    public final AppCompatActivity activity;

    public final TextInputEditText firstInput;

    public final TextInputEditText secondInput;

    public final String text;

    public final AppDialog settings;

    public ParentalClickListener(AppCompatActivity activity, TextInputEditText firstInput, TextInputEditText secondInput, String text, AppDialog settings, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.text = text;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        // The activity is cast in each branch, so the mode must match the activity type given to
        // the constructor, or the click throws ClassCastException. Both handlers take the same
        // arguments in the same order.
        switch (this.mode) {
            case 0:
                ParentalControlActivity.onChangePasswordClicked((ParentalControlActivity) this.activity, this.firstInput, this.secondInput, this.text, this.settings, view);
                return;
            default:
                ParentalControlActivityTV.onChangePasswordClicked((ParentalControlActivityTV) this.activity, this.firstInput, this.secondInput, this.text, this.settings, view);
        }
    }
}
