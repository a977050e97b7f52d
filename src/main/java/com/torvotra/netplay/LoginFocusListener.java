/*
 * Forwards focus changes from login-screen views to one of two static LoginActivity handlers,
 * chosen at construction. A caseId of 0 goes to the login handler, and any other value goes to the
 * playlists handler.
 */
package com.torvotra.netplay;

import android.view.View;

public final class LoginFocusListener implements View.OnFocusChangeListener {
    public final int caseId;
    public final LoginActivity activity;

    public LoginFocusListener(LoginActivity loginActivity, int i) {
        this.caseId = i;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.caseId) {
            case 0:
                LoginActivity.onLoginFocusChange(this.activity, view, z);
                return;
            default:
                LoginActivity.onPlaylistsFocusChange(this.activity, view, z);
                return;
        }
    }
}
