/*
 * Declares the Room queries on the series table: inserts that replace rows with a matching key,
 * full listings (unsorted, by cleanName either way, or by added), substring category filters, a
 * name search, up to five random rows of a category, lookups and deletes by series_id, and a row
 * count. Room builds the implementation, and each method runs synchronously on the calling thread.
 */
package com.torvotra.netplay.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.torvotra.netplay.models.Series;

import java.util.List;

@Dao
public interface SeriesDao {

    // ==================== QUERIES DE INSERÇÃO ====================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Series serie);

    /**
     * REPLACE makes a row whose primary key already exists overwrite the stored one instead of
     * failing; the whole list is written in one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Series> series);

    // ==================== QUERIES GERAIS - ORDENAÇÃO PADRÃO ====================
    @Transaction
    @Query("SELECT * FROM series")
    List<Series> getAllAddedDesc();

    /**
     * Same SQL as getAllAddedDesc: there is no ORDER BY, so rows come back in whatever order
     * SQLite scans them.
     */
    @Transaction
    @Query("SELECT * FROM series")
    List<Series> getAll();

    // ==================== QUERIES GERAIS - ORDENAÇÃO A-Z ====================

    @Transaction
    @Query("SELECT * FROM series ORDER BY cleanName COLLATE NOCASE ASC")
    List<Series> getAllAZ();

    // ==================== QUERIES GERAIS - ORDENAÇÃO Z-A ====================

    @Transaction
    @Query("SELECT * FROM series ORDER BY cleanName COLLATE NOCASE DESC")
    List<Series> getAllZA();

    // ==================== QUERIES SIMILARES ====================

    @Transaction
    @Query("SELECT * FROM series WHERE normalizedCategoryId LIKE '%' || :categoryId || '%' ORDER BY RANDOM() LIMIT 5")
    List<Series> getSeriesSimilar(String categoryId);

    // ==================== QUERIES POR CATEGORIA ====================

    // Por Categoria + Ordenação Padrão

    @Transaction
    @Query("SELECT * FROM series " +
            "WHERE normalizedCategoryId LIKE '%' || :categoryId || '%'")
    List<Series> getSeriesByCategoryIdAddedDesc(String categoryId);
    /**
     * The category test is a substring match: categoryId "1" also matches a normalizedCategoryId
     * of "12" or "21". A null categoryId makes the pattern NULL, so no row matches.
     */
    @Transaction
    @Query("SELECT * FROM series " +
            "WHERE normalizedCategoryId LIKE '%' || :categoryId || '%'")
    List<Series> getSeriesByCategoryId(String categoryId);

    // Por Categoria + Ordenação A-Z

    @Transaction
    @Query("SELECT * FROM series " +
            "WHERE normalizedCategoryId LIKE '%' || :categoryId || '%' " +
            "ORDER BY cleanName COLLATE NOCASE ASC")
    List<Series> getSeriesByCategoryIdAZ(String categoryId);

    // Por Categoria + Ordenação Z-A

    @Transaction
    @Query("SELECT * FROM series " +
            "WHERE normalizedCategoryId LIKE '%' || :categoryId || '%' " +
            "ORDER BY cleanName COLLATE NOCASE DESC")
    List<Series> getSeriesByCategoryIdZA(String categoryId);

    // ==================== PESQUISA ====================

    @Transaction
    @Query("SELECT * FROM series " +
            "WHERE cleanName LIKE '%' || :name || '%'")
    List<Series> searchByName(String name);

    // ==================== UTILITÁRIOS ====================

    @Query("DELETE FROM series")
    void deleteAll();

    @Query("DELETE FROM series WHERE series_id = :seriesId")
    void deleteByStreamId(String seriesId);

    /**
     * EXISTS yields 1 or 0, which Room maps to true or false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM series WHERE series_id = :streamId)")
    boolean serieExists(String streamId);

    /**
     * Returns null when no row has that series_id.
     */
    @Query("SELECT * FROM series WHERE series_id = :streamId")
    Series getSeriesByStreamId(String streamId);

    @Query("SELECT COUNT(*) FROM series")
    int countSeries();

    /**
     * Sorts by added, largest first, with no row limit.
     */
    @Transaction
    @Query("SELECT * FROM series ORDER BY added DESC")
    List<Series> getAddedDesc();


}
