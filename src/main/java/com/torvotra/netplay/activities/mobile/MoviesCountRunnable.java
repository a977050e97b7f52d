package com.torvotra.netplay.activities.mobile;

/**
 * Mode 0 shows the loading state on MoviesActivity2$5. Any other value hides it.
 */
public final class MoviesCountRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final MoviesActivity2$5 owner;

    public MoviesCountRunnable(MoviesActivity2$5 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MoviesActivity2$5.showLoading(this.owner);
                return;
            default:
                MoviesActivity2$5.hideLoading(this.owner);
        }
    }
}
