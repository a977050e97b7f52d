/*
 * Wraps a background load so Utils.runInBackground can run it. run casts target to the type its
 * selector expects and starts that load.
 */
package com.torvotra.netplay.fragments.mobile;

// Runs the background load chosen by selector.
public final class InitTask implements Runnable {
    /**
     * 2, 3 and 4 start the favourites load of CanaisFavFragment, MoviesFavFragment and
     * SeriesFavFragment, and SeriesFavFragment.carregarSeries uses 4. 1 and every unlisted value
     * run target itself as a Runnable.
     */
    public final int selector;

    /**
     * Typed Object because its real type depends on selector, and a mismatch throws
     * ClassCastException in run.
     */
    public final Object target;

    public InitTask(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 1:
                ((Runnable) target).run();
                break;
            case 2:
                ((CanaisFavFragment) target).fetchFavoriteChannels();
                break;
            case 3:
                ((MoviesFavFragment) target).loadFavVods();
                break;
            case 4:
                SeriesFavFragment.loadFavorites((SeriesFavFragment) target);
                break;
            default:
                ((Runnable) target).run();
                break;
        }
    }
}
