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
     * Implementers must supply all six overloads; the focus variants carry an extra flag.
     */
    void CategoryClickListener(LiveCategory category, int index);

    void CategoryClickListener(LiveCategory category, int index, boolean focus);

    // === SOBRECARGAS PARA VOD CATEGORIES ===
    void CategoryClickListener(VodCategory category, int index);

    void CategoryClickListener(VodCategory category, int index, boolean focus);

    // === SOBRECARGAS PARA SERIES CATEGORIES ===
    void CategoryClickListener(SeriesCategory category, int index);

    void CategoryClickListener(SeriesCategory category, int index, boolean focus);

}
