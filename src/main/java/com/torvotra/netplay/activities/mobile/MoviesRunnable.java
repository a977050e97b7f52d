/*
 * Runs one of two static MoviesActivity2 steps as a Runnable: mode 0 calls the load-started step
 * and any other value calls the load-finished step, each given the stored activity.
 */
package com.torvotra.netplay.activities.mobile;

public final class MoviesRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final MoviesActivity2 activity;

    public MoviesRunnable(MoviesActivity2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MoviesActivity2.onLoadStarted(this.activity);
                return;
            default:
                MoviesActivity2.onLoadFinished(this.activity);
        }
    }
}
