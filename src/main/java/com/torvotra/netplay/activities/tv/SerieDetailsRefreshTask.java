package com.torvotra.netplay.activities.tv;

/**
 * Holds no state. run only calls the static DetailsSerieInfoTask.onInfoRequestDone.
 */
public final class SerieDetailsRefreshTask implements Runnable {
    @Override
    public final void run() {
        DetailsSerieInfoTask.onInfoRequestDone();
    }
}
