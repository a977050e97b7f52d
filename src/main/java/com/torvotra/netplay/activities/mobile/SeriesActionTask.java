/*
 * Runnable that reports back to SeriesLoadCallback by index: 0 calls onLoaded, and any other value
 * calls onFailed, each given the stored owner.
 */
package com.torvotra.netplay.activities.mobile;

public final class SeriesActionTask implements Runnable {
    public final SeriesLoadCallback owner;

    public SeriesActionTask(SeriesLoadCallback owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    public final int index;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                SeriesLoadCallback.onLoaded(this.owner);
                break;
            default:
                SeriesLoadCallback.onFailed(this.owner);
                break;
        }
    }
}
