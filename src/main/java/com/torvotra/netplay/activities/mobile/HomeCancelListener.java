/*
 * Forwards a dialog cancel event to the home account-info listener. Kind 0 selects the renew
 * dialog handler and any other value the today dialog handler, the same numbering
 * HomeDismissListener uses.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.DialogInterface;

public final class HomeCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final HomeAccountInfoListener target;

    public HomeCancelListener(HomeAccountInfoListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                target.onRenewDialogCancelled(dialog);
                return;
            default:
                target.onTodayDialogCancelled(dialog);
                return;
        }
    }
}
