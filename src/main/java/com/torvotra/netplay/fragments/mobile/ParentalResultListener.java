/*
 * Implements the check listener of all three parental adapters, so one object can wait for a
 * series, vod or live check. When a check completes, onComplete routes the result with the stored
 * item to the fragment handler picked by selector. The payload is kept as Serializable and cast to
 * the model that handler takes.
 */
package com.torvotra.netplay.fragments.mobile;

import androidx.fragment.app.Fragment;

import com.torvotra.netplay.adapter.parental.LiveCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.SeriesCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.VodCatParentalAdapter;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;

import java.io.Serializable;

// Delivers a parental check result to the fragment handler chosen by selector.
public final class ParentalResultListener implements SeriesCatParentalAdapter.OnCheckCompleteListener,
        VodCatParentalAdapter.OnCheckCompleteListener,LiveCatParentalAdapter.OnCheckCompleteListener {
    /**
     * 0, 1 and 2 send series, vod and live results to GeralFavFragment. Any other value sends a
     * vod result to MoviesFavFragment.
     */
    public final int selector;

    public final Fragment fragment;
    /**
     * Must be a Series for 0, a LiveChannel for 2 and a Vod otherwise, or the cast in onComplete
     * throws ClassCastException.
     */
    public final Serializable payload;

    public ParentalResultListener(Fragment fragment, Serializable payload, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.payload = payload;
    }

    @Override
    public final void onComplete(boolean exists) {
        switch (selector) {
            case 0:
                GeralFavFragment.onSeriesParentalResult((GeralFavFragment) fragment, (Series) payload, exists);
                break;
            case 1:
                GeralFavFragment.onVodParentalResult((GeralFavFragment) fragment, (Vod) payload, exists);
                break;
            case 2:
                GeralFavFragment.onLiveParentalResult((GeralFavFragment) fragment, (LiveChannel) payload, exists);
                break;
            default:
                MoviesFavFragment.deliverParentalResult((MoviesFavFragment) fragment, (Vod) payload, exists);
                break;
        }
    }
}
