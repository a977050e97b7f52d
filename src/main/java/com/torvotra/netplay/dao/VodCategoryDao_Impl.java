/*
 * Implements VodCategoryDao over a RoomDatabase. Each public method passes a task to
 * DBUtil.performBlocking, which supplies a connection to a static bridge. The bridge calls a
 * private worker that prepares the SQL and closes the statement in a finally block. Inserts go
 * through one EntityInsertAdapter, created in the constructor, that binds the two text columns.
 */
package com.torvotra.netplay.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

import com.torvotra.netplay.models.VodCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


@SuppressWarnings({"unchecked", "deprecation"})
public final class VodCategoryDao_Impl implements VodCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<VodCategory> __insertAdapterOfVodCategory;

  public VodCategoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter uses INSERT OR ABORT, so a row that breaks a table constraint makes the insert
    // throw rather than replace the stored row, unlike the REPLACE inserts in SeriesDao and
    // VodDao.
    this.__insertAdapterOfVodCategory = new EntityInsertAdapter<VodCategory>() {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR ABORT INTO `vod_categories` (`category_id`,`category_name`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final VodCategory entity) {
        // Placeholders are 1-based and follow the column list, category_id then category_name; a
        // null field is bound as SQL NULL instead of passing null to bindText.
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

  // Pontes chamadas pelas funções entregues a DbExecution.perform
  public static Object deleteAllTask(final SQLiteConnection _connection) {
    return deleteAllInTransaction(_connection);
  }

  public static Object insertAllTask(final VodCategoryDao_Impl impl, final List list,
      final SQLiteConnection _connection) {
    return impl.insertAllInTransaction(list, _connection);
  }

  public static List getAllTask(final SQLiteConnection _connection) {
    return getAllInTransaction(_connection);
  }

  @Override
  public void insertAll(final List<VodCategory> categories) {
    // Runs writable and in one transaction, so if any element fails, the rows already inserted
    // from this list are rolled back.
    DBUtil.performBlocking(__db, false, true, _connection -> insertAllTask(this, categories, _connection));
  }

  @Override
  public List<VodCategory> getAll() {
    // Runs read-only and without a transaction; the cast is unchecked because getAllTask returns a
    // raw List.
    return (List<VodCategory>) DBUtil.performBlocking(__db, true, false, VodCategoryDao_Impl::getAllTask);
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, VodCategoryDao_Impl::deleteAllTask);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since both columns map to strings.
    return Collections.emptyList();
  }

  private static Object deleteAllInTransaction(final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM vod_categories";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  private static List getAllInTransaction(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM vod_categories";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Indexes are looked up by name once, before the loop; a missing column throws instead of
      // reading the wrong one.
      final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
      final int _columnIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_name");
      final List<VodCategory> _result = new ArrayList<VodCategory>();
      // Each step advances one row; an empty table returns an empty list, never null.
      while (_stmt.step()) {
        final VodCategory _item;
        _item = new VodCategory();
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _item.setCategory_id(null);
        } else {
          _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
        }
        if (_stmt.isNull(_columnIndexOfCategoryName)) {
          _item.setCategory_name(null);
        } else {
          _item.setCategory_name(_stmt.getText(_columnIndexOfCategoryName));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private Object insertAllInTransaction(final List<VodCategory> categories,
      final SQLiteConnection _connection) {
    // An empty list inserts nothing; null is returned because the bridge must return Object.
    __insertAdapterOfVodCategory.insert(_connection, categories);
    return null;
  }
}
