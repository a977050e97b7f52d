/*
 * Packages one UI outcome of LoadXtreamStepCallback as a Runnable: mode 0 runs the failure
 * handler, 1 the HTTP-error handler, 2 the success handler, and any other value the parse-error
 * handler.
 */
package com.torvotra.netplay.activities.mobile;

public final class LoadXtreamOwnerRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final LoadXtreamStepCallback owner;

    public LoadXtreamOwnerRunnable(LoadXtreamStepCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.handleFailureUi();
                return;
            case 1:
                this.owner.handleHttpErrorUi();
                return;
            case 2:
                this.owner.handleSuccessUi();
                return;
            default:
                this.owner.handleParseErrorUi();
        }
    }
}
