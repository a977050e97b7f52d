/*
 * One click listener class serves nine dismiss and cancel actions across HomeActivity$10,
 * HomeActivity$12, ConfigsActivity, HomeActivity and ParentalControlActivityTV. Each is given the
 * stored BaseActivity and the clicked view.
 */
package com.torvotra.netplay.activities.tv;

import android.view.View;

import g.BaseActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Every branch takes this same BaseActivity, so kind alone picks the action and no cast is
     * needed.
     */
    public final BaseActivity handler;

    public MenuClickListener(BaseActivity handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 1 and 2 both go to HomeActivity$12, for the renew notice and the renew reminder. 8
        // or any other unlisted value runs ParentalControlActivityTV.dismissPasswordDialog.
        switch (this.kind) {
            case 0:
                HomeActivity$10.dismissExitDialog(this.handler, view);
                return;
            case 1:
                HomeActivity$12.dismissRenewNotice(this.handler, view);
                return;
            case 2:
                HomeActivity$12.dismissRenewReminder(this.handler, view);
                return;
            case 3:
                ConfigsActivity.dismissUserAgentDialog(this.handler, view);
                return;
            case 4:
                HomeActivity.cancelPinDialog(this.handler, view);
                return;
            case 5:
                HomeActivity.dismissUpdateDialog(this.handler, view);
                return;
            case 6:
                HomeActivity.dismissForgotPassDialog(this.handler, view);
                return;
            case 7:
                ParentalControlActivityTV.dismissPinDialog(this.handler, view);
                return;
            default:
                ParentalControlActivityTV.dismissPasswordDialog(this.handler, view);
                return;
        }
    }
}
