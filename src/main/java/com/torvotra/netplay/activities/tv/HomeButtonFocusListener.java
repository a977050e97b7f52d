/*
 * Relays focus changes to four HomeActivity handlers: the update dialog's later and confirm
 * buttons, and the forgot-password text and button. Each is given the stored button, the view and
 * the focus flag.
 */
package com.torvotra.netplay.activities.tv;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class HomeButtonFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final HomeActivity activity;
    public final MaterialButton button;

    public HomeButtonFocusListener(HomeActivity activity, MaterialButton button, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Kinds 0 and 1 cover the update pair and 2 and 3 the forgot-password pair. Any value
        // above 2, not just 3, lands on onForgotPassButtonFocus, as do negative values.
        switch (this.kind) {
            case 0:
                HomeActivity.onUpdateLaterFocus(this.activity, this.button, view, hasFocus);
                return;
            case 1:
                HomeActivity.onUpdateConfirmFocus(this.activity, this.button, view, hasFocus);
                return;
            case 2:
                HomeActivity.onForgotPassTextFocus(this.activity, this.button, view, hasFocus);
                return;
            default:
                HomeActivity.onForgotPassButtonFocus(this.activity, this.button, view, hasFocus);
                return;
        }
    }
}
