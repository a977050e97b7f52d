/*
 * Delivers a parental-check result to an OnCheckCompleteListener from a posted Runnable. caseId
 * chooses the path. Cases 0 to 3 and 7 to 9 call onComplete directly. Cases 4, 5 and 6 go through
 * the invokeCompletion helper of the live, series or VOD category adapter. Any other value goes
 * through SearchFragment.notifyLiveResult.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.adapter.parental.LiveCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.SeriesCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.VodCatParentalAdapter;
import com.torvotra.netplay.fragments.mobile.CanaisFavFragment;
import com.torvotra.netplay.fragments.mobile.GeralFavFragment;
import com.torvotra.netplay.fragments.mobile.HomeFragment;
import com.torvotra.netplay.fragments.mobile.SearchFragment;

public final class ParentalCheckRunnable implements Runnable {
    public final int caseId;
    /**
     * Typed as LiveCatParentalAdapter's listener interface, so every path, including the series,
     * VOD and search ones, receives that same type.
     */
    public final LiveCatParentalAdapter.OnCheckCompleteListener listener;
    /**
     * The outcome, passed unchanged to whichever path caseId selects.
     */
    public final boolean result;

    /**
     * The result is fixed here, so a posted instance reports the value it was built with, not any
     * later one.
     */
    public ParentalCheckRunnable(LiveCatParentalAdapter.OnCheckCompleteListener onCheckCompleteListener, boolean z, int i) {
        this.caseId = i;
        this.listener = onCheckCompleteListener;
        this.result = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                this.listener.onComplete(this.result);
                return;
            case 1:
                this.listener.onComplete(this.result);
                return;
            case 2:
                this.listener.onComplete(this.result);
                return;
            case 3:
                this.listener.onComplete(this.result);
                return;
            case 4:
                LiveCatParentalAdapter.invokeCompletion(this.listener, this.result);
                return;
            case 5:
                SeriesCatParentalAdapter.invokeCompletion(this.listener, this.result);
                return;
            case 6:
                VodCatParentalAdapter.invokeCompletion(this.listener, this.result);
                return;
            case 7:
                this.listener.onComplete(this.result);
                return;
            case 8:
                this.listener.onComplete(this.result);
                return;
            case 9:
                this.listener.onComplete(this.result);
                return;
            default:
                SearchFragment.notifyLiveResult(this.listener, this.result);
                return;
        }
    }
}
