/*
 * Relays focus changes on a view to one of three ConfigsActivity focus methods, each given the
 * stored button, the view and the new focus flag.
 */
package com.torvotra.netplay.activities.tv;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class ConfigsFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final ConfigsActivity activity;
    public final MaterialButton button;

    public ConfigsFocusListener(ConfigsActivity activity, MaterialButton button, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The mapping is not in letter order: kind 0 goes to the B method and 1 to A. Any other
        // value, such as 2, goes to C.
        switch (this.kind) {
            case 0:
                this.activity.focusUserAgentButtonB(this.button, view, hasFocus);
                return;
            case 1:
                this.activity.focusUserAgentButtonA(this.button, view, hasFocus);
                return;
            default:
                this.activity.focusUserAgentButtonC(this.button, view, hasFocus);
                return;
        }
    }
}
