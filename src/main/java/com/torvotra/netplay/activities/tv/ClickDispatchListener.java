/*
 * A click listener that carries a target plus two views or activities. It hands all three, with
 * the clicked view, to a static handler picked by kind.
 */
package com.torvotra.netplay.activities.tv;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import g.BaseActivity;

public final class ClickDispatchListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * first and second are typed KeyEvent.Callback, which both View and Activity implement, so one
     * class can hold buttons, an edit field or activities; run narrows them to match kind.
     */
    public final KeyEvent.Callback first;
    public final KeyEvent.Callback second;

    public ClickDispatchListener(Object target, KeyEvent.Callback first, KeyEvent.Callback second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 3 both take two MaterialButton values but need different targets,
        // UpdateActivity$1 and UpdateActivity. Any kind other than 0, 1 or 2 goes to the
        // UpdateActivity download handler.
        switch (this.kind) {
            case 0:
                UpdateActivity$1.onRetryClicked((UpdateActivity$1) this.target, (MaterialButton) this.first, (MaterialButton) this.second, view);
                return;
            case 1:
                ConfigsActivity.saveUserAgent((ConfigsActivity) this.target, (TextInputEditText) this.first, (BaseActivity) this.second, view);
                return;
            case 2:
                HomeActivity.onPinForgotClick((HomeActivity) this.target, (BaseActivity) this.first, (Activity) this.second, view);
                return;
            default:
                UpdateActivity.onDownloadClicked((UpdateActivity) this.target, (MaterialButton) this.first, (MaterialButton) this.second, view);
                return;
        }
    }
}
