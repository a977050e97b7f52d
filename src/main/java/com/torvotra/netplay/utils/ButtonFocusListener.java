/*
 * Routes a button's focus changes to one of four highlight styles, chosen by an integer action
 * fixed when the listener is built, so one class can serve mobile, TV and dialog buttons. On every
 * change it passes the stored button and activity, plus the view and focus flag, to the chosen
 * helper.
 */
package com.torvotra.netplay.utils;

import android.app.Activity;
import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class ButtonFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final MaterialButton button;
    public final Activity activity;

    public ButtonFocusListener(MaterialButton button, Activity activity, int action) {
        this.action = action;
        this.button = button;
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Actions 0, 1 and 2 each pick one style; any other value, such as 3, falls to
        // setButtonFocusBackground.
        switch (this.action) {
            case 0:
                Utils.highlightButtonMobile(this.button, this.activity, view, hasFocus);
                return;
            case 1:
                Utils.highlightButtonTV(this.button, this.activity, view, hasFocus);
                return;
            case 2:
                Utils2.setButtonFocusColors(this.button, this.activity, view, hasFocus);
                return;
            default:
                Utils2.setButtonFocusBackground(this.button, this.activity, view, hasFocus);
                return;
        }
    }
}
