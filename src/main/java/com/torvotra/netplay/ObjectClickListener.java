/*
 * Routes a view click to one of three handlers picked by the index fixed at construction. The
 * stored target is cast to the type that branch expects, so a target that does not match its index
 * throws ClassCastException on click.
 */
package com.torvotra.netplay;

import android.view.View;

public final class ObjectClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final Object dispatchTarget;

    public ObjectClickListener(Object target, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dispatchTarget = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionIndex) {
            case 0:
                PlayerActivity.onFirstDialogClick((androidx.appcompat.app.AlertDialog) this.dispatchTarget, view);
                return;
            case 1:
                PlayerActivity.onSecondDialogClick((androidx.appcompat.app.AlertDialog) this.dispatchTarget, view);
                return;
            // Any index other than 0 or 1 lands here, so the target must then be a LoginActivity.
            default:
                ((LoginActivity) this.dispatchTarget).findViewById(R.id.btn_playlists).callOnClick(); // the playlists button's own (anonymous) listener
                return;
        }
    }
}
