/*
 * A deferred call that gives a List to ConteudosActivity. kind picks among three category loaders
 * and three content loaders, each for live, VOD or series.
 */
package com.torvotra.netplay.activities.tv;

import java.util.List;

public final class ConteudosListTask implements Runnable {
    public final int kind;
    public final ConteudosActivity activity;
    public final List list;

    public ConteudosListTask(ConteudosActivity activity, List list, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        // Kinds 0 to 2 take categories and 3 to 5 take the matching items, both in live, VOD,
        // series order. Any value above 4 or below 0 runs showSeries.
        switch (this.kind) {
            case 0:
                ConteudosActivity.showLiveCategories(this.activity, this.list);
                return;
            case 1:
                ConteudosActivity.showVodCategories(this.activity, this.list);
                return;
            case 2:
                ConteudosActivity.showSeriesCategories(this.activity, this.list);
                return;
            case 3:
                ConteudosActivity.showLiveStreams(this.activity, this.list);
                return;
            case 4:
                ConteudosActivity.showVods(this.activity, this.list);
                return;
            default:
                ConteudosActivity.showSeries(this.activity, this.list);
                return;
        }
    }
}
