package com.torvotra.netplay.interfaces;

import com.torvotra.netplay.models.Series;

/**
 * Callback for a tapped series; it receives the whole series model.
 */
public interface SeriesListener
{
    void SerieClickListener(Series series);
}
