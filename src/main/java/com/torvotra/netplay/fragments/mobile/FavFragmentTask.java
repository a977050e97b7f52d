package com.torvotra.netplay.fragments.mobile;

// Runs the GeralFavFragment task chosen by selector.
public final class FavFragmentTask implements Runnable {
    /**
     * 1 refreshes channels, 2 loads vod, 3 loads series, 4 loads channel favourites and 5
     * refreshes series. Any other value, including 0, refreshes vod.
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
                fragment.shoeCanais();
                break;
            case 2:
                fragment.carregarFilmesFavTask();
                break;
            case 3:
                fragment.carregarSeriesFavTask();
                break;
            case 4:
                fragment.loadFavCanais_();
                break;
            case 5:
                fragment.showSeries();
                break;
            default:
                fragment.showFilmes();
                break;
        }
    }
}
