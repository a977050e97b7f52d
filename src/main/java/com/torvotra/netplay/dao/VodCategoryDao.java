/*
 * Room DAO for the vod_categories table: insert a list, read every row, or delete every row.
 */
package com.torvotra.netplay.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.torvotra.netplay.models.VodCategory;

import java.util.List;

@Dao
public interface VodCategoryDao {

    @Insert
    void insertAll(List<VodCategory> categories);

    @Query("SELECT * FROM vod_categories")
    List<VodCategory> getAll();

    @Query("DELETE FROM vod_categories")
    void deleteAll();


}
