/*
 * Starts a load on the series screen when run. Kind 0 loads series from the database and any other
 * kind loads all categories.
 */
package com.torvotra.netplay.activities.mobile;

public final class SeriesActivityRunner implements Runnable {
    public final int kind;
    public final SeriesActivity2 target;

    public SeriesActivityRunner(SeriesActivity2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.loadSeriesFromDb();
                return;
            default:
                target.loadAllCategories();
                return;
        }
    }
}
