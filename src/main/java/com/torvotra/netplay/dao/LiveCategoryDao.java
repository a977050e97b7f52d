/*
 * Declares bulk insert, read-all and delete-all operations for LiveCategory rows.
 */
package com.torvotra.netplay.dao;

import com.torvotra.netplay.models.LiveCategory;

import java.util.List;

public interface LiveCategoryDao {

    void insertAll(List<LiveCategory> categories);

    List<LiveCategory> getAll();

    void deleteAll();
}
