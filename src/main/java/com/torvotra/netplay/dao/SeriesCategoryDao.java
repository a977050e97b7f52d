/*
 * Declares bulk insert, read-all and clear operations for series category records.
 */
package com.torvotra.netplay.dao;

import com.torvotra.netplay.models.SeriesCategory;

import java.util.List;

public interface SeriesCategoryDao {
    void insertAll(List<SeriesCategory> categories);

    List<SeriesCategory> getAll();

    void deleteAll();
}
