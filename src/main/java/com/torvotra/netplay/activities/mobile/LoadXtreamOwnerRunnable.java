package com.torvotra.netplay.activities.mobile;

/**
 * Runs one UI outcome handler on owner: 0 failure, 1 HTTP error, 2 success, any other value parse
 * error.
 */
public final class LoadXtreamOwnerRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final LoadXtreamActivity$2 owner;

    public LoadXtreamOwnerRunnable(LoadXtreamActivity$2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LoadXtreamActivity$2.handleFailureUi(this.owner);
                return;
            case 1:
                LoadXtreamActivity$2.handleHttpErrorUi(this.owner);
                return;
            case 2:
                LoadXtreamActivity$2.handleSuccessUi(this.owner);
                return;
            default:
                LoadXtreamActivity$2.handleParseErrorUi(this.owner);
        }
    }
}
