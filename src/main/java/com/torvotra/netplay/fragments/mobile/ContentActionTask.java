/*
 * Defers one of two GeralFavFragment$6 actions on a channel, vod or series until run is called, so
 * the call can be posted to another thread or handler. run passes the stored values unchanged to
 * the static method picked by selector.
 */
package com.torvotra.netplay.fragments.mobile;

import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;

// Runs the content action chosen by selector.
public final class ContentActionTask implements Runnable {
    /**
     * 1 opens the PIN dialog first, and any other value, including 0, runs the action directly.
     */
    public final int selector;

    public final GeralFavFragment$6 owner;
    public final LiveChannel channel;
    public final Vod vod;
    public final Series series;

    public ContentActionTask(GeralFavFragment$6 owner, LiveChannel channel, Vod vod, Series series, int selector) {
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
                GeralFavFragment$6.openPinDialog(owner, channel, vod, series);
                break;
            default:
                GeralFavFragment$6.openAction(owner, channel, vod, series);
                break;
        }
    }
}
