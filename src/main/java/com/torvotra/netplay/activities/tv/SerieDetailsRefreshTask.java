package com.torvotra.netplay.activities.tv;

/**
 * Holds no state. run only calls the static DetailsSerieActivityTV$4.onInfoRequestDone.
 */
public final class SerieDetailsRefreshTask implements Runnable {
    @Override
    public final void run() {
        DetailsSerieActivityTV$4.onInfoRequestDone();
    }
}
