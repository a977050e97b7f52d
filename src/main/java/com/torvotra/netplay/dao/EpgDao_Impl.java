/*
 * Implements EpgDao on a Room database by wrapping each operation in DBUtil.performBlocking and
 * running hand-written SQL over an SQLiteConnection. Each public method passes a lambda to
 * performBlocking; writes request a write transaction, reads a read-only connection without one.
 * The lambda calls a static task method, which calls a body method that prepares a statement,
 * binds arguments, steps it and closes it in a finally block. Inserts go through two
 * EntityInsertAdapter instances built in the constructor, one per table, and both use INSERT OR
 * REPLACE.
 */
package com.torvotra.netplay.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

import com.torvotra.netplay.epg.models.EpgChannelEntity;
import com.torvotra.netplay.epg.models.EpgProgramEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class EpgDao_Impl implements EpgDao {
    /**
     * Database whose connections every operation here borrows through performBlocking.
     */
    private final RoomDatabase __db;
    /**
     * Binds channelId, displayName and lastUpdated in that column order; shared by single and
     * batch channel inserts.
     */
    private final EntityInsertAdapter<EpgChannelEntity> __insertAdapterOfEpgChannelEntity;
    private final EntityInsertAdapter<EpgProgramEntity> __insertAdapterOfEpgProgramEntity;

    public EpgDao_Impl(RoomDatabase database) {
        this.__db = database;
        // The adapter supplies only SQL text and bindings; Room prepares the statement and calls
        // bind once per entity.
        this.__insertAdapterOfEpgChannelEntity = new EntityInsertAdapter<EpgChannelEntity>() {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing key overwrite it instead of
                // raising a constraint error, so importing the same channel again updates it.
                return "INSERT OR REPLACE INTO `epg_channels` (`channelId`,`displayName`,`lastUpdated`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, EpgChannelEntity epgChannelEntity) {
                String channelId = epgChannelEntity.channelId;
                // Null strings must go through bindNull; indexes are 1-based and follow the column
                // list in createQuery.
                if (channelId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, channelId);
                }
                String displayName = epgChannelEntity.displayName;
                if (displayName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, displayName);
                }
                // lastUpdated is bound with bindLong and has no null branch.
                statement.bindLong(3, epgChannelEntity.lastUpdated);
            }
        };
        this.__insertAdapterOfEpgProgramEntity = new EntityInsertAdapter<EpgProgramEntity>() {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so the table assigns the key, while a
                // nonzero id targets that row and OR REPLACE overwrites it. Example: id 0 inserts
                // a new program; id 42 replaces row 42 if it exists.
                return "INSERT OR REPLACE INTO `epg_programs` (`id`,`channelId`,`title`,`description`,`rating`,`startTime`,`endTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, EpgProgramEntity epgProgramEntity) {
                // Parameter 1 feeds the nullif above, so a program meant to be new must carry id
                // 0.
                statement.bindLong(1, epgProgramEntity.id);
                String channelId = epgProgramEntity.channelId;
                if (channelId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, channelId);
                }
                String title = epgProgramEntity.title;
                if (title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, title);
                }
                String description = epgProgramEntity.description;
                if (description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, description);
                }
                String rating = epgProgramEntity.rating;
                if (rating == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, rating);
                }
                // Times are bound as integers; getCurrentProgram compares them with its now
                // argument, so callers must use the same time unit that was stored.
                statement.bindLong(6, epgProgramEntity.startTime);
                statement.bindLong(7, epgProgramEntity.endTime);
            }
        };
    }

    @Override
    public void deleteAllChannels() {
        // Arguments are database, read-only, in-transaction, block: writes pass false, true so the
        // statement runs in a write transaction and the calling thread blocks until it finishes.
        DBUtil.performBlocking(this.__db, false, true, EpgDao_Impl::deleteAllChannelsTask);
    }

    @Override
    public void deleteAllPrograms() {
        DBUtil.performBlocking(this.__db, false, true, EpgDao_Impl::deleteAllProgramsTask);
    }

    @Override
    public void deleteChannel(final String channelId) {
        DBUtil.performBlocking(this.__db, false, true, connection -> EpgDao_Impl.deleteChannelTask(channelId, (SQLiteConnection) connection));
    }

    @Override
    public void deleteProgramsForChannel(final String channelId) {
        DBUtil.performBlocking(this.__db, false, true, connection -> EpgDao_Impl.deleteProgramsForChannelTask(channelId, (SQLiteConnection) connection));
    }

    @Override
    public List<EpgChannelEntity> getAllChannels() {
        // Reads pass true, false: a read-only connection and no transaction. The raw List from the
        // task is cast to the declared element type without checking.
        return (List) DBUtil.performBlocking(this.__db, true, false, EpgDao_Impl::getAllChannelsTask);
    }

    @Override
    public EpgChannelEntity getChannelById(final String channelId) {
        // Returns null when no channel has that id.
        return (EpgChannelEntity) DBUtil.performBlocking(this.__db, true, false, connection -> EpgDao_Impl.getChannelByIdTask(channelId, (SQLiteConnection) connection));
    }

    @Override
    public EpgProgramEntity getCurrentProgram(final String channelId, final long now) {
        return (EpgProgramEntity) DBUtil.performBlocking(this.__db, true, false, connection -> EpgDao_Impl.getCurrentProgramTask(channelId, now, (SQLiteConnection) connection));
    }

    @Override
    public List<EpgProgramEntity> getProgramsForChannel(final String channelId) {
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> EpgDao_Impl.queryProgramsForChannel(channelId, (SQLiteConnection) connection));
    }

    @Override
    public void insertAllChannels(final List<EpgChannelEntity> list) {
        // The whole list is inserted inside one write transaction, so an exception on any row
        // rolls the batch back.
        DBUtil.performBlocking(this.__db, false, true, connection -> EpgDao_Impl.insertAllChannelsTask(this, list, (SQLiteConnection) connection));
    }

    @Override
    public void insertAllPrograms(final List<EpgProgramEntity> list) {
        DBUtil.performBlocking(this.__db, false, true, connection -> EpgDao_Impl.insertAllProgramsTask(this, list, (SQLiteConnection) connection));
    }

    @Override
    public void insertChannel(final EpgChannelEntity epgChannelEntity) {
        DBUtil.performBlocking(this.__db, false, true, connection -> EpgDao_Impl.insertChannelTask(this, epgChannelEntity, (SQLiteConnection) connection));
    }

    @Override
    public void insertProgram(final EpgProgramEntity epgProgramEntity) {
        DBUtil.performBlocking(this.__db, false, true, connection -> EpgDao_Impl.insertProgramTask(this, epgProgramEntity, (SQLiteConnection) connection));
    }

    @Override
    public void saveEpgDataTransaction(final List<EpgChannelEntity> channels, final List<EpgProgramEntity> programs) {
        // The replacement runs inside the block of the write transaction opened here.
        DBUtil.performBlocking(this.__db, false, true, connection -> EpgDao_Impl.saveEpgDataTransactionTask(this, channels, programs, (SQLiteConnection) connection));
    }

    /**
     * The static task methods adapt the lambdas and method references above to the body methods;
     * the write tasks return null because a block must yield a value even for statements that
     * produce none.
     */
    public static Object deleteAllChannelsTask(SQLiteConnection connection) {
        return deleteAllChannelsBody(connection);
    }

    public static Object deleteAllProgramsTask(SQLiteConnection connection) {
        return deleteAllProgramsBody(connection);
    }

    public static Object deleteChannelTask(String channelId, SQLiteConnection connection) {
        return deleteChannelBody(channelId, connection);
    }

    public static Object deleteProgramsForChannelTask(String channelId, SQLiteConnection connection) {
        return deleteProgramsForChannelBody(channelId, connection);
    }

    public static List getAllChannelsTask(SQLiteConnection connection) {
        return getAllChannelsBody(connection);
    }

    public static EpgChannelEntity getChannelByIdTask(String channelId, SQLiteConnection connection) {
        return getChannelByIdBody(channelId, connection);
    }

    public static EpgProgramEntity getCurrentProgramTask(String channelId, long now, SQLiteConnection connection) {
        return getCurrentProgramBody(channelId, now, connection);
    }

    public static List queryProgramsForChannel(String channelId, SQLiteConnection connection) {
        return getProgramsForChannelBody(channelId, connection);
    }

    /**
     * Insert tasks take the DAO instance because the insert adapters are instance fields.
     */
    public static Object insertAllChannelsTask(EpgDao_Impl dao, List list, SQLiteConnection connection) {
        return dao.insertAllChannelsBody(list, connection);
    }

    public static Object insertAllProgramsTask(EpgDao_Impl dao, List list, SQLiteConnection connection) {
        return dao.insertAllProgramsBody(list, connection);
    }

    public static Object insertChannelTask(EpgDao_Impl dao, EpgChannelEntity epgChannelEntity, SQLiteConnection connection) {
        return dao.insertChannelBody(epgChannelEntity, connection);
    }

    public static Object insertProgramTask(EpgDao_Impl dao, EpgProgramEntity epgProgramEntity, SQLiteConnection connection) {
        return dao.insertProgramBody(epgProgramEntity, connection);
    }

    /**
     * Returns Kotlin's Unit rather than null, matching the body it calls.
     */
    public static Unit saveEpgDataTransactionTask(EpgDao_Impl dao, List channels, List programs, SQLiteConnection connection) {
        return dao.saveEpgDataTransactionBody(channels, programs, connection);
    }

    private static Object deleteAllChannelsBody(SQLiteConnection connection) {
        // An unconditional DELETE; one step executes it and the returned row flag is ignored.
        SQLiteStatement statement = connection.prepare("DELETE FROM epg_channels");
        try {
            statement.step();
            return null;
        } finally {
            // Closing in finally releases the prepared statement even when step throws.
            statement.close();
        }
    }

    private static Object deleteAllProgramsBody(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("DELETE FROM epg_programs");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    private static Object deleteChannelBody(String channelId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("DELETE FROM epg_channels WHERE channelId = ?");
        try {
            // A null channelId is bound as SQL NULL; since channelId = NULL is never true, that
            // call deletes nothing.
            if (channelId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, channelId);
            }
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    private static Object deleteProgramsForChannelBody(String channelId, SQLiteConnection connection) {
        // Removes only one channel's programs; the channel row itself stays.
        SQLiteStatement statement = connection.prepare("DELETE FROM epg_programs WHERE channelId = ?");
        try {
            if (channelId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, channelId);
            }
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    private static List getAllChannelsBody(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM epg_channels");
        try {
            // Column indexes are looked up by name, so SELECT * column order does not matter; a
            // missing column throws instead of yielding misread data.
            int channelIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channelId");
            int displayNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "displayName");
            int lastUpdatedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastUpdated");
            ArrayList list = new ArrayList();
            // Each step advances one row; an empty table gives an empty list, never null.
            while (statement.step()) {
                String displayName = null;
                // channelId goes through the constructor while displayName and lastUpdated are
                // assigned afterwards; NULL columns become null strings.
                EpgChannelEntity epgChannelEntity = new EpgChannelEntity(statement.isNull(channelIdIndex) ? null : statement.getText(channelIdIndex));
                if (!statement.isNull(displayNameIndex)) {
                    displayName = statement.getText(displayNameIndex);
                }
                epgChannelEntity.displayName = displayName;
                epgChannelEntity.lastUpdated = statement.getLong(lastUpdatedIndex);
                list.add(epgChannelEntity);
            }
            return list;
        } finally {
            statement.close();
        }
    }

    private static EpgChannelEntity getChannelByIdBody(String channelId, SQLiteConnection connection) {
        EpgChannelEntity epgChannelEntity;
        // LIMIT 1 stops after the first match; with no match step returns false and the method
        // returns null.
        SQLiteStatement statement = connection.prepare("SELECT * FROM epg_channels WHERE channelId = ? LIMIT 1");
        try {
            if (channelId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, channelId);
            }
            int channelIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channelId");
            int displayNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "displayName");
            int lastUpdatedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastUpdated");
            if (statement.step()) {
                epgChannelEntity = new EpgChannelEntity(statement.isNull(channelIdIndex) ? null : statement.getText(channelIdIndex));
                if (!statement.isNull(displayNameIndex)) {
                    epgChannelEntity.displayName = statement.getText(displayNameIndex);
                } else {
                    epgChannelEntity.displayName = null;
                }
                epgChannelEntity.lastUpdated = statement.getLong(lastUpdatedIndex);
            } else {
                epgChannelEntity = null;
            }
            return epgChannelEntity;
        } finally {
            statement.close();
        }
    }

    private static EpgProgramEntity getCurrentProgramBody(String channelId, long now, SQLiteConnection connection) {
        EpgProgramEntity epgProgramEntity;
        // Both ends are inclusive. Example with now = 1000: a program 900 to 1000 and one 1000 to
        // 1100 both match, and with no ORDER BY or LIMIT the method returns whichever row SQLite
        // steps first.
        SQLiteStatement statement = connection.prepare("SELECT * FROM epg_programs WHERE channelId = ? AND startTime <= ? AND endTime >= ?");
        try {
            if (channelId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, channelId);
            }
            // The same now fills both placeholders, giving startTime <= now and endTime >= now.
            statement.bindLong(2, now);
            statement.bindLong(3, now);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int channelIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channelId");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int ratingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
            int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startTime");
            int endTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "endTime");
            // Only the first result row is read; any further matches stay unread when the
            // statement closes.
            if (statement.step()) {
                EpgProgramEntity program = new EpgProgramEntity();
                // The stored id is read as a long and narrowed to the entity's int field.
                program.id = (int) statement.getLong(idIndex);
                program.channelId = statement.isNull(channelIdIndex) ? null : statement.getText(channelIdIndex);
                program.title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                program.description = statement.isNull(descriptionIndex) ? null : statement.getText(descriptionIndex);
                program.rating = statement.isNull(ratingIndex) ? null : statement.getText(ratingIndex);
                program.startTime = statement.getLong(startTimeIndex);
                program.endTime = statement.getLong(endTimeIndex);
                epgProgramEntity = program;
            } else {
                epgProgramEntity = null;
            }
            return epgProgramEntity;
        } finally {
            statement.close();
        }
    }

    private static List getProgramsForChannelBody(String channelId, SQLiteConnection connection) {
        // Rows come back earliest start first; programs with equal start times have no defined
        // relative order.
        SQLiteStatement statement = connection.prepare("SELECT * FROM epg_programs WHERE channelId = ? ORDER BY startTime ASC");
        try {
            if (channelId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, channelId);
            }
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int channelIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channelId");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int ratingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
            int startTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startTime");
            int endTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "endTime");
            ArrayList list = new ArrayList();
            // Builds a fresh entity per row with the same null handling as getCurrentProgramBody;
            // no match gives an empty list.
            while (statement.step()) {
                EpgProgramEntity epgProgramEntity = new EpgProgramEntity();
                epgProgramEntity.id = (int) statement.getLong(idIndex);
                epgProgramEntity.channelId = statement.isNull(channelIdIndex) ? null : statement.getText(channelIdIndex);
                epgProgramEntity.title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                epgProgramEntity.description = statement.isNull(descriptionIndex) ? null : statement.getText(descriptionIndex);
                epgProgramEntity.rating = statement.isNull(ratingIndex) ? null : statement.getText(ratingIndex);
                epgProgramEntity.startTime = statement.getLong(startTimeIndex);
                epgProgramEntity.endTime = statement.getLong(endTimeIndex);
                list.add(epgProgramEntity);
            }
            return list;
        } finally {
            statement.close();
        }
    }

    private Object insertAllChannelsBody(List list, SQLiteConnection connection) {
        // The adapter binds and executes each element of the list in turn within the caller's
        // transaction.
        this.__insertAdapterOfEpgChannelEntity.insert(connection, list);
        return null;
    }

    private Object insertAllProgramsBody(List list, SQLiteConnection connection) {
        this.__insertAdapterOfEpgProgramEntity.insert(connection, list);
        return null;
    }

    private Object insertChannelBody(EpgChannelEntity epgChannelEntity, SQLiteConnection connection) {
        this.__insertAdapterOfEpgChannelEntity.insert(connection, epgChannelEntity);
        return null;
    }

    private Object insertProgramBody(EpgProgramEntity epgProgramEntity, SQLiteConnection connection) {
        this.__insertAdapterOfEpgProgramEntity.insert(connection, epgProgramEntity);
        return null;
    }

    private Unit saveEpgDataTransactionBody(List channels, List programs, SQLiteConnection connection) {
        // Delegates to EpgSync.replaceChannelsAndPrograms, giving it this DAO and both lists, then
        // returns Unit.INSTANCE as the block's result.
        EpgSync.replaceChannelsAndPrograms(this, channels, programs);
        return Unit.INSTANCE;
    }

    /**
     * Empty because every column maps straight to text or integer bindings, so Room needs no type
     * converters for this DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
