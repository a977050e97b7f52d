/*
 * Delivers a parental-check result to a VodCatParentalAdapter.OnCheckCompleteListener as a
 * Runnable, routed by mode: 0 through MoviesActivity2, 1 and 2 straight to the listener, 3 through
 * MoviesFavFragment, and any other value through SearchFragment. Each path forwards the boolean
 * captured at construction.
 */
package com.torvotra.netplay.activities.mobile;

import com.torvotra.netplay.adapter.parental.VodCatParentalAdapter;
import com.torvotra.netplay.fragments.mobile.GeralFavFragment;
import com.torvotra.netplay.fragments.mobile.HomeFragment;
import com.torvotra.netplay.fragments.mobile.MoviesFavFragment;
import com.torvotra.netplay.fragments.mobile.SearchFragment;

public final class ParentalCheckRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final VodCatParentalAdapter.OnCheckCompleteListener listener;

    public final boolean flag;

    public ParentalCheckRunnable(VodCatParentalAdapter.OnCheckCompleteListener listener, boolean flag, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MoviesActivity2.notifyCheckComplete(this.listener, this.flag);
                return;
            case 1:
                // Modes 1 and 2 behave the same, calling onComplete on the listener with the
                // stored flag and no helper in between.
                this.listener.onComplete(this.flag);
                return;
            case 2:
                this.listener.onComplete(this.flag);
                return;
            case 3:
                MoviesFavFragment.notifyParentalResult(this.listener, this.flag);
                return;
            default:
                SearchFragment.notifyVodResult(this.listener, this.flag);
        }
    }
}
