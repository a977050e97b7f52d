/*
 * Handles focus changes on playlist dialog buttons. It passes the captured handler and button,
 * plus the view whose focus changed and its new focus state, to one of two static focus handlers.
 * Kind 0 selects the primary handler and any other value the secondary one.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class PlaylistFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final PlaylistClickHandler target;
    public final MaterialButton button;

    public PlaylistFocusListener(PlaylistClickHandler target, MaterialButton button, int kind) {
        this.kind = kind;
        this.target = target;
        this.button = button;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                PlaylistClickHandler.onDialogButtonFocus(target, button, view, hasFocus);
                return;
            default:
                PlaylistClickHandler.onDialogButtonFocusSecondary(target, button, view, hasFocus);
                return;
        }
    }
}
