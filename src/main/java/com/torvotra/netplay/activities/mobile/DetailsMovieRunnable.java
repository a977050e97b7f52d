package com.torvotra.netplay.activities.mobile;

/**
 * Runs one UI step on DetailsMovieActivity$1: 0 shows details, 1 shows an error, any other value
 * hides progress.
 */
public final class DetailsMovieRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final DetailsMovieActivity$1 owner;

    public DetailsMovieRunnable(DetailsMovieActivity$1 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DetailsMovieActivity$1.showDetails(this.owner);
                return;
            case 1:
                DetailsMovieActivity$1.showError(this.owner);
                return;
            default:
                DetailsMovieActivity$1.hideProgress(this.owner);
        }
    }
}
