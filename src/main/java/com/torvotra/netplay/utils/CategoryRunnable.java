/*
 * Wraps one category event in a Runnable so it can be run later: the constructor captures an
 * activity, a type code, the three category models and a listener, and run() passes all six
 * unchanged to one of two Utils2 routines picked by selector. Every field is final, so the values
 * are fixed at construction. Nothing is checked for null here, so a model the caller leaves null
 * reaches Utils2 as null.
 */
package com.torvotra.netplay.utils;

import androidx.fragment.app.FragmentActivity;

import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.models.VodCategory;

/**
 * Runnable de categoria. Selector: 0 = {@link Utils2#showPinDialog},
 * demais = {@link Utils2#calbackCategoryListener}. Campos seguram
 * o activity e os modelos a despachar.
 */
public final class CategoryRunnable implements Runnable {
    private final int selector;
    private final FragmentActivity activity;
    private final int type;
    private final LiveCategory liveCategory;
    private final VodCategory vodCategory;
    private final SeriesCategory seriesCategory;
    private final CategoryListener categoryListener;

    public CategoryRunnable(FragmentActivity activity, int type,
                            LiveCategory liveCategory, VodCategory vodCategory,
                            SeriesCategory seriesCategory, CategoryListener categoryListener, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.type = type;
        this.liveCategory = liveCategory;
        this.vodCategory = vodCategory;
        this.seriesCategory = seriesCategory;
        this.categoryListener = categoryListener;
    }

    @Override
    public void run() {
        // Only 0 is special; every other value, negative ones included, takes the default branch.
        switch (selector) {
            case 0:
                Utils2.showPinDialog(activity, type, liveCategory, vodCategory, seriesCategory, categoryListener);
                break;
            default:
                Utils2.calbackCategoryListener(activity, type, liveCategory, vodCategory, seriesCategory, categoryListener);
                break;
        }
    }
}
