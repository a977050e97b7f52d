/*
 * Defers one of two HomeFragment$12 actions on a channel, vod or series until run is called, so it
 * can be posted elsewhere. run passes the stored values to the static method picked by selector.
 */
package com.torvotra.netplay.fragments.mobile;

import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;

// Runs the content action chosen by selector.
public final class HomeActionTask implements Runnable {
    /**
     * 1 calls openContent, and any other value, including 0, calls loadActionAfterSuccess.
     */
    public final int selector;

    public final HomeFragment$12 owner;
    public final LiveChannel channel;
    public final Vod vod;
    public final Series series;

    public HomeActionTask(HomeFragment$12 owner, LiveChannel channel, Vod vod, Series series, int selector) {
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
                HomeFragment$12.openContent(owner, channel, vod, series);
                break;
            default:
                HomeFragment$12.loadActionAfterSuccess(owner, channel, vod, series);
                break;
        }
    }
}
