/*
 * Opens a dialog on the parental control activity when run. Kind 0 shows the forgot-password
 * dialog and any other value shows the PIN dialog.
 */
package com.torvotra.netplay.activities.mobile;

public final class ParentalDialogRunner implements Runnable {
    public final int kind;
    public final ParentalControlActivity target;

    public ParentalDialogRunner(ParentalControlActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.showForgotPassDialog();
                return;
            default:
                target.showPinDialog();
                return;
        }
    }
}
