/*
 * Declares insert, lookup, existence check and delete operations on Parental rows keyed by
 * category id.
 */
package com.torvotra.netplay.dao;

import com.torvotra.netplay.models.Parental;

public interface ParentalSeriesDao {
    void insert(Parental parental);
    Parental getByCategory(String categoryId);
    boolean categoryExists(String categoryId);
    void deleteByCategory(String categoryId);
    void deleteAll();
}
