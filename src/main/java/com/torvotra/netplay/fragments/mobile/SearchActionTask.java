/*
 * Defers one of two SearchFragment$13 actions on a channel, vod or series until run is called, so
 * it can be posted elsewhere. run passes the stored values to the static method picked by
 * selector.
 */
package com.torvotra.netplay.fragments.mobile;

import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;

// Runs the content action chosen by selector.
public final class SearchActionTask implements Runnable {
    /**
     * 1 authenticates before loading, and any other value, including 0, loads directly.
     */
    public final int selector;

    public final SearchFragment$13 owner;
    public final LiveChannel channel;
    public final Vod vod;
    public final Series series;

    public SearchActionTask(SearchFragment$13 owner, LiveChannel channel, Vod vod, Series series, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.channel = channel;
        this.vod = vod;
        this.series = series;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 1:
                SearchFragment$13.authenticateAndLoad(owner, channel, vod, series);
                break;
            default:
                SearchFragment$13.loadActionDirect(owner, channel, vod, series);
                break;
        }
    }
}
