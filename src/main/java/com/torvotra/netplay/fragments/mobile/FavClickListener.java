/*
 * One listener class serves three GeralFavFragment buttons. Each instance is fixed to one handler
 * by its selector and passes the clicked view through.
 */
package com.torvotra.netplay.fragments.mobile;

import android.view.View;

// Forwards clicks to the GeralFavFragment handler chosen by selector.
public final class FavClickListener implements View.OnClickListener {
    /**
     * 1 is movies and 2 is series. Any other value, including 0, goes to the lives handler.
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
                fragment.onMoviesClick(view);
                break;
            case 2:
                fragment.onSeriesClick(view);
                break;
            default:
                fragment.onLivesClick(view);
                break;
        }
    }
}
