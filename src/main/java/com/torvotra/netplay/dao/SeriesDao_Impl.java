/*
 * Reads and writes rows of the SQLite table series as Series objects. Every public method wraps
 * its work in DBUtil.performBlocking on the shared RoomDatabase: writes pass false, true to run on
 * a writable connection inside a transaction, and reads pass true, false for a read-only
 * connection. Each read prepares one SQL statement, binds any argument, finds the six column
 * indexes by name, then steps through the rows and copies each column into a new Series. Inserts
 * go through one insert adapter built in the constructor, which supplies the INSERT OR REPLACE
 * text and the order in which fields are bound.
 */
package com.torvotra.netplay.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.torvotra.netplay.models.Series;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements SeriesDao with no state beyond the database handle and the insert adapter, both set
 * once in the constructor and never reassigned. Each call takes its own connection through
 * performBlocking and closes every statement it prepares, so no statement or cursor outlives a
 * call.
 */
public final class SeriesDao_Impl implements SeriesDao {
  /**
   * Database all methods run against. performBlocking gets a connection from it for each call and
   * blocks the calling thread until the lambda returns.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by insert and insertAll, so both use the same SQL text and the same
   * field-to-placeholder order.
   */
  private final EntityInsertAdapter<Series> __insertAdapterOfSeries;

  /**
   * Only stores the database and builds the adapter; no query runs here, so constructing this
   * object does not touch the database.
   */
  public SeriesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSeries = new EntityInsertAdapter<Series>() {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing row on a primary or unique key
        // deletes the old row and then inserts, instead of failing. The six columns listed here
        // fix placeholder positions 1 to 6 that bind must follow.
        return "INSERT OR REPLACE INTO `series` (`series_id`,`name`,`last_modified`,`cover`,`stream_url`,`category_id`) VALUES (?,?,?,?,?,?)";
      }

      // Copies one Series into the six placeholders. Positions must match the column list in
      // createQuery: changing one without the other would store values in the wrong columns with
      // no error, since every column is bound as text.
      @Override
      public void bind(final SQLiteStatement statement, final Series entity) {
        // bindText takes a non-null string, so each nullable field is checked first and a null
        // field goes to bindNull. That stores SQL NULL, not an empty string.
        if (entity.getSeries_id() == null) {
          statement.bindNull(1);
        } else {
          // Position 1 is series_id because it is first in the INSERT column list; the same rule
          // gives name 2, last_modified 3, cover 4, stream_url 5 and category_id 6.
          statement.bindText(1, entity.getSeries_id());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getLast_modified() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getLast_modified());
        }
        if (entity.getCover() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCover());
        }
        if (entity.getStream_url() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getStream_url());
        }
        if (entity.getCategory_id() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCategory_id());
        }
      }
    };
  }

  /**
   * Stores one Series, replacing any row it clashes with on a key.
   */
  @Override
  public void insert(final Series series) {
    // The arguments false, true ask for a writable connection and a transaction, so the insert is
    // committed when the lambda returns normally and rolled back if it throws.
    DBUtil.performBlocking(__db, false, true, (__connection) -> {
      // The adapter prepares its INSERT statement, binds this entity through bind, steps it once
      // and closes it.
      __insertAdapterOfSeries.insert(__connection, series);
      return null;
    });
  }

  /**
   * Stores every Series in the list in one transaction.
   */
  @Override
  public void insertAll(final List<Series> seriesList) {
    // Because the whole list runs inside one transaction, a failure on any element rolls back the
    // rows already inserted in this call, so the table never keeps only part of the list. An empty
    // list inserts nothing.
    DBUtil.performBlocking(__db, false, true, (__connection) -> {
      // The Iterable overload of the adapter goes over the list in order. If two elements clash on
      // a key, the later one replaces the earlier, so the last one wins.
      __insertAdapterOfSeries.insert(__connection, seriesList);
      return null;
    });
  }

  /**
   * Returns every row, newest last_modified first.
   */
  @Override
  public List<Series> getAllAddedDesc() {
    // last_modified is read and written as text, so SQLite compares it as a string, character by
    // character. For example "9" sorts above "10" in DESC order because '9' is greater than '1'.
    // Rows with NULL last_modified come last, since SQLite puts NULL below every value.
    final String _sql = "SELECT * FROM series ORDER BY last_modified DESC";
    // The arguments true, false request a read-only connection with no transaction. The result of
    // the lambda is returned to the caller once the connection is released.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The statement is prepared before the try, so if prepare throws there is nothing to close.
      // After that the finally block closes it on every path.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are looked up by name once, before the loop, instead of once per row.
        // getColumnIndexOrThrow throws if the result has no column with that name, so a renamed
        // column fails at once and does not read the wrong value.
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        // An empty table gives an empty list, never null.
        final List<Series> _result = new ArrayList<Series>();
        // step moves to the next row and returns false after the last, so the loop reads each row
        // once in the order the query returned.
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          // Each column is tested with isNull before getText, so a SQL NULL becomes a null field
          // in the Series and not a value read from an empty cell.
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          // The same Series is not reused across rows; each row gets its own object.
          _result.add(_item);
        }
        // Returning inside the try still runs the finally block, so the statement is closed before
        // the list reaches performBlocking.
        return _result;
      } finally {
        // Closing releases the prepared statement even when a column lookup or a getText call
        // throws partway through the rows.
        _stmt.close();
      }
    });
  }

  /**
   * Returns every row sorted by name, highest first.
   */
  @Override
  public List<Series> getAllZA() {
    // With no COLLATE clause, ORDER BY name uses SQLite's default BINARY collation, which compares
    // bytes. Uppercase letters come before lowercase, so in DESC order "alpha" comes before
    // "Zeta". Rows with NULL name come last.
    final String _sql = "SELECT * FROM series ORDER BY name DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final List<Series> _result = new ArrayList<Series>();
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns every row whose name matches the given LIKE pattern, in whatever order SQLite
   * produces, since there is no ORDER BY.
   */
  @Override
  public List<Series> searchByName(final String query) {
    // The pattern is bound unchanged, so any % or _ wildcards must already be in query. For
    // example "%war%" matches any name containing "war", while "war" on its own matches only a
    // name equal to it under LIKE's rules.
    final String _sql = "SELECT * FROM series WHERE name LIKE ? COLLATE utf8mb4_unicode_ci";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null query is bound as SQL NULL. LIKE against NULL is never true, so the list comes
        // back empty.
        if (query == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, query);
        }
        // The argument is bound before the column lookups. Column names come from the prepared
        // statement, so this order does not change the indexes found.
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final List<Series> _result = new ArrayList<Series>();
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the rows of one category sorted by name, lowest first.
   */
  @Override
  public List<Series> getSeriesByCategoryIdAZ(final String categoryId) {
    // ORDER BY name here is ascending with the BINARY collation, so "Zeta" sorts before "alpha",
    // and rows with NULL name come first.
    final String _sql = "SELECT * FROM series WHERE category_id = ? ORDER BY name";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // category_id = NULL is never true in SQL, so passing a null categoryId matches no rows
        // and returns an empty list. It does not return rows whose category_id is NULL.
        if (categoryId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, categoryId);
        }
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final List<Series> _result = new ArrayList<Series>();
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the rows of one category, newest last_modified first.
   */
  @Override
  public List<Series> getSeriesByCategoryIdAddedDesc(final String categoryId) {
    // Same text-ordering rules as getAllAddedDesc, limited by the category filter: last_modified
    // is compared as a string and NULLs come last.
    final String _sql = "SELECT * FROM series WHERE category_id = ? ORDER BY last_modified DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (categoryId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, categoryId);
        }
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final List<Series> _result = new ArrayList<Series>();
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the rows of one category sorted by name, highest first.
   */
  @Override
  public List<Series> getSeriesByCategoryIdZA(final String categoryId) {
    // DESC reverses the BINARY ordering, so lowercase names come before uppercase ones, and rows
    // with NULL name come last.
    final String _sql = "SELECT * FROM series WHERE category_id = ? ORDER BY name DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (categoryId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, categoryId);
        }
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final List<Series> _result = new ArrayList<Series>();
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Removes the row or rows whose series_id equals the argument.
   */
  @Override
  public void deleteByStreamId(final String seriesId) {
    // Runs as a write in a transaction, like insert, so the delete is committed when the lambda
    // returns and rolled back if step throws.
    DBUtil.performBlocking(__db, false, true, (__connection) -> {
      // Unlike the read methods, the SQL string is built inside the lambda. The statement it
      // produces is the same either way.
      final String _sql = "DELETE FROM series WHERE series_id = ?";
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        // The only placeholder is position 1. A null seriesId binds NULL, and series_id = NULL
        // matches nothing, so nothing is deleted.
        int _argIndex = 1;
        if (seriesId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, seriesId);
        }
        // A DELETE returns no rows, so one step runs it to completion. The return value of step is
        // not needed.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Empties the table in one statement inside a transaction. If the statement fails, no rows are
   * removed.
   */
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (__connection) -> {
      // With no WHERE clause every row in series is deleted. The table itself stays, so later
      // inserts work as before.
      final String _sql = "DELETE FROM series";
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        // One step runs the whole DELETE. Rows deleted here cannot be read back afterwards.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Returns every row with no filter.
   */
  @Override
  public List<Series> getAll() {
    // With no ORDER BY, SQLite does not promise any order. Callers that need a stable order should
    // use getAllAZ, getAllZA or getAllAddedDesc.
    final String _sql = "SELECT * FROM series";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final List<Series> _result = new ArrayList<Series>();
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns every row sorted by name, lowest first.
   */
  @Override
  public List<Series> getAllAZ() {
    // Ascending BINARY order: NULL names first, then uppercase before lowercase. For example
    // "Alpha", "Zeta", "beta".
    final String _sql = "SELECT * FROM series ORDER BY name";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final List<Series> _result = new ArrayList<Series>();
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns at most ten rows, newest last_modified first.
   */
  @Override
  public List<Series> getAddedDesc() {
    // LIMIT 10 is applied after sorting, so these are the first ten rows of the getAllAddedDesc
    // order. A table with three rows returns three.
    final String _sql = "SELECT * FROM series ORDER BY last_modified DESC LIMIT 10";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final List<Series> _result = new ArrayList<Series>();
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns every row of one category, in no set order.
   */
  @Override
  public List<Series> getSeriesByCategoryId(final String categoryId) {
    // Matching is exact equality on the text value, so "5" and "05" count as different categories.
    // A null argument returns an empty list.
    final String _sql = "SELECT * FROM series WHERE category_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (categoryId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, categoryId);
        }
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final List<Series> _result = new ArrayList<Series>();
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the single Series whose series_id equals the argument, or null when there is none.
   */
  @Override
  public Series getSeriesByStreamId(final String seriesId) {
    // There is no LIMIT, but only the first row is read below. If several rows share this
    // series_id, the one SQLite returns first is used and the rest are ignored.
    final String _sql = "SELECT * FROM series WHERE series_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (seriesId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, seriesId);
        }
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        // Declared final and assigned on both branches, so each path must set it exactly once.
        final Series _result;
        // One call to step reads only the first row. A false result means no row matched, and the
        // else branch then returns null.
        if (_stmt.step()) {
          _result = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _result.setSeries_id(null);
          } else {
            _result.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.setName(null);
          } else {
            _result.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _result.setLast_modified(null);
          } else {
            _result.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _result.setCover(null);
          } else {
            _result.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _result.setStream_url(null);
          } else {
            _result.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _result.setCategory_id(null);
          } else {
            _result.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
        } else {
          // Null here means no match, including the case where seriesId itself was null, since
          // series_id = NULL matches nothing.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns up to ten rows of one category, chosen at random.
   */
  @Override
  public List<Series> getSeriesSimilar(final String categoryId) {
    // ORDER BY RANDOM() shuffles the matching rows before LIMIT 10, so each call can return a
    // different set and order. A category with four rows returns all four in random order, and a
    // null categoryId returns an empty list.
    final String _sql = "SELECT * FROM series WHERE category_id = ? ORDER BY RANDOM() LIMIT 10";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (categoryId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, categoryId);
        }
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "series_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_modified");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
        final List<Series> _result = new ArrayList<Series>();
        while (_stmt.step()) {
          final Series _item;
          _item = new Series();
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _item.setSeries_id(null);
          } else {
            _item.setSeries_id(_stmt.getText(_columnIndexOfSeriesId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _item.setLast_modified(null);
          } else {
            _item.setLast_modified(_stmt.getText(_columnIndexOfLastModified));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfStreamUrl)) {
            _item.setStream_url(null);
          } else {
            _item.setStream_url(_stmt.getText(_columnIndexOfStreamUrl));
          }
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _item.setCategory_id(null);
          } else {
            _item.setCategory_id(_stmt.getText(_columnIndexOfCategoryId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Tells whether any row has the given series_id, without building a Series.
   */
  @Override
  public boolean serieExists(final String seriesId) {
    // EXISTS returns one row holding 1 or 0, and stops searching at the first match. The inner
    // LIMIT 1 also stops after one row.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM series WHERE series_id = ? LIMIT 1)";
    // Runs as a read-only call, like the other queries.
    return DBUtil.performBlocking(__db, true, false, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (seriesId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, seriesId);
        }
        final boolean _result;
        // Column 0 is the EXISTS value. A query with no result row falls to the else branch and
        // counts as not found.
        if (_stmt.step()) {
          final int _tmp;
          // The value read is 1 or 0, so narrowing it to int loses nothing, and any non-zero value
          // counts as true.
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp != 0;
        } else {
          // A null seriesId also ends up false, because EXISTS over series_id = NULL gives 0.
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the number of rows in the table.
   */
  @Override
  public int countSeries() {
    // COUNT(*) counts every row, including rows whose columns are all NULL. It always returns
    // exactly one row.
    final String _sql = "SELECT COUNT(*) FROM series";
    return DBUtil.performBlocking(__db, true, false, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          final int _tmp;
          // getLong reads the count, and the cast to int keeps only its low 32 bits. The count
          // fits unchanged while the table has at most Integer.MAX_VALUE rows.
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          // Used only if no result row comes back. An empty table still yields one row holding 0,
          // so that case takes the branch above.
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Lists the type converter classes this DAO needs. Every Series field is stored and read as
   * plain text, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
