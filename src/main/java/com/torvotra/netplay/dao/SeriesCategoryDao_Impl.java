/*
 * Stores and reads series categories in the SQLite `series_categories` table through Room,
 * implementing SeriesCategoryDao. Inserts and the clear-all delete run as writes in a transaction
 * via DBUtil.performBlocking, while getAll runs read-only. Each statement is closed in a finally
 * clause.
 */
package com.torvotra.netplay.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.torvotra.netplay.models.SeriesCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SeriesCategoryDao_Impl implements SeriesCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<SeriesCategory> __insertAdapterOfSeriesCategory;

  public SeriesCategoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Binds both columns as text, or as NULL when a field is null, in the order named in the
    // INSERT. category_id gets no nullif handling, so the value supplied is the value stored.
    this.__insertAdapterOfSeriesCategory = new EntityInsertAdapter<SeriesCategory>() {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `series_categories` (`category_id`,`category_name`) VALUES (?,?)";
      }

      @Override
      public void bind(final SQLiteStatement statement,
          final SeriesCategory entity) {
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
  public void insertAll(final List<SeriesCategory> categories) {
    // The whole list is inserted within one transaction. Under OR ABORT, a constraint failure on
    // any row throws, and none of the list is kept.
    DBUtil.performBlocking(__db, false, true, __db -> {
      __insertAdapterOfSeriesCategory.insert(__db, categories);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, __db -> {
      // Has no WHERE clause, so the table is emptied.
      final String _sql = "DELETE FROM series_categories";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public List<SeriesCategory> getAll() {
    // Returns every category in SQLite's order and maps SQL NULL to null fields. An empty table
    // gives an empty list, not null.
    return DBUtil.performBlocking(__db, true, false, __db -> {
      final String _sql = "SELECT * FROM series_categories";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        final int _cursorIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final int _cursorIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_name");
        final List<SeriesCategory> _result = new ArrayList<SeriesCategory>();
        while (_stmt.step()) {
          final SeriesCategory _item;
          _item = new SeriesCategory();
          final String _tmpCategory_id;
          if (_stmt.isNull(_cursorIndexOfCategoryId)) {
            _tmpCategory_id = null;
          } else {
            _tmpCategory_id = _stmt.getText(_cursorIndexOfCategoryId);
          }
          _item.setCategory_id(_tmpCategory_id);
          final String _tmpCategory_name;
          if (_stmt.isNull(_cursorIndexOfCategoryName)) {
            _tmpCategory_name = null;
          } else {
            _tmpCategory_name = _stmt.getText(_cursorIndexOfCategoryName);
          }
          _item.setCategory_name(_tmpCategory_name);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Empty because both columns are plain text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
