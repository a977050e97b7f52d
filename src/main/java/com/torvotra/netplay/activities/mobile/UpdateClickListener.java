package com.torvotra.netplay.activities.mobile;

import android.view.View;

/**
 * Click listener for UpdateActivity. Mode 0 opens the download address; any other value starts
 * the install.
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
                this.activity.openDownloadUrl(view);
                break;
            default:
                this.activity.onInstallClicked(view);
        }
    }
}
