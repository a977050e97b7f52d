package com.torvotra.netplay.activities.mobile;

/**
 * Runs one UI step on DetailsMovieInfoCallback: 0 shows details, 1 shows an error, any other value
 * hides progress.
 */
public final class DetailsMovieRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final DetailsMovieInfoCallback owner;

    public DetailsMovieRunnable(DetailsMovieInfoCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DetailsMovieInfoCallback.showDetails(this.owner);
                return;
            case 1:
                DetailsMovieInfoCallback.showError(this.owner);
                return;
            default:
                DetailsMovieInfoCallback.hideProgress(this.owner);
        }
    }
}
