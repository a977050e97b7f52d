/*
 * Packages one SplashActivity step as a Runnable, chosen by mode: 0 prepares login or loading, 1
 * schedules the splash, 2 launches the next screen and finishes, 3 clears cached data, 4 retries
 * that clearing, and any other value routes to the next screen. Each step is a static method given
 * the stored activity.
 */
package com.torvotra.netplay.activities.mobile;

public final class SplashRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SplashActivity.prepareLoginOrLoad(this.activity);
                return;
            case 1:
                SplashActivity.scheduleSplash(this.activity);
                return;
            case 2:
                SplashActivity.launchNextAndFinish(this.activity);
                return;
            case 3:
                SplashActivity.clearCachedData(this.activity);
                return;
            case 4:
                SplashActivity.clearCachedDataRetry(this.activity);
                return;
            default:
                SplashActivity.routeNextScreen(this.activity);
                return;
        }
    }
}
