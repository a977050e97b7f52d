/*
 * Forwards a dialog dismiss event to the home account-info listener. Kind 0 reaches the renew
 * dialog handler and every other value the today dialog handler, matching the numbering of cancel
 * events.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.DialogInterface;

public final class HomeDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final HomeAccountInfoListener target;

    public HomeDismissListener(HomeAccountInfoListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                target.onRenewDialogDismissed(dialog);
                return;
            default:
                target.onTodayDialogDismissed(dialog);
                return;
        }
    }
}
