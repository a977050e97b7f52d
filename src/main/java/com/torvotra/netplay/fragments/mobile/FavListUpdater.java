/*
 * Carries a list loaded off the main thread into one of three favourites fragments.
 * SeriesFavFragment.queryFavorites builds one with selector 2 and posts it through runOnUiThread,
 * so the view update runs on the UI thread.
 */
package com.torvotra.netplay.fragments.mobile;

import androidx.fragment.app.Fragment;

import java.util.List;

// Hands a loaded favourites list to the fragment chosen by selector.
public final class FavListUpdater implements Runnable {
    /**
     * 0 casts fragment to CanaisFavFragment, 1 to MoviesFavFragment and any other value to
     * SeriesFavFragment, so a mismatched pair throws ClassCastException in run.
     */
    public final int selector;

    public final Fragment fragment;
    /**
     * A raw list handed on unchecked, so its elements must be the chosen fragment's item type.
     */
    public final List items;

    public FavListUpdater(Fragment fragment, List items, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ((CanaisFavFragment) fragment).showChannels(items);
                break;
            case 1:
                ((MoviesFavFragment) fragment).showVods(items);
                break;
            default:
                SeriesFavFragment.showFavorites((SeriesFavFragment) fragment, items);
                break;
        }
    }
}
