/*
 * Routes a click to one of three handlers picked by kind, passing along two captured objects and
 * the clicked view. The untyped fields are cast at click time to the types each branch needs, so
 * the constructor arguments must match the kind given: 0 confirms a playlist delete, 1 saves a
 * user agent, and anything else handles a download button.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.torvotra.netplay.models.Playlist;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object source;
    public final Object playlist;
    /**
     * Typed as a key-event callback so it can hold either an AlertDialog or a MaterialButton, and
     * each branch casts it to the one it needs.
     */
    public final android.view.KeyEvent.Callback second;

    public ActionClickListener2(Object source, Object playlist, android.view.KeyEvent.Callback second, int kind) {
        this.kind = kind;
        this.source = source;
        this.playlist = playlist;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Kind 0 needs source to be a PlaylistClickHandler, playlist a Playlist and second
                // an AlertDialog, or the cast throws ClassCastException here.
                PlaylistClickHandler.deleteConfirmClick((PlaylistClickHandler) source, (Playlist) playlist, (AlertDialog) second, view);
                return;
            case 1:
                ((ConfigsActivity) source).saveUserAgent((TextInputEditText) playlist, (AlertDialog) second, view);
                return;
            // Every kind other than 0 and 1, negative values included, lands here and needs an
            // UpdateActivity source with two MaterialButtons.
            default:
                ((UpdateActivity) source).onDownloadClicked((MaterialButton) playlist, (MaterialButton) second, view);
                return;
        }
    }
}
