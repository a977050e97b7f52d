/*
 * Implements VodDao on a Room database and maps rows of the vod table to Vod objects. Each Vod has
 * six text fields: stream_id, name, stream_url, category_id, stream_icon and added. The four write
 * methods each run through DBUtil.performBlocking on a writable connection inside a transaction.
 * Every read method runs on a read-only connection without one. Each read prepares its SQL, binds
 * any argument, resolves column positions by name, steps through the rows copying each column into
 * a fresh Vod, and closes the statement in a finally block. The only state shared between calls is
 * the database handle and one insert adapter built in the constructor.
 */
package com.torvotra.netplay.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.torvotra.netplay.models.Vod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Methods keep no state between calls, and each one blocks the calling thread until
 * performBlocking returns, so callers choose the thread these calls run on.
 */
public final class VodDao_Impl implements VodDao {
    /**
     * Database handle passed to every performBlocking call; it supplies the connection that each
     * lambda below receives as _connection.
     */
    private final RoomDatabase __db;
    /**
     * Single insert adapter shared by insert and insertAll; its SQL text and binding rules are
     * fixed once here, so both methods write rows the same way.
     */
    private final EntityInsertAdapter<Vod> __insertAdapterOfVod;

    /**
     * Only stores the handle and builds the adapter object; no statement is prepared and no query
     * runs during construction.
     */
    public VodDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter gets its SQL from createQuery and fills the placeholders through bind, once
        // for each entity passed to insert.
        __insertAdapterOfVod = new EntityInsertAdapter<Vod>() {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing one on a unique or primary
                // key replace that row instead of failing. The column order here fixes the
                // placeholder numbers bind uses, so reordering one without the other would put
                // values into the wrong columns.
                return "INSERT OR REPLACE INTO `vod` (`stream_id`,`name`,`stream_url`,`category_id`,`stream_icon`,`added`) VALUES (?,?,?,?,?,?)";
            }

            // Placeholders are numbered from 1 in the order of the column list, so position 1 is
            // stream_id and position 6 is added. Each getter is read once for the null check and
            // again for the bind.
            @Override
            public void bind(final SQLiteStatement statement, final Vod entity) {
                // A null field is bound as SQL NULL, so it reads back as null through the isNull
                // checks in the queries below rather than as some text value.
                if (entity.getStream_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getStream_id());
                }
                // The name stored here is what getAllAZ, getAllZA and searchByName sort and match
                // on.
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
                // stream_url is stored and read back as-is; nothing in this class checks or
                // changes its form.
                if (entity.getStream_url() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getStream_url());
                }
                // category_id is bound as text like the other fields, and the category queries
                // below bind their argument the same way before comparing with =.
                if (entity.getCategory_id() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getCategory_id());
                }
                // stream_icon follows the same null-or-text rule; no query in this class filters
                // or sorts on it.
                if (entity.getStream_icon() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getStream_icon());
                }
                // added is also bound from a String; the added DESC queries sort on whatever this
                // column ends up holding.
                if (entity.getAdded() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getAdded());
                }
            }
        };
    }

    /**
     * Inserts or replaces one row inside its own write transaction. If the insert throws, the
     * exception reaches the caller and the transaction is not committed.
     */
    @Override
    public void insert(final Vod item) {
        // false then true ask for a writable connection with a transaction wrapped around the
        // block.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            __insertAdapterOfVod.insert(_connection, item);
            // The block has to return a value to fit performBlocking's signature; null is returned
            // and ignored.
            return null;
        });
    }

    /**
     * Writes the whole list in one transaction, so if any item's insert throws, none of the list
     * is committed. An empty list opens and ends a transaction without writing anything.
     */
    @Override
    public void insertAll(final List<Vod> items) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Items are written in list order, so when two items clash on a unique key the later
            // one survives: for [A with key 5, B with key 5], the row left behind holds B.
            __insertAdapterOfVod.insert(_connection, items);
            return null;
        });
    }

    /**
     * Removes every row of the vod table in one write transaction; countVods then returns 0 until
     * new rows are inserted.
     */
    @Override
    public void deleteAll() {
        // The SQL has no WHERE clause and no placeholders, so nothing is bound before stepping.
        final String _sql = "DELETE FROM vod";
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // The statement belongs to the connection lent for this block and must be closed
            // before the block returns, which the try/finally guarantees.
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // One step runs the DELETE to completion; it yields no rows, so the boolean that
                // step returns is not needed.
                _stmt.step();
            } finally {
                // Closing in finally releases the statement even when step throws, before the
                // transaction around the block ends.
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * Deletes every row whose stream_id equals the argument. An id with no matching row leaves the
     * table unchanged and raises no error.
     */
    @Override
    public void deleteByStreamId(final String streamId) {
        final String _sql = "DELETE FROM vod WHERE stream_id = ?";
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // The SQL has a single placeholder, so the argument always goes to position 1.
                int _argIndex = 1;
                // A null id binds NULL, and since stream_id = NULL is never true in SQL, a null
                // argument deletes nothing.
                if (streamId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, streamId);
                }
                // Executes the DELETE in one step; the number of rows removed is not reported back
                // to the caller.
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * Returns the row whose stream_id matches, or null when there is none. If several rows share
     * the id, only the first one the query yields is returned.
     */
    @Override
    public Vod getVodByStreamId(final String streamId) {
        final String _sql = "SELECT * FROM vod WHERE stream_id = ?";
        // true then false ask for a read-only connection and no transaction, since one SELECT
        // reads a single consistent result.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null id binds NULL, which matches no row, so the method ends up returning
                // null.
                if (streamId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, streamId);
                }
                // Positions are found by column name because SELECT * returns the table's columns
                // in schema order. If a named column is missing, this throws before any row is
                // read.
                final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
                final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
                final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // Declared final and assigned exactly once on each branch of the step check below.
                final Vod _result;
                // Only one step is taken. True means a row is now current; false means the result
                // set is empty.
                if (_stmt.step()) {
                    _result = new Vod();
                    final String _tmpStream_id;
                    // isNull is checked before getText, so a NULL column becomes a null field on
                    // the Vod rather than being read as text.
                    if (_stmt.isNull(_columnIndexOfStreamId)) {
                        _tmpStream_id = null;
                    } else {
                        _tmpStream_id = _stmt.getText(_columnIndexOfStreamId);
                    }
                    // The Vod is built with its no-argument constructor and then filled one field
                    // at a time through the setters.
                    _result.setStream_id(_tmpStream_id);
                    final String _tmpName;
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName);
                    }
                    _result.setName(_tmpName);
                    final String _tmpStream_url;
                    if (_stmt.isNull(_columnIndexOfStreamUrl)) {
                        _tmpStream_url = null;
                    } else {
                        _tmpStream_url = _stmt.getText(_columnIndexOfStreamUrl);
                    }
                    _result.setStream_url(_tmpStream_url);
                    final String _tmpCategory_id;
                    if (_stmt.isNull(_columnIndexOfCategoryId)) {
                        _tmpCategory_id = null;
                    } else {
                        _tmpCategory_id = _stmt.getText(_columnIndexOfCategoryId);
                    }
                    _result.setCategory_id(_tmpCategory_id);
                    final String _tmpStream_icon;
                    if (_stmt.isNull(_columnIndexOfStreamIcon)) {
                        _tmpStream_icon = null;
                    } else {
                        _tmpStream_icon = _stmt.getText(_columnIndexOfStreamIcon);
                    }
                    _result.setStream_icon(_tmpStream_icon);
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _result.setAdded(_tmpAdded);
                } else {
                    // With no matching row the method yields null, so callers must check for null
                    // before using the result.
                    _result = null;
                }
                return _result;
            } finally {
                // The statement is closed whether the mapping finished, returned null or threw
                // part way through.
                _stmt.close();
            }
        });
    }

    /**
     * Lists every row with the largest added values first. Rows whose added is NULL come last,
     * because SQLite treats NULL as smaller than any other value.
     */
    @Override
    public List<Vod> getAllAddedDesc() {
        // If added holds text, values are compared character by character, so '9' lands ahead of
        // '10' here even though 10 is the larger number.
        final String _sql = "SELECT * FROM vod ORDER BY added DESC";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // The six positions are resolved once before the loop, and every row reuses them.
                final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
                final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
                final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // The list starts empty, so an empty table gives an empty list and never null.
                final List<Vod> _result = new ArrayList<Vod>();
                // Each step moves to the next row and returns false after the last one, which ends
                // the loop.
                while (_stmt.step()) {
                    final Vod _item;
                    // A new Vod is made for each row, so no two list entries share an object.
                    _item = new Vod();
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
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // Rows are appended in step order, which keeps the order produced by ORDER BY.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closing in finally also covers a failure in getColumnIndexOrThrow, which happens
                // before the loop starts.
                _stmt.close();
            }
        });
    }

    /**
     * Lists every row by name in ascending order, with NULL names first. If the column uses
     * SQLite's default BINARY collation, uppercase sorts before lowercase, so 'Zebra' comes before
     * 'apple'.
     */
    @Override
    public List<Vod> getAllAZ() {
        // No LIMIT, so the whole table is read into memory in one list.
        final String _sql = "SELECT * FROM vod ORDER BY name";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Resolving by name keeps the mapping correct even if the table's column order
                // differs from the insert's column list.
                final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
                final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
                final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // An empty table returns this empty list unchanged.
                final List<Vod> _result = new ArrayList<Vod>();
                // The loop runs once for each row the ORDER BY produces.
                while (_stmt.step()) {
                    final Vod _item;
                    _item = new Vod();
                    final String _tmpStream_id;
                    if (_stmt.isNull(_columnIndexOfStreamId)) {
                        _tmpStream_id = null;
                    } else {
                        _tmpStream_id = _stmt.getText(_columnIndexOfStreamId);
                    }
                    _item.setStream_id(_tmpStream_id);
                    final String _tmpName;
                    // A NULL name stays null on the Vod; those rows come first in this ascending
                    // order.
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
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // Adding in step order keeps the list sorted by name.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Released on every path, including an exception thrown while mapping a row.
                _stmt.close();
            }
        });
    }

    /**
     * Returns the same rows as getAllAZ in reverse, with names descending and NULL names last.
     * Rows with equal names have no defined order between them.
     */
    @Override
    public List<Vod> getAllZA() {
        // DESC reverses only the name comparison; the same collation rules apply as in getAllAZ.
        final String _sql = "SELECT * FROM vod ORDER BY name DESC";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
                final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
                final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // The list stays empty when the table has no rows.
                final List<Vod> _result = new ArrayList<Vod>();
                // Steps until the descending result is exhausted.
                while (_stmt.step()) {
                    final Vod _item;
                    _item = new Vod();
                    final String _tmpStream_id;
                    if (_stmt.isNull(_columnIndexOfStreamId)) {
                        _tmpStream_id = null;
                    } else {
                        _tmpStream_id = _stmt.getText(_columnIndexOfStreamId);
                    }
                    _item.setStream_id(_tmpStream_id);
                    final String _tmpName;
                    // A NULL name maps to null; in this descending order such rows come at the end
                    // of the list.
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
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // Appended in step order, so the list keeps the descending name order.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closing here frees the statement before the read-only connection is handed back.
                _stmt.close();
            }
        });
    }

    /**
     * Returns every row with no ORDER BY, so the order is whatever SQLite's scan produces and must
     * not be relied on.
     */
    @Override
    public List<Vod> getAll() {
        // No WHERE and no placeholders, so there is nothing to bind before stepping.
        final String _sql = "SELECT * FROM vod";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
                final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
                final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // An empty table gives an empty list, never null.
                final List<Vod> _result = new ArrayList<Vod>();
                // One Vod is built for each row in scan order.
                while (_stmt.step()) {
                    final Vod _item;
                    _item = new Vod();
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
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // The list size equals the table's row count at the moment of the read, the
                    // same number countVods would report.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closed even if a column lookup or a step throws.
                _stmt.close();
            }
        });
    }

    /**
     * Returns at most 10 rows, the ones with the largest added values. With 3 rows in the table it
     * returns those 3; with 25 it returns the top 10.
     */
    @Override
    public List<Vod> getAddedDesc() {
        // LIMIT is applied after ORDER BY, so the ten kept are the first ten of the sorted rows,
        // not ten arbitrary ones.
        final String _sql = "SELECT * FROM vod ORDER BY added DESC LIMIT 10";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
                final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
                final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // Holds between 0 and 10 entries.
                final List<Vod> _result = new ArrayList<Vod>();
                // The loop stops after at most ten steps because of the LIMIT.
                while (_stmt.step()) {
                    final Vod _item;
                    _item = new Vod();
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
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // Entries keep the added DESC order of the query.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closed on every path.
                _stmt.close();
            }
        });
    }

    /**
     * Picks up to 10 rows of the given category in random order, so each call can return a
     * different selection and order. A category with 4 rows returns all 4, shuffled.
     */
    @Override
    public List<Vod> getVodsSimilar(final String categoryId) {
        // ORDER BY RANDOM() gives each matching row a random key and sorts on it, so the whole
        // category is scanned before ten rows are kept.
        final String _sql = "SELECT * FROM vod WHERE category_id = ? ORDER BY RANDOM() LIMIT 10";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null category binds NULL, which equals no row, so the result is an empty list.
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
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // Empty when the category has no rows or the argument is null.
                final List<Vod> _result = new ArrayList<Vod>();
                // At most ten steps, in the random order chosen for this call.
                while (_stmt.step()) {
                    final Vod _item;
                    _item = new Vod();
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
                    // category_id is copied back from the row, so every entry carries the
                    // requested category.
                    _item.setCategory_id(_tmpCategory_id);
                    final String _tmpStream_icon;
                    if (_stmt.isNull(_columnIndexOfStreamIcon)) {
                        _tmpStream_icon = null;
                    } else {
                        _tmpStream_icon = _stmt.getText(_columnIndexOfStreamIcon);
                    }
                    _item.setStream_icon(_tmpStream_icon);
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // The order of appending is the random order for this call; calling again
                    // reshuffles.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // The statement is closed on every path.
                _stmt.close();
            }
        });
    }

    /**
     * Returns every row of one category with the largest added values first and NULL added values
     * last. There is no limit, unlike getAddedDesc.
     */
    @Override
    public List<Vod> getVodsByCategoryIdAddedDesc(final String categoryId) {
        // The WHERE filter runs before the sort, so only rows of this category are ordered.
        final String _sql = "SELECT * FROM vod WHERE category_id = ? ORDER BY added DESC";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null category binds NULL and matches nothing, so the list comes back empty.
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
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // Stays empty when no row has this category.
                final List<Vod> _result = new ArrayList<Vod>();
                while (_stmt.step()) {
                    final Vod _item;
                    _item = new Vod();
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
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // Appended in added DESC order.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closed whether or not mapping succeeds.
                _stmt.close();
            }
        });
    }

    /**
     * Returns one category's rows by name ascending, with NULL names first; the name rules are the
     * same as in getAllAZ.
     */
    @Override
    public List<Vod> getVodsByCategoryIdAZ(final String categoryId) {
        // The filter is on category_id and the sort is on name; there is no limit.
        final String _sql = "SELECT * FROM vod WHERE category_id = ? ORDER BY name";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null category matches no row and gives an empty list.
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
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // Empty when the category has no rows.
                final List<Vod> _result = new ArrayList<Vod>();
                while (_stmt.step()) {
                    final Vod _item;
                    _item = new Vod();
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
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // Appended in ascending name order.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Released on every path.
                _stmt.close();
            }
        });
    }

    /**
     * Returns one category's rows by name descending, with NULL names last: the same rows as
     * getVodsByCategoryIdAZ, reversed except among equal names.
     */
    @Override
    public List<Vod> getVodsByCategoryIdZA(final String categoryId) {
        // DESC reverses only the name order; the category filter is unchanged.
        final String _sql = "SELECT * FROM vod WHERE category_id = ? ORDER BY name DESC";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null category binds NULL and returns an empty list.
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
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // Empty when the category has no rows.
                final List<Vod> _result = new ArrayList<Vod>();
                while (_stmt.step()) {
                    final Vod _item;
                    _item = new Vod();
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
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // Appended in descending name order.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Released on every path.
                _stmt.close();
            }
        });
    }

    /**
     * Returns every row of one category with no ORDER BY, so the order within the list is not
     * defined.
     */
    @Override
    public List<Vod> getVodsByCategoryId(final String categoryId) {
        // Exact equality on category_id, so only rows whose stored value equals the argument are
        // returned.
        final String _sql = "SELECT * FROM vod WHERE category_id = ?";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null category binds NULL, matches nothing and yields an empty list.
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
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // Empty when nothing matches.
                final List<Vod> _result = new ArrayList<Vod>();
                while (_stmt.step()) {
                    final Vod _item;
                    _item = new Vod();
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
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // The order of appending follows the scan and may differ between calls.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closed on every path.
                _stmt.close();
            }
        });
    }

    /**
     * Matches names against a LIKE pattern exactly as the caller passes it, with no wildcards
     * added. So 'star' matches only a name equal to it under LIKE rules, while '%star%' matches
     * any name containing it.
     */
    @Override
    public List<Vod> searchByName(final String query) {
        // In the pattern, % matches any run of characters and _ matches exactly one, so those
        // characters in the caller's text act as wildcards rather than literals.
        final String _sql = "SELECT * FROM vod WHERE name LIKE ? COLLATE utf8mb4_unicode_ci";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null query binds NULL, and LIKE against NULL is never true, so nothing is
                // returned.
                if (query == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, query);
                }
                final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_id");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfStreamUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_url");
                final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
                final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream_icon");
                final int _columnIndexOfAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                // Empty when no name matches the pattern.
                final List<Vod> _result = new ArrayList<Vod>();
                // No ORDER BY, so matches come back in scan order.
                while (_stmt.step()) {
                    final Vod _item;
                    _item = new Vod();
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
                    final String _tmpAdded;
                    if (_stmt.isNull(_columnIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _stmt.getText(_columnIndexOfAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    // Rows with a NULL name never reach this point, because LIKE does not match
                    // NULL.
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closed on every path.
                _stmt.close();
            }
        });
    }

    /**
     * Returns the number of rows in the vod table. COUNT(*) always yields exactly one row, so the
     * else branch giving 0 only runs if no row comes back.
     */
    @Override
    public int countVods() {
        final String _sql = "SELECT COUNT(*) FROM vod";
        // A read-only connection is enough for an aggregate query.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _result;
                // A single step reads the one row COUNT(*) produces.
                if (_stmt.step()) {
                    // COUNT(*) is read as a long, and the cast keeps only the low 32 bits, so a
                    // count above Integer.MAX_VALUE would wrap to a wrong value.
                    _result = (int) (_stmt.getLong(0));
                } else {
                    _result = 0;
                }
                return _result;
            } finally {
                // Closed before the count is returned through performBlocking.
                _stmt.close();
            }
        });
    }

    /**
     * Returns whether at least one row has the given stream_id. EXISTS stops at the first match
     * and yields 1 or 0, so no row data is read or mapped.
     */
    @Override
    public boolean vodExists(final String streamId) {
        // The inner LIMIT 1 caps the subquery at one row; EXISTS already stops at the first row,
        // so the result is the same either way.
        final String _sql = "SELECT EXISTS(SELECT 1 FROM vod WHERE stream_id = ? LIMIT 1)";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null id binds NULL, the inner WHERE matches nothing, and the method returns
                // false.
                if (streamId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, streamId);
                }
                final boolean _result;
                // EXISTS always yields one row, so the else branch is reached only if no row comes
                // back.
                if (_stmt.step()) {
                    final int _tmp;
                    // 1 becomes true and 0 becomes false; the test is != 0, so any non-zero value
                    // would count as true.
                    _tmp = (int) (_stmt.getLong(0));
                    _result = _tmp != 0;
                } else {
                    _result = false;
                }
                return _result;
            } finally {
                // Closed before the boolean is returned.
                _stmt.close();
            }
        });
    }

    /**
     * Returns the type converter classes this DAO relies on. Every column maps to a String, so the
     * list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
