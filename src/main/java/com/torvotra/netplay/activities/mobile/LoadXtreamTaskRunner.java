/*
 * Hands a captured list to one of six replace methods on the loading activity, chosen by kind. The
 * list can then be delivered later by posting the runnable. The field keeps the same reference
 * that was passed in, so changes made to that list before run are seen by the target.
 */
package com.torvotra.netplay.activities.mobile;

import java.util.List;

public final class LoadXtreamTaskRunner implements Runnable {
    public final int kind;
    public final LoadXtreamActivity target;
    public final List items;

    public LoadXtreamTaskRunner(LoadXtreamActivity target, List items, int kind) {
        this.kind = kind;
        this.target = target;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.replaceVods(items);
                return;
            case 1:
                target.replaceLiveChannels(items);
                return;
            case 2:
                target.replaceLiveCategories(items);
                return;
            case 3:
                target.replaceVodCategories(items);
                return;
            case 4:
                target.replaceSeriesCategories(items);
                return;
            // Kind 5 and any other value replace the series list.
            default:
                target.replaceSeries(items);
                return;
        }
    }
}
