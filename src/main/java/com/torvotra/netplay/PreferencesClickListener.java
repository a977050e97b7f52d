package com.torvotra.netplay;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.torvotra.netplay.activities.tv.HomeActivity;
import com.torvotra.netplay.utils.Utils;
import com.torvotra.netplay.utils.Utils2;
import com.google.android.material.textfield.TextInputEditText;

public final class PreferencesClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final TextView textViewA;
    public final TextView textViewB;
    public final TextView textViewC;
    public final TextView textViewD;
    public final TextInputEditText inputField;
    public final SharedPreferences preferences;

    public PreferencesClickListener(TextInputEditText inputField, SharedPreferences preferences, TextView textViewA, TextView textViewB, TextView textViewC, TextView textViewD, int actionIndex) {
        this.actionIndex = actionIndex;
        this.inputField = inputField;
        this.preferences = preferences;
        this.textViewA = textViewA;
        this.textViewB = textViewB;
        this.textViewC = textViewC;
        this.textViewD = textViewD;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionIndex) {
            case 0:
                PlayerActivity.onPreferencesDialogClick(this.inputField, this.preferences, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            case 1:
                HomeActivity.checkRecoveryAnswer(this.inputField, this.preferences, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            case 2:
                Utils.checkParentalAnswer(this.inputField, this.preferences, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
            default:
                Utils2.showParentalPassword(this.inputField, this.preferences, this.textViewA, this.textViewB, this.textViewC, this.textViewD, view);
                return;
        }
    }
}
