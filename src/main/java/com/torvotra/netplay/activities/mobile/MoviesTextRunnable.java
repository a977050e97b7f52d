package com.torvotra.netplay.activities.mobile;

/**
 * Shows text through MoviesSearchListener. Mode 0 shows it as an error; any other value shows it as a
 * plain message.
 */
public final class MoviesTextRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final MoviesSearchListener owner;

    public final String text;

    public MoviesTextRunnable(MoviesSearchListener owner, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MoviesSearchListener.showError(this.owner, this.text);
                return;
            default:
                MoviesSearchListener.showMessage(this.owner, this.text);
        }
    }
}
