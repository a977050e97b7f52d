package com.torvotra.netplay.activities.mobile;

/**
 * Toggles the loading state on CanaisActivity2$7. Mode 0 shows it; any other value hides it.
 */
public final class CanaisToggleRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final CanaisActivity2$7 owner;

    public CanaisToggleRunnable(CanaisActivity2$7 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CanaisActivity2$7.showLoading(this.owner);
                return;
            default:
                CanaisActivity2$7.hideLoading(this.owner);
        }
    }
}
