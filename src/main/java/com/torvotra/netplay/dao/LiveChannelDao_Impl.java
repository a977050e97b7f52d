/*
 * Maps LiveChannel objects to rows of the live_channels table and back through a Room database.
 * Each interface method wraps a private body method in DBUtil.performBlocking, which borrows a
 * connection, blocks the caller until the body returns and hands back its result. Writes run in a
 * transaction on a writable connection, reads on a read-only one. Bodies prepare a statement, bind
 * any argument, step through the rows and close the statement in a finally block. The
 * constructor's insert adapter supplies the INSERT text and binding for both insert methods, and
 * every row-reading query copies the same six text columns into a new LiveChannel.
 */
package com.torvotra.netplay.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.torvotra.netplay.models.LiveChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LiveChannelDao_Impl implements LiveChannelDao {
  private final RoomDatabase db;

  /**
   * Built once in the constructor and shared by insertBody and insertAllBody, so single and bulk
   * inserts use the same statement text and binding order.
   */
  private final EntityInsertAdapter<LiveChannel> insertAdapterOfLiveChannel;

  public LiveChannelDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.insertAdapterOfLiveChannel = new EntityInsertAdapter<LiveChannel>() {
      @Override
      public String createQuery() {
        // OR REPLACE means a channel that collides with an existing row on a unique or primary key
        // deletes that row and stores the new one, so writing the same channel again updates it
        // instead of failing.
        return "INSERT OR REPLACE INTO `live_channels` (`stream_id`,`name`,`stream_url`,`category_id`,`stream_icon`,`epg_channel_id`) VALUES (?,?,?,?,?,?)";
      }

      // Parameters are bound by position in the order of the column list above, from stream_id as
      // 1 through epg_channel_id as 6; a null getter value is stored as SQL NULL.
      @Override
      public void bind(final SQLiteStatement statement, final LiveChannel entity) {
        if (entity.getStream_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getStream_id());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getStream_url() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getStream_url());
        }
        if (entity.getCategory_id() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCategory_id());
        }
        if (entity.getStream_icon() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getStream_icon());
        }
        if (entity.getEpg_channel_id() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getEpg_channel_id());
        }
      }
    };
  }

  @Override
  public void insert(final LiveChannel channel) {
    DBUtil.performBlocking(db, false, true, _connection -> insertBody(channel, _connection));
  }

  /**
   * All channels go in under one transaction: if any insert throws, rows already written by this
   * call are rolled back, and an empty list writes nothing.
   */
  @Override
  public void insertAll(final List<LiveChannel> channels) {
    DBUtil.performBlocking(db, false, true, _connection -> insertAllBody(channels, _connection));
  }

  /**
   * Returns a new list of every stored channel in the order SQLite yields rows, empty rather than
   * null when the table has none.
   */
  @Override
  public List<LiveChannel> getAll() {
    return DBUtil.performBlocking(db, true, false, _connection -> getAllBody(_connection));
  }

  @Override
  public List<LiveChannel> searchByName(final String title) {
    return DBUtil.performBlocking(db, true, false, _connection -> searchByNameBody(title, _connection));
  }

  /**
   * A null categoryId binds NULL, and category_id = NULL is never true in SQL, so the result is an
   * empty list rather than the channels that have no category.
   */
  @Override
  public List<LiveChannel> getChannelsByCategoryId(final String categoryId) {
    return DBUtil.performBlocking(db, true, false, _connection -> getChannelsByCategoryIdBody(categoryId, _connection));
  }

  /**
   * Each call gives up to 30 channels in a fresh random order, or all of them when the table holds
   * fewer.
   */
  @Override
  public List<LiveChannel> getHomeChannels() {
    return DBUtil.performBlocking(db, true, false, _connection -> getHomeChannelsBody(_connection));
  }

  @Override
  public int countLives() {
    return DBUtil.performBlocking(db, true, false, _connection -> countLivesBody(_connection));
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(db, false, true, _connection -> deleteAllBody(_connection));
  }

  /**
   * A null streamId matches no row, so nothing is deleted; an id that is not stored also returns
   * normally with nothing changed.
   */
  @Override
  public void deleteByStreamId(final String streamId) {
    DBUtil.performBlocking(db, false, true, _connection -> deleteByStreamIdBody(streamId, _connection));
  }

  /**
   * Answers from a single EXISTS query without loading the row itself; a null streamId yields
   * false.
   */
  @Override
  public boolean channelExists(final String streamId) {
    return DBUtil.performBlocking(db, true, false, _connection -> channelExistsBody(streamId, _connection));
  }

  /**
   * The query has no WHERE clause, so the list holds the stream_id of every stored channel, with a
   * null entry for each row whose stream_id is NULL.
   */
  @Override
  public List<String> getAllFavStreamIds() {
    return DBUtil.performBlocking(db, true, false, _connection -> getAllFavStreamIdsBody(_connection));
  }

  /**
   * Empty because all six columns map directly to String fields and need no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns null only because performBlocking needs a value from its block; the public insert
   * methods return nothing.
   */
  private Object insertBody(final LiveChannel channel, final SQLiteConnection _connection) {
    insertAdapterOfLiveChannel.insert(_connection, channel);
    return null;
  }

  private Object insertAllBody(final List<LiveChannel> channels, final SQLiteConnection _connection) {
    insertAdapterOfLiveChannel.insert(_connection, channels);
    return null;
  }

  private static List<LiveChannel> getAllBody(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM live_channels";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Column positions are looked up by name once per query, before the loop, and a missing
      // column throws instead of reading another field; the other row-reading bodies repeat this
      // pattern.
      final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
      final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
      final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
      final int _columnIndexOfEpgChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "epg_channel_id");
      final List<LiveChannel> _result = new ArrayList<LiveChannel>();
      // step() advances to the next row and returns false after the last, so an empty table leaves
      // the list empty; each text column is checked with isNull first so SQL NULL becomes a null
      // field.
      while (_stmt.step()) {
        final LiveChannel _item = new LiveChannel();
        final String _tmpStream_id;
        if (_stmt.isNull(_columnIndexOfStreamId)) {
          _tmpStream_id = null;
        } else {
          _tmpStream_id = _stmt.getText(_columnIndexOfStreamId);
        }
        _item.setStream_id(_tmpStream_id);
        final String _tmpName;
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpStream_url;
        if (_stmt.isNull(_columnIndexOfStreamUrl)) {
          _tmpStream_url = null;
        } else {
          _tmpStream_url = _stmt.getText(_columnIndexOfStreamUrl);
        }
        _item.setStream_url(_tmpStream_url);
        final String _tmpCategory_id;
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _stmt.getText(_columnIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpStream_icon;
        if (_stmt.isNull(_columnIndexOfStreamIcon)) {
          _tmpStream_icon = null;
        } else {
          _tmpStream_icon = _stmt.getText(_columnIndexOfStreamIcon);
        }
        _item.setStream_icon(_tmpStream_icon);
        final String _tmpEpg_channel_id;
        if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
          _tmpEpg_channel_id = null;
        } else {
          _tmpEpg_channel_id = _stmt.getText(_columnIndexOfEpgChannelId);
        }
        _item.setEpg_channel_id(_tmpEpg_channel_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static List<LiveChannel> searchByNameBody(final String title,
      final SQLiteConnection _connection) {
    // LIKE takes the title exactly as passed, with no wildcards added, so the caller supplies
    // them: "%news%" matches any name containing news, while "news" without wildcards acts like an
    // equality test.
    final String _sql = "SELECT * FROM live_channels WHERE name LIKE ? COLLATE utf8mb4_unicode_ci";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      // A null title binds NULL, and name LIKE NULL is never true, so the result is an empty list.
      if (title == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, title);
      }
      final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
      final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
      final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
      final int _columnIndexOfEpgChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "epg_channel_id");
      final List<LiveChannel> _result = new ArrayList<LiveChannel>();
      while (_stmt.step()) {
        final LiveChannel _item = new LiveChannel();
        final String _tmpStream_id;
        if (_stmt.isNull(_columnIndexOfStreamId)) {
          _tmpStream_id = null;
        } else {
          _tmpStream_id = _stmt.getText(_columnIndexOfStreamId);
        }
        _item.setStream_id(_tmpStream_id);
        final String _tmpName;
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpStream_url;
        if (_stmt.isNull(_columnIndexOfStreamUrl)) {
          _tmpStream_url = null;
        } else {
          _tmpStream_url = _stmt.getText(_columnIndexOfStreamUrl);
        }
        _item.setStream_url(_tmpStream_url);
        final String _tmpCategory_id;
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _stmt.getText(_columnIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpStream_icon;
        if (_stmt.isNull(_columnIndexOfStreamIcon)) {
          _tmpStream_icon = null;
        } else {
          _tmpStream_icon = _stmt.getText(_columnIndexOfStreamIcon);
        }
        _item.setStream_icon(_tmpStream_icon);
        final String _tmpEpg_channel_id;
        if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
          _tmpEpg_channel_id = null;
        } else {
          _tmpEpg_channel_id = _stmt.getText(_columnIndexOfEpgChannelId);
        }
        _item.setEpg_channel_id(_tmpEpg_channel_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static List<LiveChannel> getChannelsByCategoryIdBody(final String categoryId,
      final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM live_channels WHERE category_id = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (categoryId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, categoryId);
      }
      final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
      final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
      final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
      final int _columnIndexOfEpgChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "epg_channel_id");
      final List<LiveChannel> _result = new ArrayList<LiveChannel>();
      while (_stmt.step()) {
        final LiveChannel _item = new LiveChannel();
        final String _tmpStream_id;
        if (_stmt.isNull(_columnIndexOfStreamId)) {
          _tmpStream_id = null;
        } else {
          _tmpStream_id = _stmt.getText(_columnIndexOfStreamId);
        }
        _item.setStream_id(_tmpStream_id);
        final String _tmpName;
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpStream_url;
        if (_stmt.isNull(_columnIndexOfStreamUrl)) {
          _tmpStream_url = null;
        } else {
          _tmpStream_url = _stmt.getText(_columnIndexOfStreamUrl);
        }
        _item.setStream_url(_tmpStream_url);
        final String _tmpCategory_id;
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _stmt.getText(_columnIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpStream_icon;
        if (_stmt.isNull(_columnIndexOfStreamIcon)) {
          _tmpStream_icon = null;
        } else {
          _tmpStream_icon = _stmt.getText(_columnIndexOfStreamIcon);
        }
        _item.setStream_icon(_tmpStream_icon);
        final String _tmpEpg_channel_id;
        if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
          _tmpEpg_channel_id = null;
        } else {
          _tmpEpg_channel_id = _stmt.getText(_columnIndexOfEpgChannelId);
        }
        _item.setEpg_channel_id(_tmpEpg_channel_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static List<LiveChannel> getHomeChannelsBody(final SQLiteConnection _connection) {
    // RANDOM() gives every row a new random key, so the whole table is sorted before the first 30
    // are kept; a table of 12 channels yields all 12, shuffled differently on each call.
    final String _sql = "SELECT * FROM live_channels ORDER BY RANDOM() LIMIT 30";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
      final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
      final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
      final int _columnIndexOfEpgChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "epg_channel_id");
      final List<LiveChannel> _result = new ArrayList<LiveChannel>();
      while (_stmt.step()) {
        final LiveChannel _item = new LiveChannel();
        final String _tmpStream_id;
        if (_stmt.isNull(_columnIndexOfStreamId)) {
          _tmpStream_id = null;
        } else {
          _tmpStream_id = _stmt.getText(_columnIndexOfStreamId);
        }
        _item.setStream_id(_tmpStream_id);
        final String _tmpName;
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpStream_url;
        if (_stmt.isNull(_columnIndexOfStreamUrl)) {
          _tmpStream_url = null;
        } else {
          _tmpStream_url = _stmt.getText(_columnIndexOfStreamUrl);
        }
        _item.setStream_url(_tmpStream_url);
        final String _tmpCategory_id;
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _stmt.getText(_columnIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpStream_icon;
        if (_stmt.isNull(_columnIndexOfStreamIcon)) {
          _tmpStream_icon = null;
        } else {
          _tmpStream_icon = _stmt.getText(_columnIndexOfStreamIcon);
        }
        _item.setStream_icon(_tmpStream_icon);
        final String _tmpEpg_channel_id;
        if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
          _tmpEpg_channel_id = null;
        } else {
          _tmpEpg_channel_id = _stmt.getText(_columnIndexOfEpgChannelId);
        }
        _item.setEpg_channel_id(_tmpEpg_channel_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static Integer countLivesBody(final SQLiteConnection _connection) {
    final String _sql = "SELECT COUNT(*) FROM live_channels";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      final Integer _result;
      // COUNT(*) yields exactly one row, so the else branch only guards an empty result; the long
      // count is narrowed to int to match the interface's return type.
      if (_stmt.step()) {
        _result = (int) (_stmt.getLong(0));
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static Object deleteAllBody(final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM live_channels";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // A single step runs the DELETE; the finally clause closes the statement even when the step
      // throws.
      _stmt.step();
      return null;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Removes every row whose stream_id equals the argument, not just the first one found.
   */
  private static Object deleteByStreamIdBody(final String streamId, final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM live_channels WHERE stream_id = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (streamId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, streamId);
      }
      _stmt.step();
      return null;
    } finally {
      _stmt.close();
    }
  }

  private static Boolean channelExistsBody(final String streamId, final SQLiteConnection _connection) {
    // EXISTS returns exactly one row holding 1 when a match is found and 0 otherwise; LIMIT 1 lets
    // the subquery stop at the first match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM live_channels WHERE stream_id = ? LIMIT 1)";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (streamId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, streamId);
      }
      final Boolean _result;
      if (_stmt.step()) {
        final Integer _tmp;
        _tmp = (int) (_stmt.getLong(0));
        // Any nonzero value means the channel exists, so 1 gives true and 0 gives false.
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static List<String> getAllFavStreamIdsBody(final SQLiteConnection _connection) {
    final String _sql = "SELECT stream_id FROM live_channels";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      final List<String> _result = new ArrayList<String>();
      while (_stmt.step()) {
        final String _item;
        // Index 0 is the only column the query selects, so no lookup by name is needed.
        if (_stmt.isNull(0)) {
          _item = null;
        } else {
          _item = _stmt.getText(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }
}
