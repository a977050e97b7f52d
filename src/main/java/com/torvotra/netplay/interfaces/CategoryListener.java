package com.torvotra.netplay.interfaces;

import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.models.VodCategory;

/**
 * There is one overload per category type, so one listener can serve the live, VOD and series
 * adapters.
 */
public interface CategoryListener
{

    /**
     * Each overload does nothing unless overridden; the focus variants carry an extra flag.
     */
    default void CategoryClickListener(LiveCategory category, int index) { }

    default void CategoryClickListener(LiveCategory category, int index, boolean focus) { }

    // === SOBRECARGAS PARA VOD CATEGORIES ===
    default void CategoryClickListener(VodCategory category, int index) { }

    default void CategoryClickListener(VodCategory category, int index, boolean focus) { }

    // === SOBRECARGAS PARA SERIES CATEGORIES ===
    default void CategoryClickListener(SeriesCategory category, int index) { }

    default void CategoryClickListener(SeriesCategory category, int index, boolean focus) { }

}
