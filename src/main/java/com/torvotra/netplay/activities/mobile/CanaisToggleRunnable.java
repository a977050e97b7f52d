package com.torvotra.netplay.activities.mobile;

/**
 * Toggles the loading state on CanaisSearchListener. Mode 0 shows it; any other value hides it.
 */
public final class CanaisToggleRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final CanaisSearchListener owner;

    public CanaisToggleRunnable(CanaisSearchListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CanaisSearchListener.showLoading(this.owner);
                return;
            default:
                CanaisSearchListener.hideLoading(this.owner);
        }
    }
}
