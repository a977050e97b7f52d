/*
 * Carries one parental category lookup, with its inputs, to a background thread so it can be
 * passed to Utils.runInBackground. run casts fragment and listener to the types its selector
 * expects and calls that fragment's check. SeriesFavFragment.checkSerieIsParental uses 11, which
 * leads to checkCategoryExists. That method posts its result to handler, so the listener then runs
 * on the handler's thread. The fragment, listener and category are fixed at construction and read
 * only in run.
 */
package com.torvotra.netplay.fragments.mobile;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.torvotra.netplay.adapter.parental.LiveCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.SeriesCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.VodCatParentalAdapter;

// Runs the background parental category check of the fragment chosen by selector.
public final class ParentalCheckTask implements Runnable {
    /**
     * 0 and unlisted values are CanaisFavFragment, 1 to 3 are GeralFavFragment series, vod and
     * live, 4 to 6 are HomeFragment series, live and vod, 7 is MoviesFavFragment, 8 to 10 are
     * SearchFragment series, vod and live, and 11 is SeriesFavFragment.
     */
    public final int selector;

    public final Fragment fragment;
    /**
     * Typed Object because each case needs the OnCheckCompleteListener of a different adapter. A
     * listener of the wrong kind for the selector throws ClassCastException.
     */
    public final Object listener;
    public final String categoryId;
    /**
     * Passed on in every case except 4, 5 and 6, whose HomeFragment methods take no handler.
     */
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
        // The cases are listed out of numeric order, so read each label rather than its position
        // when changing a mapping.
        switch (selector) {
            case 9:
                ((SearchFragment) fragment).queryVodCategory(categoryId, handler, (VodCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 10:
                ((SearchFragment) fragment).queryLiveCategory(categoryId, handler, (LiveCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 11:
                SeriesFavFragment.checkParentalInBackground((SeriesFavFragment) fragment, categoryId, handler, (SeriesCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 8:
                ((SearchFragment) fragment).querySeriesCategory(categoryId, handler, (SeriesCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 7:
                ((MoviesFavFragment) fragment).checkCategoryParental(categoryId, handler, (VodCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 6:
                ((HomeFragment) fragment).checkVodIsParental(categoryId, (VodCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 5:
                ((HomeFragment) fragment).checkLiveIsParental(categoryId, (LiveCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 4:
                ((HomeFragment) fragment).checkSerieIsParental(categoryId, (SeriesCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 3:
                ((GeralFavFragment) fragment).checkLiveCategoryAsync(categoryId, handler, (LiveCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 2:
                ((GeralFavFragment) fragment).checkVodCategoryAsync(categoryId, handler, (VodCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            case 1:
                ((GeralFavFragment) fragment).checkSerieCategoryAsync(categoryId, handler, (SeriesCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
            default:
                ((CanaisFavFragment) fragment).checkParentalCategory(categoryId, handler, (LiveCatParentalAdapter.OnCheckCompleteListener) listener);
                break;
        }
    }
}
