package com.torvotra.netplay.activities.mobile;

/**
 * Mode 0 shows the loading state on MoviesSearchListener. Any other value hides it.
 */
public final class MoviesCountRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final MoviesSearchListener owner;

    public MoviesCountRunnable(MoviesSearchListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MoviesSearchListener.showLoading(this.owner);
                return;
            default:
                MoviesSearchListener.hideLoading(this.owner);
        }
    }
}
