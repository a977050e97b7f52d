package com.torvotra.netplay.fragments.mobile;

// Runs the GeralFavFragment task chosen by selector.
public final class FavFragmentTask implements Runnable {
    /**
     * 1 refreshes channels, 2 loads vod, 3 loads series, 4 loads channel favourites and 5
     * refreshes series. Any other value, including 0, runs loadFavorites.
     */
    public final int selector;

    public final GeralFavFragment fragment;

    public FavFragmentTask(GeralFavFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 1:
                GeralFavFragment.refreshChannels(fragment);
                break;
            case 2:
                GeralFavFragment.loadVodFavorites(fragment);
                break;
            case 3:
                GeralFavFragment.loadSeriesFavorites(fragment);
                break;
            case 4:
                GeralFavFragment.loadChannelFavorites(fragment);
                break;
            case 5:
                GeralFavFragment.refreshSeries(fragment);
                break;
            default:
                GeralFavFragment.loadFavorites(fragment);
                break;
        }
    }
}
