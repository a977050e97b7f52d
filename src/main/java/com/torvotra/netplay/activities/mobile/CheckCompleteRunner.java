/*
 * Holds a boolean result and a completion listener so the result can be posted and delivered
 * later. Kind chooses whether the listener is called directly or through a static helper on one of
 * several screens. Listener and flag are fixed at construction, so every run delivers the same
 * value.
 */
package com.torvotra.netplay.activities.mobile;

import com.torvotra.netplay.adapter.parental.SeriesCatParentalAdapter;
import com.torvotra.netplay.fragments.mobile.GeralFavFragment;
import com.torvotra.netplay.fragments.mobile.HomeFragment;
import com.torvotra.netplay.fragments.mobile.SearchFragment;
import com.torvotra.netplay.fragments.mobile.SeriesFavFragment;

public final class CheckCompleteRunner implements Runnable {
    public final int kind;
    public final SeriesCatParentalAdapter.OnCheckCompleteListener listener;
    public final boolean flag;

    public CheckCompleteRunner(SeriesCatParentalAdapter.OnCheckCompleteListener listener, boolean flag, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SeriesActivity2.notifyParentalResult(listener, flag);
                return;
            // Kinds 1 and 2 behave the same way and call the listener with no helper in between.
            case 1:
                listener.onComplete(flag);
                return;
            case 2:
                listener.onComplete(flag);
                return;
            case 3:
                SearchFragment.notifySeriesResult(listener, flag);
                return;
            // Any kind above 3, or below 0, goes through the series favourites helper.
            default:
                SeriesFavFragment.deliverParentalResult(listener, flag);
                return;
        }
    }
}
