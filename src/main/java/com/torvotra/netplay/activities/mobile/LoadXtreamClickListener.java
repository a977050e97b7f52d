/*
 * Lets one listener class serve the buttons of the Xtream loading screen. Kind decides whether a
 * click goes home, opens login after a server error, retries the load, or logs out, each handled
 * on the captured activity.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

public final class LoadXtreamClickListener implements View.OnClickListener {
    public final int kind;
    public final LoadXtreamActivity target;

    public LoadXtreamClickListener(LoadXtreamActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                target.navigateToHome(view);
                return;
            case 1:
                target.openLoginFromServerError(view);
                return;
            case 2:
                target.onLoadRetryClick(view);
                return;
            // Kind 3 and every unlisted value trigger logout, so a mistyped kind also logs out.
            default:
                target.onLogoutClick(view);
                return;
        }
    }
}
