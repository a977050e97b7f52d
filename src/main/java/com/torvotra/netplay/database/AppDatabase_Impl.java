/*
 * Declares the Room database implementation that builds, checks and tears down the SQLite schema
 * for live channels, VOD, series, their categories, playlists, parental entries and EPG channels
 * and programs. Room drives it through the delegate from createOpenDelegate: createAllTables on a
 * new file, onOpen on every open, and onValidateSchema to compare the live schema with the
 * expected one. Table names appear in five places that must stay in step: createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables. DAO accessors
 * build each implementation lazily, once per database instance, and pass this database to it.
 */
package com.torvotra.netplay.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.torvotra.netplay.dao.EpgDao;
import com.torvotra.netplay.dao.EpgDao_Impl;
import com.torvotra.netplay.dao.LiveCategoryDao;
import com.torvotra.netplay.dao.LiveCategoryDao_Impl;
import com.torvotra.netplay.dao.LiveChannelDao;
import com.torvotra.netplay.dao.LiveChannelDao_Impl;
import com.torvotra.netplay.dao.ParentalLivesDao;
import com.torvotra.netplay.dao.ParentalLivesDao_Impl;
import com.torvotra.netplay.dao.ParentalMoviesDao;
import com.torvotra.netplay.dao.ParentalMoviesDao_Impl;
import com.torvotra.netplay.dao.ParentalSeriesDao;
import com.torvotra.netplay.dao.ParentalSeriesDao_Impl;
import com.torvotra.netplay.dao.PlaylistDao;
import com.torvotra.netplay.dao.PlaylistDao_Impl;
import com.torvotra.netplay.dao.SeriesCategoryDao;
import com.torvotra.netplay.dao.SeriesCategoryDao_Impl;
import com.torvotra.netplay.dao.SeriesDao;
import com.torvotra.netplay.dao.SeriesDao_Impl;
import com.torvotra.netplay.dao.VodCategoryDao;
import com.torvotra.netplay.dao.VodCategoryDao_Impl;
import com.torvotra.netplay.dao.VodDao;
import com.torvotra.netplay.dao.VodDao_Impl;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Concrete database whose DAO getters each hand out a single shared implementation object, created
 * on first request and reused after that.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each volatile DAO field starts null and is set at most once inside a synchronized block;
  // volatile makes a fully built DAO visible to threads that read it outside the lock.
  private volatile LiveChannelDao _liveChannelDao;

  private volatile LiveCategoryDao _liveCategoryDao;

  private volatile VodDao _vodDao;

  private volatile VodCategoryDao _vodCategoryDao;

  private volatile SeriesDao _seriesDao;

  private volatile SeriesCategoryDao _seriesCategoryDao;

  private volatile ParentalLivesDao _parentalLivesDao;

  private volatile ParentalMoviesDao _parentalMoviesDao;

  private volatile ParentalSeriesDao _parentalSeriesDao;

  private volatile PlaylistDao _playlistDao;

  private volatile EpgDao _epgDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version, 1. The second string is the same value that
    // createAllTables writes into room_master_table.identity_hash, so the two literals must be
    // changed together.
    return new RoomOpenDelegate(1, "7a4ee4d75c12faef686b414ab2480e0c", "dac1a3142937f0492f1d09b884356908") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // epg_channel_id is a plain TEXT column with no foreign key, so a live channel may name an
        // EPG channel that has no row in epg_channels.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `live_channels` (`stream_id` TEXT NOT NULL, `name` TEXT, `stream_url` TEXT, `category_id` TEXT, `stream_icon` TEXT, `epg_channel_id` TEXT, PRIMARY KEY(`stream_id`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `live_categories` (`category_id` TEXT NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))");
        // COLLATE UNICODE is declared only on name here and in series, so comparisons and ORDER BY
        // on those columns use that collation instead of SQLite's default binary one.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vod` (`stream_id` TEXT NOT NULL, `name` TEXT COLLATE UNICODE, `stream_url` TEXT, `category_id` TEXT, `stream_icon` TEXT, `added` TEXT, PRIMARY KEY(`stream_id`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vod_categories` (`category_id` TEXT NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `series` (`series_id` TEXT NOT NULL, `name` TEXT COLLATE UNICODE, `last_modified` TEXT, `cover` TEXT, `stream_url` TEXT, `category_id` TEXT, PRIMARY KEY(`series_id`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `series_categories` (`category_id` TEXT NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))");
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted; an entity with id 0 is therefore given a fresh id on insert.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT, `password` TEXT, `dns` TEXT, `serverName` TEXT)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `parental` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` TEXT)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `epg_channels` (`channelId` TEXT NOT NULL, `displayName` TEXT, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
        // With foreign keys enabled, deleting an epg_channels row deletes its programs, and
        // changing its channelId rewrites channelId in those programs. A program whose channelId
        // has no matching channel is rejected on insert.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `epg_programs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT, `description` TEXT, `rating` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, FOREIGN KEY(`channelId`) REFERENCES `epg_channels`(`channelId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The index on the child column lets the cascade, and any per-channel program lookups,
        // find rows without a full table scan. Its name, column and ASC order must match the
        // TableInfo.Index built in onValidateSchema.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_epg_programs_channelId` ON `epg_programs` (`channelId`)");
        // Room stores its identity value in this bookkeeping table; it is created after the entity
        // tables and left out of dropAllTables.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so running this statement again
        // overwrites the value instead of adding another.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a4ee4d75c12faef686b414ab2480e0c')");
      }

      // Drops every entity table but leaves room_master_table, which createAllTables then
      // overwrites with INSERT OR REPLACE. IF EXISTS lets this run on a partly built database
      // without failing.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `live_channels`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `live_categories`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `vod`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `vod_categories`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `series`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `series_categories`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `playlists`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `parental`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `epg_channels`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `epg_programs`");
      }

      // Nothing extra runs after the tables are first created; seeding rows would go here.
      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      // Runs on every open, including after creation or migration, so settings made here apply to
      // each connection.
      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "PRAGMA foreign_keys = ON");
        // Registers the tables listed in createInvalidationTracker on this connection, so later
        // writes to them can notify observers of those tables.
        internalInitInvalidationTracker(db);
      }

      // Runs before migrations so that FTS sync triggers do not fire while tables are being
      // altered; no table in this schema is declared as FTS.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing runs after migrations.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      // Returns a failed result naming the first table whose expected TableInfo differs from
      // TableInfo.read; later tables are not checked once one fails. On success the result carries
      // a null message.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection db) {
        // Compares each expected table definition with the one found in the database.
        final HashMap<String, TableInfo.Column> _columnsLiveChannels = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, declared type, not-null flag, primary key position (0 means
        // not part of the key), default value and origin. Here stream_id is TEXT, NOT NULL and the
        // first and only key column, matching PRIMARY KEY(stream_id) in createAllTables.
        _columnsLiveChannels.put("stream_id", new TableInfo.Column("stream_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveChannels.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveChannels.put("stream_url", new TableInfo.Column("stream_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveChannels.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveChannels.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveChannels.put("epg_channel_id", new TableInfo.Column("epg_channel_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign key and index sets mean the live table must have none of either; adding an
        // index to the CREATE statement without adding it here makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveChannels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveChannels = new TableInfo("live_channels", _columnsLiveChannels, _foreignKeysLiveChannels, _indicesLiveChannels);
        final TableInfo _existingLiveChannels = TableInfo.read(db, "live_channels");
        // TableInfo.equals compares name, columns, foreign keys and indices, so a missing table,
        // an extra column or a changed type all end validation here.
        if (!_infoLiveChannels.equals(_existingLiveChannels)) {
          // The message names the table and its model class, then prints the expected and the
          // found TableInfo one after the other so the differing field can be spotted.
          return new RoomOpenDelegate.ValidationResult(false, "live_channels(com.torvotra.netplay.models.LiveChannel).\n"
                  + " Expected:\n" + _infoLiveChannels + "\n"
                  + " Found:\n" + _existingLiveChannels);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveCategories = new HashMap<String, TableInfo.Column>(2);
        _columnsLiveCategories.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveCategories.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveCategories = new TableInfo("live_categories", _columnsLiveCategories, _foreignKeysLiveCategories, _indicesLiveCategories);
        final TableInfo _existingLiveCategories = TableInfo.read(db, "live_categories");
        if (!_infoLiveCategories.equals(_existingLiveCategories)) {
          return new RoomOpenDelegate.ValidationResult(false, "live_categories(com.torvotra.netplay.models.LiveCategory).\n"
                  + " Expected:\n" + _infoLiveCategories + "\n"
                  + " Found:\n" + _existingLiveCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsVod = new HashMap<String, TableInfo.Column>(6);
        _columnsVod.put("stream_id", new TableInfo.Column("stream_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVod.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVod.put("stream_url", new TableInfo.Column("stream_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVod.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVod.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVod.put("added", new TableInfo.Column("added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVod = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVod = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVod = new TableInfo("vod", _columnsVod, _foreignKeysVod, _indicesVod);
        final TableInfo _existingVod = TableInfo.read(db, "vod");
        if (!_infoVod.equals(_existingVod)) {
          return new RoomOpenDelegate.ValidationResult(false, "vod(com.torvotra.netplay.models.Vod).\n"
                  + " Expected:\n" + _infoVod + "\n"
                  + " Found:\n" + _existingVod);
        }
        final HashMap<String, TableInfo.Column> _columnsVodCategories = new HashMap<String, TableInfo.Column>(2);
        _columnsVodCategories.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCategories.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVodCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVodCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodCategories = new TableInfo("vod_categories", _columnsVodCategories, _foreignKeysVodCategories, _indicesVodCategories);
        final TableInfo _existingVodCategories = TableInfo.read(db, "vod_categories");
        if (!_infoVodCategories.equals(_existingVodCategories)) {
          return new RoomOpenDelegate.ValidationResult(false, "vod_categories(com.torvotra.netplay.models.VodCategory).\n"
                  + " Expected:\n" + _infoVodCategories + "\n"
                  + " Found:\n" + _existingVodCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsSeries = new HashMap<String, TableInfo.Column>(6);
        _columnsSeries.put("series_id", new TableInfo.Column("series_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeries.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeries.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeries.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeries.put("stream_url", new TableInfo.Column("stream_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeries.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeries = new TableInfo("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
        final TableInfo _existingSeries = TableInfo.read(db, "series");
        if (!_infoSeries.equals(_existingSeries)) {
          return new RoomOpenDelegate.ValidationResult(false, "series(com.torvotra.netplay.models.Series).\n"
                  + " Expected:\n" + _infoSeries + "\n"
                  + " Found:\n" + _existingSeries);
        }
        final HashMap<String, TableInfo.Column> _columnsSeriesCategories = new HashMap<String, TableInfo.Column>(2);
        _columnsSeriesCategories.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeriesCategories.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeriesCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeriesCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeriesCategories = new TableInfo("series_categories", _columnsSeriesCategories, _foreignKeysSeriesCategories, _indicesSeriesCategories);
        final TableInfo _existingSeriesCategories = TableInfo.read(db, "series_categories");
        if (!_infoSeriesCategories.equals(_existingSeriesCategories)) {
          return new RoomOpenDelegate.ValidationResult(false, "series_categories(com.torvotra.netplay.models.SeriesCategory).\n"
                  + " Expected:\n" + _infoSeriesCategories + "\n"
                  + " Found:\n" + _existingSeriesCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylists = new HashMap<String, TableInfo.Column>(5);
        // id is both INTEGER and primary key position 1; the NOT NULL in the CREATE statement is
        // what the true flag here has to match.
        _columnsPlaylists.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("dns", new TableInfo.Column("dns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylists.put("serverName", new TableInfo.Column("serverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylists = new TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists);
        final TableInfo _existingPlaylists = TableInfo.read(db, "playlists");
        if (!_infoPlaylists.equals(_existingPlaylists)) {
          return new RoomOpenDelegate.ValidationResult(false, "playlists(com.torvotra.netplay.models.Playlist).\n"
                  + " Expected:\n" + _infoPlaylists + "\n"
                  + " Found:\n" + _existingPlaylists);
        }
        final HashMap<String, TableInfo.Column> _columnsParental = new HashMap<String, TableInfo.Column>(2);
        _columnsParental.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParental.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParental = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParental = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParental = new TableInfo("parental", _columnsParental, _foreignKeysParental, _indicesParental);
        final TableInfo _existingParental = TableInfo.read(db, "parental");
        if (!_infoParental.equals(_existingParental)) {
          return new RoomOpenDelegate.ValidationResult(false, "parental(com.torvotra.netplay.models.Parental).\n"
                  + " Expected:\n" + _infoParental + "\n"
                  + " Found:\n" + _existingParental);
        }
        final HashMap<String, TableInfo.Column> _columnsEpgChannels = new HashMap<String, TableInfo.Column>(3);
        _columnsEpgChannels.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgChannels.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lastUpdated is not null but has primary key position 0, because the only key column of
        // epg_channels is channelId.
        _columnsEpgChannels.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpgChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpgChannels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpgChannels = new TableInfo("epg_channels", _columnsEpgChannels, _foreignKeysEpgChannels, _indicesEpgChannels);
        final TableInfo _existingEpgChannels = TableInfo.read(db, "epg_channels");
        if (!_infoEpgChannels.equals(_existingEpgChannels)) {
          return new RoomOpenDelegate.ValidationResult(false, "epg_channels(com.torvotra.netplay.epg.models.EpgChannelEntity).\n"
                  + " Expected:\n" + _infoEpgChannels + "\n"
                  + " Found:\n" + _existingEpgChannels);
        }
        final HashMap<String, TableInfo.Column> _columnsEpgPrograms = new HashMap<String, TableInfo.Column>(7);
        _columnsEpgPrograms.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgPrograms.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only foreign key in the schema; arguments are referenced table, ON DELETE action, ON
        // UPDATE action, local columns and referenced columns, and each must match the clause in
        // createAllTables exactly.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpgPrograms = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEpgPrograms.add(new TableInfo.ForeignKey("epg_channels", "CASCADE", "CASCADE", Arrays.asList(new String[]{"channelId"}), Arrays.asList(new String[]{"channelId"})));
        final HashSet<TableInfo.Index> _indicesEpgPrograms = new HashSet<TableInfo.Index>(1);
        // The false flag marks the index as non-unique, so many programs may share one channelId;
        // a unique index here would also need UNIQUE in the CREATE INDEX statement.
        _indicesEpgPrograms.add(new TableInfo.Index("index_epg_programs_channelId", false, Arrays.asList(new String[]{"channelId"}), Arrays.asList(new String[]{"ASC"})));
        final TableInfo _infoEpgPrograms = new TableInfo("epg_programs", _columnsEpgPrograms, _foreignKeysEpgPrograms, _indicesEpgPrograms);
        final TableInfo _existingEpgPrograms = TableInfo.read(db, "epg_programs");
        if (!_infoEpgPrograms.equals(_existingEpgPrograms)) {
          return new RoomOpenDelegate.ValidationResult(false, "epg_programs(com.torvotra.netplay.epg.models.EpgProgramEntity).\n"
                  + " Expected:\n" + _infoEpgPrograms + "\n"
                  + " Found:\n" + _existingEpgPrograms);
        }
        // Reached only after all ten tables matched.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  // Every table named here is tracked for change notifications; a table left out would never tell
  // observers it changed.
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so each tracked
    // name maps straight to a real table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "live_channels","live_categories","vod","vod_categories","series","series_categories","playlists","parental","epg_channels","epg_programs");
  }

  // Deletes all rows from every listed table while keeping the tables themselves.
  @Override
  public void clearAllTables() {
    // The true flag marks the schema as having foreign keys, which epg_programs does; the listed
    // names should match the tables in createAllTables.
    performClear(true, "live_channels", "live_categories", "vod", "vod_categories", "series", "series_categories",
        "playlists", "parental", "epg_channels", "epg_programs");
  }

  // Maps each DAO interface to the converter classes its implementation asks for, so converters
  // that are required but not supplied to the database can be found.
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO is listed once; a DAO missing from this map is skipped by the converter check.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LiveChannelDao.class, LiveChannelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LiveCategoryDao.class, LiveCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodDao.class, VodDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodCategoryDao.class, VodCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SeriesDao.class, SeriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SeriesCategoryDao.class, SeriesCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ParentalLivesDao.class, ParentalLivesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ParentalMoviesDao.class, ParentalMoviesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ParentalSeriesDao.class, ParentalSeriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaylistDao.class, PlaylistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EpgDao.class, EpgDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // The set is empty, so no auto-migration spec class has to be supplied when the database is
  // built.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns a new empty list on each call, so no auto-migrations are registered for schema version
  // 1.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  // Double-checked creation: the first null test skips the lock once the DAO exists, and the
  // second test inside the lock stops two threads that both saw null from building two
  // implementations.
  @Override
  public LiveChannelDao liveChannelDao() {
    if (_liveChannelDao != null) {
      return _liveChannelDao;
    } else {
      // Locking on this database means all eleven getters share one monitor, so first-time
      // creation of different DAOs is serialized, though later calls do not lock.
      synchronized(this) {
        if(_liveChannelDao == null) {
          // The DAO receives this database and is kept for the life of this instance; a second
          // database instance builds its own DAOs.
          _liveChannelDao = new LiveChannelDao_Impl(this);
        }
        return _liveChannelDao;
      }
    }
  }

  @Override
  public LiveCategoryDao liveCategoryDao() {
    if (_liveCategoryDao != null) {
      return _liveCategoryDao;
    } else {
      synchronized(this) {
        if(_liveCategoryDao == null) {
          _liveCategoryDao = new LiveCategoryDao_Impl(this);
        }
        return _liveCategoryDao;
      }
    }
  }

  // Same pattern as liveChannelDao; the returned object is the single VodDao_Impl for this
  // database.
  @Override
  public VodDao vodDao() {
    if (_vodDao != null) {
      return _vodDao;
    } else {
      synchronized(this) {
        if(_vodDao == null) {
          _vodDao = new VodDao_Impl(this);
        }
        return _vodDao;
      }
    }
  }

  @Override
  public VodCategoryDao vodCategoryDao() {
    if (_vodCategoryDao != null) {
      return _vodCategoryDao;
    } else {
      synchronized(this) {
        if(_vodCategoryDao == null) {
          _vodCategoryDao = new VodCategoryDao_Impl(this);
        }
        return _vodCategoryDao;
      }
    }
  }

  @Override
  public SeriesDao seriesDao() {
    if (_seriesDao != null) {
      return _seriesDao;
    } else {
      synchronized(this) {
        if(_seriesDao == null) {
          _seriesDao = new SeriesDao_Impl(this);
        }
        return _seriesDao;
      }
    }
  }

  @Override
  public SeriesCategoryDao seriesCategoryDao() {
    if (_seriesCategoryDao != null) {
      return _seriesCategoryDao;
    } else {
      synchronized(this) {
        if(_seriesCategoryDao == null) {
          _seriesCategoryDao = new SeriesCategoryDao_Impl(this);
        }
        return _seriesCategoryDao;
      }
    }
  }

  // Three parental DAO getters follow this one, each with its own field and lazily built
  // implementation, though createAllTables creates a single parental table.
  @Override
  public ParentalLivesDao parentalLivesDao() {
    if (_parentalLivesDao != null) {
      return _parentalLivesDao;
    } else {
      synchronized(this) {
        if(_parentalLivesDao == null) {
          _parentalLivesDao = new ParentalLivesDao_Impl(this);
        }
        return _parentalLivesDao;
      }
    }
  }

  @Override
  public ParentalMoviesDao parentalMoviesDao() {
    if (_parentalMoviesDao != null) {
      return _parentalMoviesDao;
    } else {
      synchronized(this) {
        if(_parentalMoviesDao == null) {
          _parentalMoviesDao = new ParentalMoviesDao_Impl(this);
        }
        return _parentalMoviesDao;
      }
    }
  }

  @Override
  public ParentalSeriesDao parentalSeriesDao() {
    if (_parentalSeriesDao != null) {
      return _parentalSeriesDao;
    } else {
      synchronized(this) {
        if(_parentalSeriesDao == null) {
          _parentalSeriesDao = new ParentalSeriesDao_Impl(this);
        }
        return _parentalSeriesDao;
      }
    }
  }

  // Returns the single PlaylistDao_Impl, whose rows live in the playlists table with autoincrement
  // ids.
  @Override
  public PlaylistDao playlistDao() {
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        return _playlistDao;
      }
    }
  }

  // Returns the single EpgDao_Impl; its inserts into epg_programs need matching epg_channels rows
  // because foreign keys are enabled in onOpen.
  @Override
  public EpgDao epgDao() {
    if (_epgDao != null) {
      return _epgDao;
    } else {
      synchronized(this) {
        if(_epgDao == null) {
          _epgDao = new EpgDao_Impl(this);
        }
        return _epgDao;
      }
    }
  }
}
