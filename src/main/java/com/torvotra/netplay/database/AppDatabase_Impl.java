package com.torvotra.netplay.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.n0_2;
import androidx.room.o0_2;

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

import g5.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import x1.f_2;
import x1.h;
import x1.i_2;
import x1.j_2;
import x1.k_2;

/**
 * This is the concrete database: ten tables, eleven lazily created DAOs, and the schema checks for
 * them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile is what makes the unlocked read in liveChannelDao() safe: a thread that sees a
  // non-null reference also sees a fully built DAO. The other ten DAO fields rely on the same
  // rule.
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
  public o0_2 createOpenDelegate() {
    // The first string must stay identical to the value that createAllTables writes into
    // room_master_table; if one is changed without the other, the two no longer agree.
    return new o0_2("7a4ee4d75c12faef686b414ab2480e0c", 1, "da193a3ae1277421071c41fee281cff3") {
      @Override
      public void createAllTables(@NonNull final z1.a_2 db) {
        // Any table added, removed or renamed must also change dropAllTables, onValidateSchema,
        // createInvalidationTracker and clearAllTables. All five places list the same ten tables.
        f_2.c("CREATE TABLE IF NOT EXISTS `live_channels` (`stream_id` TEXT NOT NULL, `name` TEXT, `stream_url` TEXT, `category_id` TEXT, `stream_icon` TEXT, `epg_channel_id` TEXT, PRIMARY KEY(`stream_id`))", db);
        f_2.c("CREATE TABLE IF NOT EXISTS `live_categories` (`category_id` TEXT NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))", db);
        // COLLATE UNICODE is an Android SQLite collation, so comparisons and ORDER BY on name
        // follow it rather than byte order.
        f_2.c("CREATE TABLE IF NOT EXISTS `vod` (`stream_id` TEXT NOT NULL, `name` TEXT COLLATE UNICODE, `stream_url` TEXT, `category_id` TEXT, `stream_icon` TEXT, `added` TEXT, PRIMARY KEY(`stream_id`))", db);
        f_2.c("CREATE TABLE IF NOT EXISTS `vod_categories` (`category_id` TEXT NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))", db);
        // series.name uses the same UNICODE collation as vod.name.
        f_2.c("CREATE TABLE IF NOT EXISTS `series` (`series_id` TEXT NOT NULL, `name` TEXT COLLATE UNICODE, `last_modified` TEXT, `cover` TEXT, `stream_url` TEXT, `category_id` TEXT, PRIMARY KEY(`series_id`))", db);
        f_2.c("CREATE TABLE IF NOT EXISTS `series_categories` (`category_id` TEXT NOT NULL, `category_name` TEXT, PRIMARY KEY(`category_id`))", db);
        // AUTOINCREMENT keeps SQLite from reusing an id after its row is deleted, so a removed
        // playlist's id never returns.
        f_2.c("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT, `password` TEXT, `dns` TEXT, `serverName` TEXT)", db);
        // This table uses AUTOINCREMENT too, so ids are never reused. category_id has no
        // uniqueness constraint, so the same category can appear in several rows.
        f_2.c("CREATE TABLE IF NOT EXISTS `parental` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` TEXT)", db);
        // lastUpdated is NOT NULL, so every channel row must carry a value.
        f_2.c("CREATE TABLE IF NOT EXISTS `epg_channels` (`channelId` TEXT NOT NULL, `displayName` TEXT, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`channelId`))", db);
        // Each program row must name an existing epg_channels.channelId while foreign keys are on.
        // Deleting a channel deletes its programs, and changing a channelId rewrites it in its
        // programs.
        f_2.c("CREATE TABLE IF NOT EXISTS `epg_programs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT, `description` TEXT, `rating` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, FOREIGN KEY(`channelId`) REFERENCES `epg_channels`(`channelId`) ON UPDATE CASCADE ON DELETE CASCADE )", db);
        // This index lets the cascades from epg_channels find matching programs without scanning
        // the whole table. Its name, non-unique flag and column must match the expected index in
        // onValidateSchema.
        f_2.c("CREATE INDEX IF NOT EXISTS `index_epg_programs_channelId` ON `epg_programs` (`channelId`)", db);
        // room_master_table is created here but left out of dropAllTables, the invalidation
        // tracker and clearAllTables.
        f_2.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", db);
        // The fixed id 42 keeps this a single row. INSERT OR REPLACE overwrites that row if it
        // already exists instead of failing on the primary key.
        f_2.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a4ee4d75c12faef686b414ab2480e0c')", db);
      }

      @Override
      public void dropAllTables(@NonNull final z1.a_2 db) {
        f_2.c("DROP TABLE IF EXISTS `live_channels`", db);
        f_2.c("DROP TABLE IF EXISTS `live_categories`", db);
        f_2.c("DROP TABLE IF EXISTS `vod`", db);
        f_2.c("DROP TABLE IF EXISTS `vod_categories`", db);
        f_2.c("DROP TABLE IF EXISTS `series`", db);
        f_2.c("DROP TABLE IF EXISTS `series_categories`", db);
        f_2.c("DROP TABLE IF EXISTS `playlists`", db);
        f_2.c("DROP TABLE IF EXISTS `parental`", db);
        // With foreign keys on, SQLite first deletes every row of epg_channels, and that delete
        // cascades into epg_programs before epg_programs is dropped just below.
        f_2.c("DROP TABLE IF EXISTS `epg_channels`", db);
        // Dropping this table also drops index_epg_programs_channelId, so the index needs no
        // statement of its own.
        f_2.c("DROP TABLE IF EXISTS `epg_programs`", db);
      }

      @Override
      public void onCreate(@NonNull final z1.a_2 db) {
      }

      @Override
      public void onOpen(@NonNull final z1.a_2 db) {
        // SQLite leaves foreign keys off on each new connection, so this runs on every open and
        // not only on create. Without it, the CASCADE clauses on epg_programs would be ignored.
        f_2.c("PRAGMA foreign_keys = ON", db);
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final z1.a_2 db) {
        x1.a_2.d(db);
      }

      @Override
      public void onPostMigrate(@NonNull final z1.a_2 db) {
      }

      @Override
      @NonNull
      public n0_2 onValidateSchema(
          @NonNull final z1.a_2 db) {
        // Compares each expected table definition with the one found in the database.
        final HashMap<String, h> _columnsLiveChannels = new HashMap<String, h>(6);
        // Each entry must mirror its column in the CREATE statement. Here the first argument is 1
        // only for a table's primary-key column, and the boolean is true only for NOT NULL
        // columns. For example, epg_channels.lastUpdated is 0 and true.
        _columnsLiveChannels.put("stream_id", new h(1, "stream_id", "TEXT", null, true, 1));
        _columnsLiveChannels.put("name", new h(0, "name", "TEXT", null, false, 1));
        _columnsLiveChannels.put("stream_url", new h(0, "stream_url", "TEXT", null, false, 1));
        _columnsLiveChannels.put("category_id", new h(0, "category_id", "TEXT", null, false, 1));
        _columnsLiveChannels.put("stream_icon", new h(0, "stream_icon", "TEXT", null, false, 1));
        _columnsLiveChannels.put("epg_channel_id", new h(0, "epg_channel_id", "TEXT", null, false, 1));
        final HashSet<i_2> _foreignKeysLiveChannels = new HashSet<i_2>(0);
        final HashSet<j_2> _indicesLiveChannels = new HashSet<j_2>(0);
        final k_2 _infoLiveChannels = new k_2("live_channels", _columnsLiveChannels, _foreignKeysLiveChannels, _indicesLiveChannels);
        final k_2 _existingLiveChannels = f_2.m("live_channels", db);
        // Checking stops at the first table that differs, so the message describes only that
        // table. Tables later in the order are not checked.
        if (!_infoLiveChannels.equals(_existingLiveChannels)) {
          return new n0_2(false, "live_channels(com.torvotra.netplay.models.LiveChannel).\n"
                  + " Expected:\n" + _infoLiveChannels + "\n"
                  + " Found:\n" + _existingLiveChannels);
        }
        final HashMap<String, h> _columnsLiveCategories = new HashMap<String, h>(2);
        _columnsLiveCategories.put("category_id", new h(1, "category_id", "TEXT", null, true, 1));
        _columnsLiveCategories.put("category_name", new h(0, "category_name", "TEXT", null, false, 1));
        final HashSet<i_2> _foreignKeysLiveCategories = new HashSet<i_2>(0);
        final HashSet<j_2> _indicesLiveCategories = new HashSet<j_2>(0);
        final k_2 _infoLiveCategories = new k_2("live_categories", _columnsLiveCategories, _foreignKeysLiveCategories, _indicesLiveCategories);
        final k_2 _existingLiveCategories = f_2.m("live_categories", db);
        if (!_infoLiveCategories.equals(_existingLiveCategories)) {
          return new n0_2(false, "live_categories(com.torvotra.netplay.models.LiveCategory).\n"
                  + " Expected:\n" + _infoLiveCategories + "\n"
                  + " Found:\n" + _existingLiveCategories);
        }
        final HashMap<String, h> _columnsVod = new HashMap<String, h>(6);
        _columnsVod.put("stream_id", new h(1, "stream_id", "TEXT", null, true, 1));
        _columnsVod.put("name", new h(0, "name", "TEXT", null, false, 1));
        _columnsVod.put("stream_url", new h(0, "stream_url", "TEXT", null, false, 1));
        _columnsVod.put("category_id", new h(0, "category_id", "TEXT", null, false, 1));
        _columnsVod.put("stream_icon", new h(0, "stream_icon", "TEXT", null, false, 1));
        _columnsVod.put("added", new h(0, "added", "TEXT", null, false, 1));
        final HashSet<i_2> _foreignKeysVod = new HashSet<i_2>(0);
        final HashSet<j_2> _indicesVod = new HashSet<j_2>(0);
        final k_2 _infoVod = new k_2("vod", _columnsVod, _foreignKeysVod, _indicesVod);
        final k_2 _existingVod = f_2.m("vod", db);
        if (!_infoVod.equals(_existingVod)) {
          return new n0_2(false, "vod(com.torvotra.netplay.models.Vod).\n"
                  + " Expected:\n" + _infoVod + "\n"
                  + " Found:\n" + _existingVod);
        }
        final HashMap<String, h> _columnsVodCategories = new HashMap<String, h>(2);
        _columnsVodCategories.put("category_id", new h(1, "category_id", "TEXT", null, true, 1));
        _columnsVodCategories.put("category_name", new h(0, "category_name", "TEXT", null, false, 1));
        final HashSet<i_2> _foreignKeysVodCategories = new HashSet<i_2>(0);
        final HashSet<j_2> _indicesVodCategories = new HashSet<j_2>(0);
        final k_2 _infoVodCategories = new k_2("vod_categories", _columnsVodCategories, _foreignKeysVodCategories, _indicesVodCategories);
        final k_2 _existingVodCategories = f_2.m("vod_categories", db);
        if (!_infoVodCategories.equals(_existingVodCategories)) {
          return new n0_2(false, "vod_categories(com.torvotra.netplay.models.VodCategory).\n"
                  + " Expected:\n" + _infoVodCategories + "\n"
                  + " Found:\n" + _existingVodCategories);
        }
        final HashMap<String, h> _columnsSeries = new HashMap<String, h>(6);
        _columnsSeries.put("series_id", new h(1, "series_id", "TEXT", null, true, 1));
        _columnsSeries.put("name", new h(0, "name", "TEXT", null, false, 1));
        _columnsSeries.put("last_modified", new h(0, "last_modified", "TEXT", null, false, 1));
        _columnsSeries.put("cover", new h(0, "cover", "TEXT", null, false, 1));
        _columnsSeries.put("stream_url", new h(0, "stream_url", "TEXT", null, false, 1));
        _columnsSeries.put("category_id", new h(0, "category_id", "TEXT", null, false, 1));
        final HashSet<i_2> _foreignKeysSeries = new HashSet<i_2>(0);
        final HashSet<j_2> _indicesSeries = new HashSet<j_2>(0);
        final k_2 _infoSeries = new k_2("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
        final k_2 _existingSeries = f_2.m("series", db);
        if (!_infoSeries.equals(_existingSeries)) {
          return new n0_2(false, "series(com.torvotra.netplay.models.Series).\n"
                  + " Expected:\n" + _infoSeries + "\n"
                  + " Found:\n" + _existingSeries);
        }
        final HashMap<String, h> _columnsSeriesCategories = new HashMap<String, h>(2);
        _columnsSeriesCategories.put("category_id", new h(1, "category_id", "TEXT", null, true, 1));
        _columnsSeriesCategories.put("category_name", new h(0, "category_name", "TEXT", null, false, 1));
        final HashSet<i_2> _foreignKeysSeriesCategories = new HashSet<i_2>(0);
        final HashSet<j_2> _indicesSeriesCategories = new HashSet<j_2>(0);
        final k_2 _infoSeriesCategories = new k_2("series_categories", _columnsSeriesCategories, _foreignKeysSeriesCategories, _indicesSeriesCategories);
        final k_2 _existingSeriesCategories = f_2.m("series_categories", db);
        if (!_infoSeriesCategories.equals(_existingSeriesCategories)) {
          return new n0_2(false, "series_categories(com.torvotra.netplay.models.SeriesCategory).\n"
                  + " Expected:\n" + _infoSeriesCategories + "\n"
                  + " Found:\n" + _existingSeriesCategories);
        }
        final HashMap<String, h> _columnsPlaylists = new HashMap<String, h>(5);
        _columnsPlaylists.put("id", new h(1, "id", "INTEGER", null, true, 1));
        _columnsPlaylists.put("username", new h(0, "username", "TEXT", null, false, 1));
        _columnsPlaylists.put("password", new h(0, "password", "TEXT", null, false, 1));
        _columnsPlaylists.put("dns", new h(0, "dns", "TEXT", null, false, 1));
        _columnsPlaylists.put("serverName", new h(0, "serverName", "TEXT", null, false, 1));
        final HashSet<i_2> _foreignKeysPlaylists = new HashSet<i_2>(0);
        final HashSet<j_2> _indicesPlaylists = new HashSet<j_2>(0);
        final k_2 _infoPlaylists = new k_2("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists);
        final k_2 _existingPlaylists = f_2.m("playlists", db);
        if (!_infoPlaylists.equals(_existingPlaylists)) {
          return new n0_2(false, "playlists(com.torvotra.netplay.models.Playlist).\n"
                  + " Expected:\n" + _infoPlaylists + "\n"
                  + " Found:\n" + _existingPlaylists);
        }
        final HashMap<String, h> _columnsParental = new HashMap<String, h>(2);
        _columnsParental.put("id", new h(1, "id", "INTEGER", null, true, 1));
        _columnsParental.put("category_id", new h(0, "category_id", "TEXT", null, false, 1));
        final HashSet<i_2> _foreignKeysParental = new HashSet<i_2>(0);
        final HashSet<j_2> _indicesParental = new HashSet<j_2>(0);
        final k_2 _infoParental = new k_2("parental", _columnsParental, _foreignKeysParental, _indicesParental);
        final k_2 _existingParental = f_2.m("parental", db);
        if (!_infoParental.equals(_existingParental)) {
          return new n0_2(false, "parental(com.torvotra.netplay.models.Parental).\n"
                  + " Expected:\n" + _infoParental + "\n"
                  + " Found:\n" + _existingParental);
        }
        final HashMap<String, h> _columnsEpgChannels = new HashMap<String, h>(3);
        _columnsEpgChannels.put("channelId", new h(1, "channelId", "TEXT", null, true, 1));
        _columnsEpgChannels.put("displayName", new h(0, "displayName", "TEXT", null, false, 1));
        _columnsEpgChannels.put("lastUpdated", new h(0, "lastUpdated", "INTEGER", null, true, 1));
        final HashSet<i_2> _foreignKeysEpgChannels = new HashSet<i_2>(0);
        final HashSet<j_2> _indicesEpgChannels = new HashSet<j_2>(0);
        final k_2 _infoEpgChannels = new k_2("epg_channels", _columnsEpgChannels, _foreignKeysEpgChannels, _indicesEpgChannels);
        final k_2 _existingEpgChannels = f_2.m("epg_channels", db);
        if (!_infoEpgChannels.equals(_existingEpgChannels)) {
          return new n0_2(false, "epg_channels(com.torvotra.netplay.epg.models.EpgChannelEntity).\n"
                  + " Expected:\n" + _infoEpgChannels + "\n"
                  + " Found:\n" + _existingEpgChannels);
        }
        final HashMap<String, h> _columnsEpgPrograms = new HashMap<String, h>(7);
        _columnsEpgPrograms.put("id", new h(1, "id", "INTEGER", null, true, 1));
        _columnsEpgPrograms.put("channelId", new h(0, "channelId", "TEXT", null, true, 1));
        _columnsEpgPrograms.put("title", new h(0, "title", "TEXT", null, false, 1));
        _columnsEpgPrograms.put("description", new h(0, "description", "TEXT", null, false, 1));
        _columnsEpgPrograms.put("rating", new h(0, "rating", "TEXT", null, false, 1));
        _columnsEpgPrograms.put("startTime", new h(0, "startTime", "INTEGER", null, true, 1));
        _columnsEpgPrograms.put("endTime", new h(0, "endTime", "INTEGER", null, true, 1));
        // epg_programs is the only table expecting a foreign key and an index. Every other table
        // compares against empty sets.
        final HashSet<i_2> _foreignKeysEpgPrograms = new HashSet<i_2>(1);
        // This must mirror the FOREIGN KEY clause in createAllTables: parent table epg_channels,
        // CASCADE for both update and delete, and channelId on both sides.
        _foreignKeysEpgPrograms.add(new i_2("epg_channels", "CASCADE", "CASCADE", Arrays.asList(new String[]{"channelId"}), Arrays.asList(new String[]{"channelId"})));
        final HashSet<j_2> _indicesEpgPrograms = new HashSet<j_2>(1);
        // This must mirror the CREATE INDEX statement: the same name, not unique, channelId
        // ascending.
        _indicesEpgPrograms.add(new j_2("index_epg_programs_channelId", false, Arrays.asList(new String[]{"channelId"}), Arrays.asList(new String[]{"ASC"})));
        final k_2 _infoEpgPrograms = new k_2("epg_programs", _columnsEpgPrograms, _foreignKeysEpgPrograms, _indicesEpgPrograms);
        final k_2 _existingEpgPrograms = f_2.m("epg_programs", db);
        if (!_infoEpgPrograms.equals(_existingEpgPrograms)) {
          return new n0_2(false, "epg_programs(com.torvotra.netplay.epg.models.EpgProgramEntity).\n"
                  + " Expected:\n" + _infoEpgPrograms + "\n"
                  + " Found:\n" + _existingEpgPrograms);
        }
        // This is reached only when all ten tables match their expected columns, foreign keys and
        // indices.
        return new n0_2(true, null);
      }
    };
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches exactly these ten tables. A table missing here is never reported as
    // changed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "live_channels","live_categories","vod","vod_categories","series","series_categories","playlists","parental","epg_channels","epg_programs");
  }

  @Override
  public void clearAllTables() {
    // This is the same ten-table list as the tracker. true is passed because epg_programs has a
    // foreign key.
    performClear(true, "live_channels", "live_categories", "vod", "vod_categories", "series", "series_categories",
        "playlists", "parental", "epg_channels", "epg_programs");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // There is one entry per DAO, eleven in all for ten tables, and each list comes from its DAO
    // implementation.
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

  @Override
  @NonNull
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so an empty set is returned rather than null.
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<a_2> getAutoMigrations(
      @NonNull final Map<Class<Object>, Object> autoMigrationSpecs) {
    // There are no auto-migrations, so the list is always empty. Any schema change needs a
    // migration supplied elsewhere.
    return new ArrayList<a_2>();
  }

  // Double-checked locking: the fast path skips the lock once the DAO exists. The second null
  // check inside the lock stops two first callers from each building an instance, so one DAO
  // exists per database.
  @Override
  public LiveChannelDao liveChannelDao() {
    if (_liveChannelDao != null) {
      return _liveChannelDao;
    } else {
      synchronized(this) {
        if(_liveChannelDao == null) {
          _liveChannelDao = new LiveChannelDao_Impl(this);
        }
        // The return stays inside the lock so the value read is the one this or another thread
        // just stored.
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
