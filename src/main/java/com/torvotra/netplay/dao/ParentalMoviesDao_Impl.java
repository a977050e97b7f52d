/*
 * Carries out ParentalMoviesDao on a Room database, against the parental table. Each public method
 * passes a lambda to DBUtil.performBlocking, which supplies a connection: reads get a read-only
 * one without a transaction, and writes get a writable one inside a transaction. The lambda calls
 * a static run helper, which calls a private method. Apart from insert, which goes through the
 * adapter, that method prepares the SQL, binds the argument, steps the statement and closes it in
 * a finally block. ParentalSeriesDao_Impl uses the same table and the same SQL.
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

public final class ParentalMoviesDao_Impl implements ParentalMoviesDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<Parental> __insertAdapterOfParental;

    public ParentalMoviesDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Built once per DAO and reused for every insert. With OR ABORT, a constraint clash fails
        // the statement with an error. nullif turns an id of 0 into NULL, so SQLite can assign the
        // key when id is an INTEGER PRIMARY KEY.
        this.__insertAdapterOfParental = new EntityInsertAdapter<Parental>() {
            public String createQuery() {
                return "INSERT OR ABORT INTO `parental` (`id`,`category_id`) VALUES (nullif(?, 0),?)";
            }

            public void bind(SQLiteStatement statement, Parental entity) {
                // The id fills the nullif placeholder: a getId() of 0 is stored as NULL through
                // the SQL, while 7 is stored as 7.
                statement.bindLong(1, (long)entity.getId());
                if (entity.getCategory_id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getCategory_id());
                }
            }
        };
    }

    public void insert(final Parental parental) {
        // Write path: not read-only and wrapped in a transaction, so a failed insert is not left
        // half applied.
        DBUtil.performBlocking(this.__db, false, true, (connection) -> runInsert(this, parental, connection));
    }

    public Parental getByCategory(final String categoryId) {
        return (Parental)DBUtil.performBlocking(this.__db, true, false, (connection) -> runGetByCategory(categoryId, connection));
    }

    public boolean categoryExists(final String categoryId) {
        return (Boolean)DBUtil.performBlocking(this.__db, true, false, (connection) -> runCategoryExists(categoryId, connection));
    }

    public void deleteByCategory(final String categoryId) {
        DBUtil.performBlocking(this.__db, false, true, (connection) -> runDeleteByCategory(categoryId, connection));
    }

    public void deleteAll() {
        DBUtil.performBlocking(this.__db, false, true, (connection) -> runDeleteAll(connection));
    }

    private Object insertParental(Parental parental, SQLiteConnection connection) {
        this.__insertAdapterOfParental.insert(connection, parental);
        return null;
    }
 
    /**
     * SELECT EXISTS yields a single row holding 1 or 0. A null categoryId binds NULL, and
     * category_id = NULL is never true in SQL, so the answer is false even when rows have a null
     * category.
     */
    private static Boolean queryCategoryExists(String categoryId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT EXISTS(SELECT 1 FROM parental WHERE category_id = ? LIMIT 1)");

        readRow: {
            int exists;
            try {
                if (categoryId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, categoryId);
                }

                boolean hasRow = statement.step();
                // Not expected for an EXISTS query; this is a fallback that ends in false.
                if (!hasRow) {
                    break readRow;
                }

                exists = (int)statement.getLong(0);
            } finally {
                statement.close();
            }

            if (exists != 0) {
                return true;
            } else {
                return false;
            }
        }

        // No result row counts as "does not exist"
        return false;
    }

    public static Object runInsert(ParentalMoviesDao_Impl dao, Parental parental, SQLiteConnection connection) {
        return dao.insertParental(parental, connection);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns the first row whose category_id matches, or null when none does. Further matching
     * rows are ignored, and a null categoryId matches nothing.
     */
    private static Parental queryByCategory(String categoryId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM parental WHERE category_id = ?");

        Object parental;
        readRow: {
            boolean hasRow;
            try {
                if (categoryId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, categoryId);
                }

                // Looked up before stepping, so a missing column throws instead of reading a wrong
                // index.
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int categoryIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category_id");
                hasRow = statement.step();
                if (!hasRow) {
                    break readRow;
                }

                // The 64-bit id is narrowed to int, and the categoryId parameter is reused to hold
                // the stored value.
                parental = new Parental();
                ((Parental)parental).setId((int)statement.getLong(idIndex));
                if (statement.isNull(categoryIdIndex)) {
                    categoryId = null;
                } else {
                    categoryId = statement.getText(categoryIdIndex);
                }

                ((Parental)parental).setCategory_id(categoryId);
            } finally {
                statement.close();
            }

            return (Parental)parental;
        }

        parental = null;
        return (Parental)parental;
    }

    

    /**
     * Deletes every row with this category; a null argument deletes nothing, since a comparison
     * with NULL is never true.
     */
    private static Object execDeleteByCategory(String categoryId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("DELETE FROM parental WHERE category_id = ?");

        try {
            if (categoryId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, categoryId);
            }

            statement.step();
        } finally {
            statement.close();
        }

        return null;
    }
    

    /**
     * Empties the whole parental table, including rows added through the series DAO.
     */
    private static Object execDeleteAll(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("DELETE FROM parental");

        try {
            statement.step();
        } finally {
            statement.close();
        }

        return null;
    }

    public static Parental runGetByCategory(String categoryId, SQLiteConnection connection) {return queryByCategory(categoryId, connection);}

    public static Boolean runCategoryExists(String categoryId, SQLiteConnection connection) {return queryCategoryExists(categoryId, connection);}
 
    public static Object runDeleteByCategory(String categoryId, SQLiteConnection connection) {
        return execDeleteByCategory(categoryId, connection);
    } 
    public static Object runDeleteAll(SQLiteConnection connection) {
        return execDeleteAll(connection);
    }
}
