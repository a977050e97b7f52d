/*
 * Forwards a focus change on a view to HomeActivity's movies focus handler or its change-server
 * focus handler.
 */
package com.torvotra.netplay.activities.tv;

import android.view.View;

public final class HomeFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final HomeActivity activity;

    public HomeFocusListener(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only kind 0 reaches onMoviesFocus; any other value goes to onChangeServerFocus.
        switch (this.kind) {
            case 0:
                HomeActivity.onMoviesFocus(this.activity, view, hasFocus);
                return;
            default:
                HomeActivity.onChangeServerFocus(this.activity, view, hasFocus);
                return;
        }
    }
}
