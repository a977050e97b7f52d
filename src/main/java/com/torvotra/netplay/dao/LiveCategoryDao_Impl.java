/*
 * Stores and reads LiveCategory rows in the live_categories table of a Room database. Each public
 * method hands a private body method to DBUtil.performBlocking, which runs it on a connection and
 * blocks the calling thread until it finishes. The two writes run inside a transaction on a
 * writable connection, while getAll uses a read-only connection without one. The insert adapter
 * built in the constructor holds the INSERT text and the field binding that insertAll applies to
 * every list element.
 */
package com.torvotra.netplay.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.torvotra.netplay.models.LiveCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LiveCategoryDao_Impl implements LiveCategoryDao {
  private final RoomDatabase db;

  private final EntityInsertAdapter insertAdapterOfLiveCategory;

  public LiveCategoryDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.insertAdapterOfLiveCategory = new EntityInsertAdapter<LiveCategory>() {
      @Override
      public String createQuery() {
        // OR ABORT makes a row that breaks a unique or primary key constraint throw; because
        // insertAll runs in a transaction, rows already written by that call are rolled back as
        // well.
        return "INSERT OR ABORT INTO `live_categories` (`category_id`,`category_name`) VALUES (?,?)";
      }

      @Override
      public void bind(final SQLiteStatement statement,
          final LiveCategory entity) {
        // Binding is by position and must follow the column list above, with category_id as
        // parameter 1 and category_name as 2; a null field is stored as SQL NULL.
        if (entity.getCategory_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getCategory_id());
        }
        if (entity.getCategory_name() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCategory_name());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<LiveCategory> categories) {
    DBUtil.performBlocking(db, false, true, _connection -> insertAllBody(categories, _connection));
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(db, false, true, _connection -> deleteAllBody(_connection));
  }

  @Override
  public List<LiveCategory> getAll() {
    return DBUtil.performBlocking(db, true, false, _connection -> getAllBody(_connection));
  }

  /**
   * Empty because both columns map straight to String fields and need no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private Object insertAllBody(final List<LiveCategory> categories, final SQLiteConnection _connection) {
    insertAdapterOfLiveCategory.insert(_connection, categories);
    return null;
  }

  private static Object deleteAllBody(final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM live_categories";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // One step executes the DELETE; null is returned only because the performBlocking block must
      // yield a value, and the finally clause closes the statement even if the step throws.
      _stmt.step();
      return null;
    } finally {
      _stmt.close();
    }
  }

  private static List<LiveCategory> getAllBody(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM live_categories";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Column positions are resolved by name once, before the row loop, and a missing column
      // throws instead of reading the wrong field.
      final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
      final int _columnIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_name");
      final List<LiveCategory> _result = new ArrayList<LiveCategory>();
      while (_stmt.step()) {
        final LiveCategory _item = new LiveCategory();
        final String _tmpCategory_id;
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _stmt.getText(_columnIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpCategory_name;
        if (_stmt.isNull(_columnIndexOfCategoryName)) {
          _tmpCategory_name = null;
        } else {
          _tmpCategory_name = _stmt.getText(_columnIndexOfCategoryName);
        }
        _item.setCategory_name(_tmpCategory_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }
}
