/*
 * Keeps Parental records, each an id plus a category_id, in the parental table of a Room database.
 * Every public method passes a private body method to DBUtil.performBlocking, which blocks the
 * caller while it runs. Insert and both deletes run in a transaction on a writable connection;
 * getByCategory and categoryExists read on a read-only one. Lookups, deletes and the existence
 * check all match on category_id, and the insert adapter from the constructor supplies the INSERT
 * text and binding.
 */
package com.torvotra.netplay.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.torvotra.netplay.models.Parental;

import java.util.Collections;
import java.util.List;

public final class ParentalLivesDao_Impl implements ParentalLivesDao {
  private final RoomDatabase db;

  private final EntityInsertAdapter<Parental> insertAdapterOfParental;

  public ParentalLivesDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.insertAdapterOfParental = new EntityInsertAdapter<Parental>() {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so when id is an integer primary key SQLite
        // picks the key: id 0 is stored under a generated number, while id 7 is stored as 7. OR
        // ABORT makes a key conflict throw.
        return "INSERT OR ABORT INTO `parental` (`id`,`category_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(final SQLiteStatement statement, final Parental entity) {
        // The id is bound with no null check, while category_id goes to parameter 2 and becomes
        // SQL NULL when null.
        statement.bindLong(1, entity.getId());
        if (entity.getCategory_id() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCategory_id());
        }
      }
    };
  }

  @Override
  public void insert(final Parental parental) {
    DBUtil.performBlocking(db, false, true, _connection -> insertBody(parental, _connection));
  }

  @Override
  public Parental getByCategory(final String categoryId) {
    return DBUtil.performBlocking(db, true, false, _connection -> getByCategoryBody(categoryId, _connection));
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(db, false, true, _connection -> deleteAllBody(_connection));
  }

  @Override
  public void deleteByCategory(final String categoryId) {
    DBUtil.performBlocking(db, false, true, _connection -> deleteByCategoryBody(categoryId, _connection));
  }

  @Override
  public boolean categoryExists(final String categoryId) {
    return DBUtil.performBlocking(db, true, false, _connection -> categoryExistsBody(categoryId, _connection));
  }

  /**
   * Empty because the columns map directly to an int and a String and need no converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private Object insertBody(final Parental parental, final SQLiteConnection _connection) {
    insertAdapterOfParental.insert(_connection, parental);
    return null;
  }

  /**
   * Reads at most the first matching row because step is called once, so when several records
   * share a category only one is returned; no match, or a null categoryId, gives null.
   */
  private static Parental getByCategoryBody(final String categoryId, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM parental WHERE category_id = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (categoryId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, categoryId);
      }
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
      final Parental _result;
      if (_stmt.step()) {
        _result = new Parental();
        final int _tmpId;
        _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
        _result.setId(_tmpId);
        final String _tmpCategory_id;
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _stmt.getText(_columnIndexOfCategoryId);
        }
        _result.setCategory_id(_tmpCategory_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private static Object deleteAllBody(final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM parental";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      _stmt.step();
      return null;
    } finally {
      _stmt.close();
    }
  }

  private static Object deleteByCategoryBody(final String categoryId,
      final SQLiteConnection _connection) {
    // Deletes every record with that category_id; a null argument matches nothing because
    // category_id = NULL is never true.
    final String _sql = "DELETE FROM parental WHERE category_id = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (categoryId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, categoryId);
      }
      _stmt.step();
      return null;
    } finally {
      _stmt.close();
    }
  }

  private static Boolean categoryExistsBody(final String categoryId, final SQLiteConnection _connection) {
    // EXISTS yields one row holding 1 or 0, turned into true or false below; a null categoryId
    // gives false.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM parental WHERE category_id = ? LIMIT 1)";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (categoryId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, categoryId);
      }
      final Boolean _result;
      if (_stmt.step()) {
        final Integer _tmp;
        _tmp = (int) (_stmt.getLong(0));
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }
}
