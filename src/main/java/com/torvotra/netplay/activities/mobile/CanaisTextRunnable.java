package com.torvotra.netplay.activities.mobile;

/**
 * Shows text through CanaisActivity2$7. Mode 0 shows it as an error; any other value shows it as a
 * plain message.
 */
public final class CanaisTextRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final CanaisActivity2$7 owner;

    public final String text;

    public CanaisTextRunnable(CanaisActivity2$7 owner, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CanaisActivity2$7.showError(this.owner, this.text);
                return;
            default:
                CanaisActivity2$7.showMessage(this.owner, this.text);
        }
    }
}
