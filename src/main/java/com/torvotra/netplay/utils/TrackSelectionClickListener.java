/*
 * Forwards a click to one of two static handlers on TrackSelectionDialog, passing the stored
 * dialog and the clicked view: action 0 calls onClickPrimary and every other value calls
 * onClickSecondary.
 */
package com.torvotra.netplay.utils;

import android.view.View;

public final class TrackSelectionClickListener implements View.OnClickListener {
    public final int action;
    public final TrackSelectionDialog dialog;

    public TrackSelectionClickListener(TrackSelectionDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                TrackSelectionDialog.onClickPrimary(this.dialog, v);
                return;
            default:
                TrackSelectionDialog.onClickSecondary(this.dialog, v);
                return;
        }
    }
}
