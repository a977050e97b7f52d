/*
 * A Runnable that makes one argument-free HomeActivity call: hiding the history container,
 * openXtreamLoad, or clearing data and logging out.
 */
package com.torvotra.netplay.activities.tv;

public final class HomeTask implements Runnable {
    public final int kind;
    public final HomeActivity activity;

    public HomeTask(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 runs clearDataAndLogout, so an unlisted value logs out.
        switch (this.kind) {
            case 0:
                HomeActivity.hideHistoryContainer(this.activity);
                return;
            case 1:
                HomeActivity.openXtreamLoad(this.activity);
                return;
            default:
                HomeActivity.clearDataAndLogout(this.activity);
                return;
        }
    }
}
