/*
 * Hands a category list to ParentalControlActivity as a Runnable: mode 0 sets up live categories,
 * 1 VOD categories, and any other value series categories. The list reference is passed on
 * unchanged.
 */
package com.torvotra.netplay.activities.mobile;

import java.util.List;

public final class ParentalListRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final ParentalControlActivity activity;

    public final List list;

    public ParentalListRunnable(ParentalControlActivity activity, List list, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.setupCategoryLive(this.list);
                return;
            case 1:
                this.activity.setupCategoryVod(this.list);
                return;
            default:
                this.activity.setupCategorySeries(this.list);
        }
    }
}
