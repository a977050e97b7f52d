/*
 * Runnable that reports back to CanaisActivity2 by index: 0 calls onChannelsLoaded, and any other
 * value calls onChannelsFailed, each given the stored activity.
 */
package com.torvotra.netplay.activities.mobile;

public final class CanaisActionTask implements Runnable {
    public final CanaisActivity2 activity;

    public CanaisActionTask(CanaisActivity2 activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    public final int index;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                CanaisActivity2.onChannelsLoaded(this.activity);
                break;
            default:
                CanaisActivity2.onChannelsFailed(this.activity);
                break;
        }
    }
}
