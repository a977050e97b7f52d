package com.torvotra.netplay.utils;

import androidx.fragment.app.FragmentActivity;

import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;

/**
 * Runnable de canal/VOD/série. Selector: 0 =
 * {@link Utils#authenticateParental}, demais =
 * {@link Utils#loadAction}.
 */
public final class ChannelSeriesRunnable implements Runnable {
    private final int selector;
    private final FragmentActivity activity;
    private final LiveChannel channel;
    private final Vod vod;
    private final Series series;
    private final String key;

    public ChannelSeriesRunnable(FragmentActivity activity, LiveChannel channel, Vod vod, Series series, String key, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.channel = channel;
        this.vod = vod;
        this.series = series;
        this.key = key;
    }

    @Override
    public void run() {
        // channel, vod, series and key are forwarded unchanged to both handlers. No null check is
        // done here, so whichever of them the caller leaves null reaches Utils as null.
        switch (selector) {
            case 0:
                Utils.authenticateParental(activity, channel, vod, series, key);
                break;
            default:
                Utils.loadAction(activity, channel, vod, series, key);
                break;
        }
    }
}
