/*
 * A Runnable that passes a list to ParentalControlActivityTV to set up its live, VOD or series
 * category list, chosen by kind.
 */
package com.torvotra.netplay.activities.tv;

import java.util.List;

public final class ParentalControlListTask implements Runnable {
    public final int kind;
    public final ParentalControlActivityTV activity;
    public final List list;

    public ParentalControlListTask(ParentalControlActivityTV activity, List list, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        // Kind 0 sets up live and 1 VOD; any other value sets up series with the same raw List.
        switch (this.kind) {
            case 0:
                this.activity.setupCategoryLive(this.list);
                return;
            case 1:
                this.activity.setupCategoryVod(this.list);
                return;
            default:
                this.activity.setupCategorySeries(this.list);
                return;
        }
    }
}
