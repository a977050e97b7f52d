package com.torvotra.netplay.fragments.mobile;

import android.view.View;

// Forwards clicks to the GeralFavFragment handler chosen by selector.
public final class FavClickListener implements View.OnClickListener {
    /**
     * 1 goes to the vod handler and 2 to the series handler. Any other value, including 0, goes to
     * the live handler.
     */
    public final int selector;

    public final GeralFavFragment fragment;

    public FavClickListener(GeralFavFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 1:
                GeralFavFragment.onVodClick(fragment, view);
                break;
            case 2:
                GeralFavFragment.onSeriesClick(fragment, view);
                break;
            default:
                GeralFavFragment.onLiveClick(fragment, view);
                break;
        }
    }
}
