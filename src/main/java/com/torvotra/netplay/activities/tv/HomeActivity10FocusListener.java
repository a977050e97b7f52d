/*
 * Forwards focus changes to the exit cancel or exit confirm focus handler of a HomeActivity$10,
 * with kind choosing which.
 */
package com.torvotra.netplay.activities.tv;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class HomeActivity10FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final HomeActivity$10 target;
    public final MaterialButton button;

    public HomeActivity10FocusListener(HomeActivity$10 target, MaterialButton button, int kind) {
        this.kind = kind;
        this.target = target;
        this.button = button;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only 0 selects the cancel handler; 1 or any other value selects confirm. Both receive
        // the stored button, the view and the focus flag.
        switch (this.kind) {
            case 0:
                HomeActivity$10.onExitCancelFocus(this.target, this.button, view, hasFocus);
                return;
            default:
                HomeActivity$10.onExitConfirmFocus(this.target, this.button, view, hasFocus);
                return;
        }
    }
}
