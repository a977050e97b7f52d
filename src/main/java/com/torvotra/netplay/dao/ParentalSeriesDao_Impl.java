/*
 * Carries out ParentalSeriesDao with the same SQL and the same parental table as
 * ParentalMoviesDao_Impl, so rows written through either DAO are seen and deleted by both. Every
 * public method hands DBUtil.performBlocking a lambda: reads run read-only without a transaction,
 * and writes run on a writable connection inside one. The lambda goes through a static run helper
 * to a private method. Except for insert, which uses the adapter, that method prepares a
 * statement, binds the category id, steps it and closes it in finally.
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

public final class ParentalSeriesDao_Impl implements ParentalSeriesDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<Parental> __insertAdapterOfParental;

    public ParentalSeriesDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Holds the INSERT text and its binding, and is reused for every insert. With OR ABORT, a
        // constraint violation such as a duplicate key raises an error and the row is not written.
        this.__insertAdapterOfParental = new EntityInsertAdapter<Parental>() {
            public String createQuery() {
                return "INSERT OR ABORT INTO `parental` (`id`,`category_id`) VALUES (nullif(?, 0),?)";
            }

            public void bind(SQLiteStatement statement, Parental entity) {
                // nullif(?, 0) in the SQL maps a bound id of 0 to NULL, which leaves the key for
                // SQLite to choose when id is an INTEGER PRIMARY KEY. Any other id, say 12, is
                // inserted as given.
                statement.bindLong(1, (long)entity.getId());
                if (entity.getCategory_id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getCategory_id());
                }
            }
        };
    }
 
    /**
     * Returns true only if at least one row has this category_id. The EXISTS query returns exactly
     * one row of 1 or 0. A null argument binds NULL, which equals nothing in SQL, so it yields
     * false.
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
                // Defensive path for an empty result; it falls through to false.
                if (!hasRow) {
                    break readRow;
                }

                exists = (int)statement.getLong(0);
            } finally {
                statement.close();
            }

            if (exists == 0) {
                return false;
            }return true;
        }

        // No result row counts as "does not exist"
        return false;
    }
    private Object insertParental(Parental parental, SQLiteConnection connection) {
        this.__insertAdapterOfParental.insert(connection, parental);
        return null;
    }
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    /**
     * Maps the first matching row to a new Parental, or returns null when none matches or when
     * categoryId is null.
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
                // Resolving the indexes before step() makes a schema without these columns fail
                // here.
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int categoryIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category_id");
                hasRow = statement.step();
                if (!hasRow) {
                    break readRow;
                }

                // The id column is read as long and cast to int, and the categoryId parameter is
                // overwritten with the stored text or null.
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
     * Removes all rows of the shared table, including rows written by ParentalMoviesDao_Impl.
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
    /**
     * Deletes rows matching the category; passing null removes none, because = NULL is never true.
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
    public static Boolean runCategoryExists(String categoryId, SQLiteConnection connection) {
        return queryCategoryExists(categoryId, connection);
    }
    public static Object runDeleteAll(SQLiteConnection connection) {
        return execDeleteAll(connection);
    }
    public static Object runDeleteByCategory(String categoryId, SQLiteConnection connection) {
        return execDeleteByCategory(categoryId, connection);
    }
    public static Object runInsert(ParentalSeriesDao_Impl dao, Parental parental, SQLiteConnection connection) {
        return dao.insertParental(parental, connection);
    }
    public static Parental runGetByCategory(String categoryId, SQLiteConnection connection) {
        return queryByCategory(categoryId, connection);
    }


    public boolean categoryExists(final String categoryId) {
        return (Boolean)DBUtil.performBlocking(this.__db, true, false, (connection) -> runCategoryExists(categoryId, connection));
    }

    public void deleteAll() {
        DBUtil.performBlocking(this.__db, false, true, (connection) -> runDeleteAll(connection));
    }

    public void deleteByCategory(final String categoryId) {
        DBUtil.performBlocking(this.__db, false, true, (connection) -> runDeleteByCategory(categoryId, connection));
    }

    public Parental getByCategory(final String categoryId) {
        return (Parental)DBUtil.performBlocking(this.__db, true, false, (connection) -> runGetByCategory(categoryId, connection));
    }

    /**
     * Runs inside a write transaction, so a failed insert leaves the table unchanged.
     */
    public void insert(final Parental parental) {
        DBUtil.performBlocking(this.__db, false, true, (connection) -> runInsert(this, parental, connection));
    }
}
