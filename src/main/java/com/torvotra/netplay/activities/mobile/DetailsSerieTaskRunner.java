/*
 * Runs one of four UI updates on the series details activity, chosen by kind. One class serves
 * several posted tasks because it carries both the activity and the selector.
 */
package com.torvotra.netplay.activities.mobile;

public final class DetailsSerieTaskRunner implements Runnable {
    public final int kind;
    public final DetailsSerieActivity target;

    public DetailsSerieTaskRunner(DetailsSerieActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DetailsSerieActivity.runUiUpdate(target);
                return;
            case 1:
                DetailsSerieActivity.runSecondUiUpdate(target);
                return;
            case 2:
                DetailsSerieActivity.runThirdUiUpdate(target);
                return;
            // Covers kind 3 and any other value not matched above.
            default:
                DetailsSerieActivity.runFourthUiUpdate(target);
                return;
        }
    }
}
