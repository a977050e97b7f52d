/*
 * Handles clicks on the two buttons of a back-navigation prompt. Kind 0 forwards the click to the
 * stay handler on the captured callback, and any other kind to the exit handler.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

public final class HomeNavClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeBackCallback target;

    public HomeNavClickListener(HomeBackCallback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                target.onStayClick(view);
                return;
            default:
                target.onExitClick(view);
                return;
        }
    }
}
