package com.torvotra.netplay.activities.mobile;

import android.view.View;

/**
 * Click listener for UpdateActivity. Mode 0 runs the update handler; any other value runs the
 * close handler.
 */
public final class UpdateClickListener implements View.OnClickListener {
    // Selects which handler runs.
    public final int mode;

    public final UpdateActivity activity;

    public UpdateClickListener(UpdateActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                UpdateActivity.onUpdateClicked(this.activity, view);
                break;
            default:
                UpdateActivity.onCloseClicked(this.activity, view);
        }
    }
}
