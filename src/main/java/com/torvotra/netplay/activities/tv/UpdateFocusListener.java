/*
 * Forwards focus changes on an UpdateActivity screen to its download or install focus handler.
 * Each is given the stored button, the view and the focus flag.
 */
package com.torvotra.netplay.activities.tv;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class UpdateFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final UpdateActivity activity;
    public final MaterialButton button;

    public UpdateFocusListener(UpdateActivity activity, MaterialButton button, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only kind 0 reaches the download handler; every other value goes to install.
        switch (this.kind) {
            case 0:
                UpdateActivity.onDownloadFocusChanged(this.activity, this.button, view, hasFocus);
                return;
            default:
                UpdateActivity.onInstallFocusChanged(this.activity, this.button, view, hasFocus);
                return;
        }
    }
}
