package com.torvotra.netplay.fragments.mobile;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.torvotra.netplay.adapter.parental.LiveCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.SeriesCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.VodCatParentalAdapter;

// Runs the background parental category check of the fragment chosen by selector.
public final class ParentalCheckTask implements Runnable {
    /**
     * 1 to 3 are GeralFavFragment series, vod and live. 4 to 6 are HomeFragment series, live and
     * vod. 7 is MoviesFavFragment. 8 to 10 are SearchFragment series, vod and live. 11 is
     * SeriesFavFragment. Any other value goes to CanaisFavFragment.
     */
    public final int selector;

    public final Fragment fragment;
    /**
     * Typed as Object because the cases need different listener interfaces. Each cast must match
     * its case, or run throws ClassCastException.
     */
    public final Object listener;
    public final String categoryId;
    public final Handler handler;

    public ParentalCheckTask(Fragment fragment, String categoryId, Handler handler, Object listener, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.categoryId = categoryId;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 9:
                SearchFragment.checkVodCategory((SearchFragment) fragment, categoryId, handler, (VodCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 10:
                SearchFragment.checkLiveCategory((SearchFragment) fragment, categoryId, handler, (LiveCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 11:
                SeriesFavFragment.checkParentalInBackground((SeriesFavFragment) fragment, categoryId, handler, (SeriesCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 8:
                SearchFragment.checkSeriesCategory((SearchFragment) fragment, categoryId, handler, (SeriesCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 7:
                MoviesFavFragment.checkParentalInBackground((MoviesFavFragment) fragment, categoryId, handler, (VodCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 6:
                HomeFragment.runVodParentalCheck((HomeFragment) fragment, categoryId, handler, (VodCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 5:
                HomeFragment.runLiveParentalCheck((HomeFragment) fragment, categoryId, handler, (LiveCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 4:
                HomeFragment.runSerieParentalCheck((HomeFragment) fragment, categoryId, handler, (SeriesCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 3:
                GeralFavFragment.queryParentalLive((GeralFavFragment) fragment, categoryId, handler, (LiveCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 2:
                GeralFavFragment.queryParentalVod((GeralFavFragment) fragment, categoryId, handler, (VodCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 1:
                GeralFavFragment.queryParentalSeries((GeralFavFragment) fragment, categoryId, handler, (SeriesCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            default:
                CanaisFavFragment.queryParentalCategory((CanaisFavFragment) fragment, categoryId, handler, (LiveCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
        }
    }
}
