package com.torvotra.netplay.activities.mobile;

/**
 * Shows text through CanaisSearchListener. Mode 0 shows it as an error; any other value shows it as a
 * plain message.
 */
public final class CanaisTextRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final CanaisSearchListener owner;

    public final String text;

    public CanaisTextRunnable(CanaisSearchListener owner, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CanaisSearchListener.showError(this.owner, this.text);
                return;
            default:
                CanaisSearchListener.showMessage(this.owner, this.text);
        }
    }
}
