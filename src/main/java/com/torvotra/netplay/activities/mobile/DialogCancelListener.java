/*
 * Forwards a dialog cancel to the activity that built it, chosen by mode: 0 CanaisActivity2, 1
 * MoviesActivity2, and any other value SeriesActivity2's PIN-dialog handler.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    // Selects which handler runs.
    public final int mode;

    public final AppCompatActivity activity;

    /**
     * Supplied once at construction and passed unchanged to whichever handler mode selects,
     * together with the cancelled dialog.
     */
    public final int value;

    public DialogCancelListener(AppCompatActivity activity, int value, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                CanaisActivity2.onDialogCancelled((CanaisActivity2) this.activity, this.value, dialogInterface);
                return;
            case 1:
                MoviesActivity2.onDialogCancelled((MoviesActivity2) this.activity, this.value, dialogInterface);
                return;
            default:
                ((SeriesActivity2) this.activity).onPinDialogCancel(this.value, dialogInterface);
                return;
        }
    }
}
