/*
 * Declares the Room queries on the vods table in the same shape as SeriesDao: replacing inserts,
 * listings sorted by added or by cleanName, substring category filters, a name search, up to five
 * random rows of a category, and lookups, a count and deletes keyed by stream_id.
 */
package com.torvotra.netplay.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.torvotra.netplay.models.Vod;

import java.util.List;

@Dao
public interface VodDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Vod vod);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Vod> vods);

    /**
     * Newest added first, with no row limit.
     */
    @Transaction
    @Query("SELECT * FROM vods ORDER BY added DESC")
    List<Vod> getAllAddedDesc();

    /**
     * The ten newest movies, the largest added value first.
     */
    @Transaction
    @Query("SELECT * FROM vod ORDER BY added DESC LIMIT 10")
    List<Vod> getAddedDesc();

    /**
     * There is no ORDER BY, so row order is whatever SQLite returns.
     */
    @Transaction
    @Query("SELECT * FROM vods")
    List<Vod> getAll();

    @Transaction
    @Query("SELECT * FROM vods ORDER BY cleanName COLLATE NOCASE ASC")
    List<Vod> getAllAZ();

    @Transaction
    @Query("SELECT * FROM vods ORDER BY cleanName COLLATE NOCASE DESC")
    List<Vod> getAllZA();




    /**
     * EXISTS stops at the first matching stream_id and yields 1 or 0, mapped to true or false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM vods WHERE stream_id = :streamId)")
    boolean vodExists(String streamId);

    /**
     * Substring test: categoryId "3" also matches "13" or "30"; a null categoryId matches nothing.
     */
    @Transaction
    @Query("SELECT * FROM vods " +
            "WHERE normalizedCategoryId LIKE '%' || :categoryId || '%'")
    List<Vod> getVodsByCategoryId(String categoryId);

    @Transaction
    @Query("SELECT * FROM vods " +
            "WHERE normalizedCategoryId LIKE '%' || :categoryId || '%' " +
            "ORDER BY cleanName COLLATE NOCASE ASC")
    List<Vod> getVodsByCategoryIdAZ(String categoryId);

    @Transaction
    @Query("SELECT * FROM vods " +
            "WHERE normalizedCategoryId LIKE '%' || :categoryId || '%' " +
            "ORDER BY cleanName COLLATE NOCASE DESC")
    List<Vod> getVodsByCategoryIdZA(String categoryId);




    /**
     * SQLite LIKE ignores ASCII case by default, so "star" finds "Star"; a null name matches no
     * row.
     */
    @Transaction
    @Query("SELECT * FROM vods " +
            "WHERE cleanName LIKE '%' || :name || '%'")
    List<Vod> searchByName(String name);


    /**
     * Same SQL as getVodsByCategoryId, so rows are not sorted by added.
     */
    @Transaction
    @Query("SELECT * FROM vods " +
            "WHERE normalizedCategoryId LIKE '%' || :categoryId || '%'")
    List<Vod> getVodsByCategoryIdAddedDesc(String categoryId);


    /**
     * Returns null when no row has that stream_id.
     */
    @Query("SELECT * FROM vods WHERE stream_id = :streamId")
    Vod getVodByStreamId(String streamId);

    @Query("SELECT COUNT(*) FROM vods")
    int countVods();

    @Query("DELETE FROM vods")
    void deleteAll();

    @Query("DELETE FROM vods WHERE stream_id = :streamId")
    void deleteByStreamId(String streamId);

    @Transaction
    @Query("SELECT * FROM vods WHERE normalizedCategoryId LIKE '%' || :categoryId || '%' ORDER BY RANDOM() LIMIT 5")
    List<Vod> getVodsSimilar(String categoryId);





}
