/*
 * Serves close and action buttons across several dialogs. Five kinds pass the dialog and view to
 * handlers on the home, playlist, channels or movies screens. Kinds 4, 5, 7, 8 and the default all
 * dismiss the captured dialog, so those values are interchangeable.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/* Click listener that hands the captured dialog and the clicked view to the handler chosen by kind. */
public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog target;

    public MenuClickListener(AlertDialog target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                HomeAccountInfoListener.onRenewDialogButtonClick(target, view);
                return;
            case 1:
                HomeAccountInfoListener.onTodayDialogButtonClick(target, view);
                return;
            case 2:
                PlaylistClickHandler.dismissDialogClick(target, view);
                return;
            case 3:
                CanaisActivity2.onDialogClick(target, view);
                return;
            case 4:
                // Dismissal needs no view, so the clicked view is ignored on this path.
                target.dismiss();
                return;
            case 5:
                target.dismiss();
                return;
            case 6:
                MoviesActivity2.onDialogClick(target, view);
                return;
            case 7:
                target.dismiss();
                return;
            case 8:
                target.dismiss();
                return;
            default:
                target.dismiss();
                return;
        }
    }
}
