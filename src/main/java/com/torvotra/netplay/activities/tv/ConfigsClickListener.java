/*
 * A click listener holding a target and one extra argument, dispatching by kind to an
 * exit-confirm, default-user-agent or update-confirm handler.
 */
package com.torvotra.netplay.activities.tv;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import g.BaseActivity;

public final class ConfigsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final KeyEvent.Callback callback;

    public ConfigsClickListener(Object target, KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The extra argument must be a BaseActivity for kind 0 and for default, but a
        // TextInputEditText for kind 1. For example, kind 1 pairs a ConfigsActivity target with a
        // TextInputEditText; a mismatch fails its cast on click.
        switch (this.kind) {
            case 0:
                HomeActivity$10.onExitConfirmClick((HomeActivity$10) this.target, (BaseActivity) this.callback, view);
                return;
            case 1:
                ConfigsActivity.fillDefaultUserAgent((ConfigsActivity) this.target, (TextInputEditText) this.callback, view);
                return;
            default:
                HomeActivity.onUpdateConfirmDialog((HomeActivity) this.target, (BaseActivity) this.callback, view);
                return;
        }
    }
}
