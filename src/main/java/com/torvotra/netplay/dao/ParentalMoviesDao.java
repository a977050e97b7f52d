/*
 * Declares storage operations for Parental records by category id: insert, lookup, single and full
 * delete, and an existence check.
 */
package com.torvotra.netplay.dao;

import com.torvotra.netplay.models.Parental;

public interface ParentalMoviesDao {
    void insert(Parental parental);

    Parental getByCategory(String categoryId);

    void deleteAll();

    void deleteByCategory(String categoryId);

    boolean categoryExists(String categoryId);
}
