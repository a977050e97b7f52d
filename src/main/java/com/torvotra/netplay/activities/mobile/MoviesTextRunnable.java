package com.torvotra.netplay.activities.mobile;

/**
 * Shows text through MoviesActivity2$5. Mode 0 shows it as an error; any other value shows it as a
 * plain message.
 */
public final class MoviesTextRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final MoviesActivity2$5 owner;

    public final String text;

    public MoviesTextRunnable(MoviesActivity2$5 owner, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MoviesActivity2$5.showError(this.owner, this.text);
                return;
            default:
                MoviesActivity2$5.showMessage(this.owner, this.text);
        }
    }
}
