/*
 * Defers one content event, for a live channel, a VOD item or a series, as a Runnable. The
 * constructor stores the activity, the three content models and their three listeners, and run()
 * forwards all seven, in the same order, to one of two Utils2 routines chosen by selector. The
 * fields are final and are never null-checked here, so whichever model or listener the caller
 * leaves null is passed on as null.
 */
package com.torvotra.netplay.utils;

import androidx.fragment.app.FragmentActivity;

import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;

/**
 * Runnable de canal/VOD/série com listeners. Selector: 0 =
 * {@link Utils2#showPinDialog}, demais =
 * {@link Utils2#calbackConteudoListener}.
 */
public final class ChannelListenersRunnable implements Runnable {
    private final int selector;
    private final FragmentActivity activity;
    private final LiveChannel channel;
    private final Vod vod;
    private final Series series;
    private final CanaisListener channelListener;
    private final VodListener vodListener;
    private final SeriesListener seriesListener;

    public ChannelListenersRunnable(FragmentActivity activity, LiveChannel channel, Vod vod,
                                    Series series, CanaisListener channelListener,
                                    VodListener vodListener, SeriesListener seriesListener, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.channel = channel;
        this.vod = vod;
        this.series = series;
        this.channelListener = channelListener;
        this.vodListener = vodListener;
        this.seriesListener = seriesListener;
    }

    @Override
    public void run() {
        // Selector 0 picks the first routine; any other value falls through to the default call.
        switch (selector) {
            case 0:
                Utils2.showPinDialog(activity, channel, vod, series, channelListener, vodListener, seriesListener);
                break;
            default:
                Utils2.calbackConteudoListener(activity, channel, vod, series, channelListener, vodListener, seriesListener);
                break;
        }
    }
}
