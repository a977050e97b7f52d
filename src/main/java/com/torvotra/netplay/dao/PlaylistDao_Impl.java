/*
 * Stores and reads playlist rows in the SQLite `playlists` table through a Room database,
 * implementing PlaylistDao. Every method hands a block to DBUtil.performBlocking, which runs it on
 * a database connection. Inserts, updates and deletes run as writes inside a transaction, while
 * lookups run read-only without one. Each block prepares one statement, binds its arguments by
 * position, steps it and closes it in a finally clause, so the statement is released even when
 * binding or reading throws. Rows become Playlist objects through setters, and SQL NULL columns
 * become null fields.
 */
package com.torvotra.netplay.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistDao_Impl implements PlaylistDao {
  // The Room database that every call runs against. The lambdas below take a connection parameter
  // with the same name, which shadows this field inside them.
  private final RoomDatabase __db;

  // Holds the INSERT text and the mapping from Playlist fields to its five placeholders. insert
  // and insertAll both use it, so both write the same columns in the same order.
  private final EntityInsertAdapter<Playlist> __insertAdapterOfPlaylist;

  // Builds the insert adapter once so that every insert reuses it. Nothing is read from or written
  // to the database here.
  public PlaylistDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPlaylist = new EntityInsertAdapter<Playlist>() {
      @Override
      public String createQuery() {
        // An id of 0 is stored as NULL so that SQLite assigns a new row id.
        return "INSERT OR ABORT INTO `playlists` (`id`,`username`,`password`,`dns`,`serverName`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      // Called for each entity being inserted. Indexes 1 to 5 follow the column list in
      // createQuery: id, username, password, dns, serverName. Changing one side without the other
      // puts values in the wrong columns.
      @Override
      public void bind(final SQLiteStatement statement, final Playlist entity) {
        // The id is always bound as a number. Through the nullif in the query, a Playlist whose id
        // is 0 gets a fresh row id, and any other value is written as given. Under OR ABORT, a
        // constraint violation aborts the statement and throws, so no existing row is replaced.
        statement.bindLong(1, entity.getId());
        // A null field is stored as SQL NULL through bindNull rather than being passed to
        // bindText. The same pattern repeats for each text column.
        if (entity.getUsername() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUsername());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPassword());
        }
        if (entity.getDns() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDns());
        }
        if (entity.getServerName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getServerName());
        }
      }
    };
  }

  @Override
  public long insert(final Playlist playlist) {
    // Runs as a write in a transaction and returns the row id SQLite gave the new row. A caller
    // that passed id 0 learns the assigned id here. A constraint failure throws out of this call.
    return DBUtil.performBlocking(__db, false, true, __db -> __insertAdapterOfPlaylist.insertAndReturnId(__db, playlist));
  }

  @Override
  public void insertAll(final List<Playlist> playlists) {
    // All rows are inserted inside one transaction, so if any insert aborts with an exception,
    // none of the list is kept. An empty list inserts nothing.
    DBUtil.performBlocking(__db, false, true, __db -> {
      __insertAdapterOfPlaylist.insert(__db, playlists);
      // The block must yield a value, and null stands in for it because this method returns void.
      return null;
    });
  }

  @Override
  public void updatePlaylist(final String id, final String username, final String password,
      final String dns, final String serverName) {
    DBUtil.performBlocking(__db, false, true, __db -> {
      // All four data columns are overwritten, so a null argument sets that column to NULL rather
      // than keeping its old value. If no row has that id, or id is null (NULL never equals
      // anything in SQL), nothing changes and no error is raised.
      final String _sql = "UPDATE playlists SET username = ?, password = ?, dns = ?, serverName = ? WHERE id = ?";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (username == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, username);
        }
        _argIndex = 2;
        if (password == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, password);
        }
        _argIndex = 3;
        if (dns == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, dns);
        }
        _argIndex = 4;
        if (serverName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, serverName);
        }
        // The id binds last because its ? comes after the four SET values in the SQL.
        _argIndex = 5;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // A write statement runs with a single step, and its result is not read.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteById(final String id) {
    DBUtil.performBlocking(__db, false, true, __db -> {
      // Removes every row whose id matches. A null id matches none, because a comparison with NULL
      // is never true.
      final String _sql = "DELETE FROM playlists WHERE id = ?";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, __db -> {
      // Has no WHERE clause, so every playlist row is removed in one write.
      final String _sql = "DELETE FROM playlists";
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
  public Playlist getPlaylistByUsernameAndPassword(final String username, final String password) {
    // Only the first row the query yields is mapped. If several playlists share the same username
    // and password, which one comes back is not fixed, because the SQL has no ORDER BY. No match,
    // or a null argument, gives null.
    return DBUtil.performBlocking(__db, true, false, __db -> {
      final String _sql = "SELECT * FROM playlists WHERE username = ? AND password = ?";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (username == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, username);
        }
        _argIndex = 2;
        if (password == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, password);
        }
        // Column positions are looked up by name because SELECT * returns columns in table order.
        // A missing column throws here, before any row is read.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _cursorIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _cursorIndexOfDns = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dns");
        final int _cursorIndexOfServerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverName");
        final Playlist _result;
        // step returns false when no row matched, which leads to the null result below. It is
        // called only once, so any later matching rows are ignored.
        if (_stmt.step()) {
          _result = new Playlist();
          // The stored id is read as a long and cast to int before setId.
          _result.setId((int) (_stmt.getLong(_cursorIndexOfId)));
          final String _tmpUsername;
          // Each text column maps SQL NULL to a null field and any other value to its text, so an
          // absent value comes back as null.
          if (_stmt.isNull(_cursorIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_cursorIndexOfUsername);
          }
          _result.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_cursorIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_cursorIndexOfPassword);
          }
          _result.setPassword(_tmpPassword);
          final String _tmpDns;
          if (_stmt.isNull(_cursorIndexOfDns)) {
            _tmpDns = null;
          } else {
            _tmpDns = _stmt.getText(_cursorIndexOfDns);
          }
          _result.setDns(_tmpDns);
          final String _tmpServerName;
          if (_stmt.isNull(_cursorIndexOfServerName)) {
            _tmpServerName = null;
          } else {
            _tmpServerName = _stmt.getText(_cursorIndexOfServerName);
          }
          _result.setServerName(_tmpServerName);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Playlist getPlaylistByUsername(final String username) {
    // Matches on username alone, so when several playlists share a username, one of them is
    // returned with no fixed order. The row mapping is the same as in the username-and-password
    // lookup, and the result is null when nothing matches.
    return DBUtil.performBlocking(__db, true, false, __db -> {
      final String _sql = "SELECT * FROM playlists WHERE username = ?";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (username == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, username);
        }
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _cursorIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _cursorIndexOfDns = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dns");
        final int _cursorIndexOfServerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverName");
        final Playlist _result;
        if (_stmt.step()) {
          _result = new Playlist();
          _result.setId((int) (_stmt.getLong(_cursorIndexOfId)));
          final String _tmpUsername;
          if (_stmt.isNull(_cursorIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_cursorIndexOfUsername);
          }
          _result.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_cursorIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_cursorIndexOfPassword);
          }
          _result.setPassword(_tmpPassword);
          final String _tmpDns;
          if (_stmt.isNull(_cursorIndexOfDns)) {
            _tmpDns = null;
          } else {
            _tmpDns = _stmt.getText(_cursorIndexOfDns);
          }
          _result.setDns(_tmpDns);
          final String _tmpServerName;
          if (_stmt.isNull(_cursorIndexOfServerName)) {
            _tmpServerName = null;
          } else {
            _tmpServerName = _stmt.getText(_cursorIndexOfServerName);
          }
          _result.setServerName(_tmpServerName);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Playlist getPlaylistByDns(final String dns) {
    // Looks up by dns alone. The first matching row wins, and the result is null when there is
    // none or dns is null.
    return DBUtil.performBlocking(__db, true, false, __db -> {
      final String _sql = "SELECT * FROM playlists WHERE dns = ?";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (dns == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, dns);
        }
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _cursorIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _cursorIndexOfDns = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dns");
        final int _cursorIndexOfServerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverName");
        final Playlist _result;
        if (_stmt.step()) {
          _result = new Playlist();
          _result.setId((int) (_stmt.getLong(_cursorIndexOfId)));
          final String _tmpUsername;
          if (_stmt.isNull(_cursorIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_cursorIndexOfUsername);
          }
          _result.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_cursorIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_cursorIndexOfPassword);
          }
          _result.setPassword(_tmpPassword);
          final String _tmpDns;
          if (_stmt.isNull(_cursorIndexOfDns)) {
            _tmpDns = null;
          } else {
            _tmpDns = _stmt.getText(_cursorIndexOfDns);
          }
          _result.setDns(_tmpDns);
          final String _tmpServerName;
          if (_stmt.isNull(_cursorIndexOfServerName)) {
            _tmpServerName = null;
          } else {
            _tmpServerName = _stmt.getText(_cursorIndexOfServerName);
          }
          _result.setServerName(_tmpServerName);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Playlist getPlaylistByUsernameAndPasswordAndDns(final String username,
      final String password, final String dns) {
    // All three values must match in the same row. A null in any of them matches nothing, because
    // NULL = NULL is not true in SQL, and the result is then null.
    return DBUtil.performBlocking(__db, true, false, __db -> {
      final String _sql = "SELECT * FROM playlists WHERE username = ? AND password = ? AND dns = ?";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (username == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, username);
        }
        _argIndex = 2;
        if (password == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, password);
        }
        _argIndex = 3;
        if (dns == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, dns);
        }
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _cursorIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _cursorIndexOfDns = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dns");
        final int _cursorIndexOfServerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverName");
        final Playlist _result;
        if (_stmt.step()) {
          _result = new Playlist();
          _result.setId((int) (_stmt.getLong(_cursorIndexOfId)));
          final String _tmpUsername;
          if (_stmt.isNull(_cursorIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_cursorIndexOfUsername);
          }
          _result.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_cursorIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_cursorIndexOfPassword);
          }
          _result.setPassword(_tmpPassword);
          final String _tmpDns;
          if (_stmt.isNull(_cursorIndexOfDns)) {
            _tmpDns = null;
          } else {
            _tmpDns = _stmt.getText(_cursorIndexOfDns);
          }
          _result.setDns(_tmpDns);
          final String _tmpServerName;
          if (_stmt.isNull(_cursorIndexOfServerName)) {
            _tmpServerName = null;
          } else {
            _tmpServerName = _stmt.getText(_cursorIndexOfServerName);
          }
          _result.setServerName(_tmpServerName);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Server> getServersByUserAndPassword(final String username, final String password) {
    return DBUtil.performBlocking(__db, true, false, __db -> {
      // Reads only two columns and renames dns to serverHost so that the result lines up with
      // Server's fields. The list has one entry per matching playlist, in whatever order SQLite
      // returns them, and is empty rather than null when nothing matches.
      final String _sql = "SELECT serverName, dns AS serverHost FROM playlists WHERE username = ? AND password = ?";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (username == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, username);
        }
        _argIndex = 2;
        if (password == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, password);
        }
        // Fixed positions are used because the SELECT list names its columns: position 0 is
        // serverName and position 1 is the aliased serverHost. Reordering the SQL columns means
        // changing these numbers.
        final int _cursorIndexOfServerName = 0;
        final int _cursorIndexOfServerHost = 1;
        final List<Server> _result = new ArrayList<Server>();
        // Unlike the single-row lookups, this loop steps until the rows run out and adds one
        // Server per row.
        while (_stmt.step()) {
          final Server _item;
          _item = new Server();
          final String _tmpServerName;
          if (_stmt.isNull(_cursorIndexOfServerName)) {
            _tmpServerName = null;
          } else {
            _tmpServerName = _stmt.getText(_cursorIndexOfServerName);
          }
          _item.setServerName(_tmpServerName);
          final String _tmpServerHost;
          if (_stmt.isNull(_cursorIndexOfServerHost)) {
            _tmpServerHost = null;
          } else {
            _tmpServerHost = _stmt.getText(_cursorIndexOfServerHost);
          }
          _item.setServerHost(_tmpServerHost);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Playlist> getAll() {
    // Returns every playlist, or an empty list for an empty table. Rows come in SQLite's order
    // because no ORDER BY is given.
    return DBUtil.performBlocking(__db, true, false, __db -> {
      final String _sql = "SELECT * FROM playlists";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _cursorIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _cursorIndexOfDns = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dns");
        final int _cursorIndexOfServerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverName");
        final List<Playlist> _result = new ArrayList<Playlist>();
        while (_stmt.step()) {
          final Playlist _item;
          _item = new Playlist();
          _item.setId((int) (_stmt.getLong(_cursorIndexOfId)));
          final String _tmpUsername;
          if (_stmt.isNull(_cursorIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_cursorIndexOfUsername);
          }
          _item.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_cursorIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_cursorIndexOfPassword);
          }
          _item.setPassword(_tmpPassword);
          final String _tmpDns;
          if (_stmt.isNull(_cursorIndexOfDns)) {
            _tmpDns = null;
          } else {
            _tmpDns = _stmt.getText(_cursorIndexOfDns);
          }
          _item.setDns(_tmpDns);
          final String _tmpServerName;
          if (_stmt.isNull(_cursorIndexOfServerName)) {
            _tmpServerName = null;
          } else {
            _tmpServerName = _stmt.getText(_cursorIndexOfServerName);
          }
          _item.setServerName(_tmpServerName);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Playlist getPlaylistById(final String id) {
    // Returns the playlist with that id, or null when no row has it or id is null.
    return DBUtil.performBlocking(__db, true, false, __db -> {
      final String _sql = "SELECT * FROM playlists WHERE id = ?";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _cursorIndexOfPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "password");
        final int _cursorIndexOfDns = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dns");
        final int _cursorIndexOfServerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverName");
        final Playlist _result;
        if (_stmt.step()) {
          _result = new Playlist();
          _result.setId((int) (_stmt.getLong(_cursorIndexOfId)));
          final String _tmpUsername;
          if (_stmt.isNull(_cursorIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_cursorIndexOfUsername);
          }
          _result.setUsername(_tmpUsername);
          final String _tmpPassword;
          if (_stmt.isNull(_cursorIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = _stmt.getText(_cursorIndexOfPassword);
          }
          _result.setPassword(_tmpPassword);
          final String _tmpDns;
          if (_stmt.isNull(_cursorIndexOfDns)) {
            _tmpDns = null;
          } else {
            _tmpDns = _stmt.getText(_cursorIndexOfDns);
          }
          _result.setDns(_tmpDns);
          final String _tmpServerName;
          if (_stmt.isNull(_cursorIndexOfServerName)) {
            _tmpServerName = null;
          } else {
            _tmpServerName = _stmt.getText(_cursorIndexOfServerName);
          }
          _result.setServerName(_tmpServerName);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public boolean playlistExists(final String id) {
    // EXISTS yields exactly one row holding 1 or 0. LIMIT 1 lets the inner search stop at the
    // first match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM playlists WHERE id = ? LIMIT 1)";
    return DBUtil.performBlocking(__db, true, false, __db -> {
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final boolean _result;
        // The single result column is read as a number, and any nonzero value counts as true. The
        // false branch covers a step that returns no row.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public boolean playlistExists(final String username, final String password) {
    // Same pattern as the id check, keyed on username and password. A null in either argument
    // gives false.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM playlists WHERE username = ? AND password = ? LIMIT 1)";
    return DBUtil.performBlocking(__db, true, false, __db -> {
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (username == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, username);
        }
        _argIndex = 2;
        if (password == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, password);
        }
        final boolean _result;
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public boolean playlistExists(final String username, final String password, final String dns) {
    // True only when a single row matches username, password and dns together, not when they match
    // across different rows.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM playlists WHERE username = ? AND password = ? AND dns = ? LIMIT 1)";
    return DBUtil.performBlocking(__db, true, false, __db -> {
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (username == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, username);
        }
        _argIndex = 2;
        if (password == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, password);
        }
        _argIndex = 3;
        if (dns == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, dns);
        }
        final boolean _result;
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are listed because every column here is read and written directly as a
    // long or as text.
    return Collections.emptyList();
  }
}
