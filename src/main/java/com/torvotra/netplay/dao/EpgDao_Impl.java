package com.torvotra.netplay.dao;

import androidx.room.d_2;
import androidx.room.m0_2;
import androidx.room.x0_2;

import com.torvotra.netplay.epg.models.EpgChannelEntity;
import com.torvotra.netplay.epg.models.EpgProgramEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import t5.n_2;

/**
 * Each DAO method wraps a static Task method in a call to x1.a_2.n. Reads pass (true, false) and
 * writes pass (false, true); new methods should keep that pairing.
 */
public final class EpgDao_Impl implements EpgDao {
    private final m0_2 __db;
    private final d_2<EpgChannelEntity> __insertAdapterOfEpgChannelEntity;
    private final d_2<EpgProgramEntity> __insertAdapterOfEpgProgramEntity;

    public EpgDao_Impl(m0_2 database) {
        this.__db = database;
        this.__insertAdapterOfEpgChannelEntity = new d_2<EpgChannelEntity>() {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts on a unique or primary key is deleted and
                // the new row inserted, rather than the insert failing.
                return "INSERT OR REPLACE INTO `epg_channels` (`channelId`,`displayName`,`lastUpdated`) VALUES (?,?,?)";
            }

            @Override
            public void bind(z1.c_2 statement, EpgChannelEntity epgChannelEntity) {
                String channelId = epgChannelEntity.channelId;
                if (channelId == null) {
                    statement.b(1);
                } else {
                    statement.q(1, channelId);
                }
                String displayName = epgChannelEntity.displayName;
                if (displayName == null) {
                    statement.b(2);
                } else {
                    statement.q(2, displayName);
                }
                statement.a(3, epgChannelEntity.lastUpdated);
            }
        };
        this.__insertAdapterOfEpgProgramEntity = new d_2<EpgProgramEntity>() {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes NULL for an id of 0, so an entity whose id was never set is
                // not stored under id 0. Any other id, say 42, is written as 42 and, through OR
                // REPLACE, overwrites an existing row with that key.
                return "INSERT OR REPLACE INTO `epg_programs` (`id`,`channelId`,`title`,`description`,`rating`,`startTime`,`endTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(z1.c_2 statement, EpgProgramEntity epgProgramEntity) {
                // Positions 1 to 7 mirror the column list in createQuery. The id is bound first so
                // that it goes through nullif.
                statement.a(1, epgProgramEntity.id);
                String channelId = epgProgramEntity.channelId;
                if (channelId == null) {
                    statement.b(2);
                } else {
                    statement.q(2, channelId);
                }
                String title = epgProgramEntity.title;
                if (title == null) {
                    statement.b(3);
                } else {
                    statement.q(3, title);
                }
                String description = epgProgramEntity.description;
                if (description == null) {
                    statement.b(4);
                } else {
                    statement.q(4, description);
                }
                String rating = epgProgramEntity.rating;
                if (rating == null) {
                    statement.b(5);
                } else {
                    statement.q(5, rating);
                }
                statement.a(6, epgProgramEntity.startTime);
                statement.a(7, epgProgramEntity.endTime);
            }
        };
    }

    @Override
    public void deleteAllChannels() {
        x1.a_2.n(this.__db, false, true, new x0_2(4));
    }

    @Override
    public void deleteAllPrograms() {
        x1.a_2.n(this.__db, false, true, new x0_2(3));
    }

    @Override
    public void deleteChannel(final String channelId) {
        x1.a_2.n(this.__db, false, true, connection -> EpgDao_Impl.deleteChannelTask(channelId, (z1.a_2) connection));
    }

    @Override
    public void deleteProgramsForChannel(final String channelId) {
        x1.a_2.n(this.__db, false, true, connection -> EpgDao_Impl.deleteProgramsForChannelTask(channelId, (z1.a_2) connection));
    }

    @Override
    public List<EpgChannelEntity> getAllChannels() {
        return (List) x1.a_2.n(this.__db, true, false, new x0_2(2));
    }

    @Override
    public EpgChannelEntity getChannelById(final String channelId) {
        return (EpgChannelEntity) x1.a_2.n(this.__db, true, false, connection -> EpgDao_Impl.getChannelByIdTask(channelId, (z1.a_2) connection));
    }

    @Override
    public EpgProgramEntity getCurrentProgram(final String channelId, final long now) {
        return (EpgProgramEntity) x1.a_2.n(this.__db, true, false, connection -> EpgDao_Impl.getCurrentProgramTask(channelId, now, (z1.a_2) connection));
    }

    @Override
    public List<EpgProgramEntity> getProgramsForChannel(final String channelId) {
        return (List) x1.a_2.n(this.__db, true, false, connection -> EpgDao_Impl.queryProgramsForChannel(channelId, (z1.a_2) connection));
    }

    @Override
    public void insertAllChannels(final List<EpgChannelEntity> list) {
        x1.a_2.n(this.__db, false, true, connection -> EpgDao_Impl.insertAllChannelsTask(this, list, (z1.a_2) connection));
    }

    @Override
    public void insertAllPrograms(final List<EpgProgramEntity> list) {
        x1.a_2.n(this.__db, false, true, connection -> EpgDao_Impl.insertAllProgramsTask(this, list, (z1.a_2) connection));
    }

    @Override
    public void insertChannel(final EpgChannelEntity epgChannelEntity) {
        x1.a_2.n(this.__db, false, true, connection -> EpgDao_Impl.insertChannelTask(this, epgChannelEntity, (z1.a_2) connection));
    }

    @Override
    public void insertProgram(final EpgProgramEntity epgProgramEntity) {
        x1.a_2.n(this.__db, false, true, connection -> EpgDao_Impl.insertProgramTask(this, epgProgramEntity, (z1.a_2) connection));
    }

    @Override
    public void saveEpgDataTransaction(final List<EpgChannelEntity> channels, final List<EpgProgramEntity> programs) {
        x1.a_2.n(this.__db, false, true, connection -> EpgDao_Impl.saveEpgDataTransactionTask(this, channels, programs, (z1.a_2) connection));
    }

    /**
     * The lambdas above call these public static Task methods, and each one forwards to a private
     * Body method that holds the SQL.
     */
    public static Object deleteAllChannelsTask(z1.a_2 connection) {
        return deleteAllChannelsBody(connection);
    }

    public static Object deleteAllProgramsTask(z1.a_2 connection) {
        return deleteAllProgramsBody(connection);
    }

    public static Object deleteChannelTask(String channelId, z1.a_2 connection) {
        return deleteChannelBody(channelId, connection);
    }

    public static Object deleteProgramsForChannelTask(String channelId, z1.a_2 connection) {
        return deleteProgramsForChannelBody(channelId, connection);
    }

    public static List getAllChannelsTask(z1.a_2 connection) {
        return getAllChannelsBody(connection);
    }

    public static EpgChannelEntity getChannelByIdTask(String channelId, z1.a_2 connection) {
        return getChannelByIdBody(channelId, connection);
    }

    public static EpgProgramEntity getCurrentProgramTask(String channelId, long now, z1.a_2 connection) {
        return getCurrentProgramBody(channelId, now, connection);
    }

    public static List queryProgramsForChannel(String channelId, z1.a_2 connection) {
        return getProgramsForChannelBody(channelId, connection);
    }

    public static Object insertAllChannelsTask(EpgDao_Impl dao, List list, z1.a_2 connection) {
        return dao.insertAllChannelsBody(list, connection);
    }

    public static Object insertAllProgramsTask(EpgDao_Impl dao, List list, z1.a_2 connection) {
        return dao.insertAllProgramsBody(list, connection);
    }

    public static Object insertChannelTask(EpgDao_Impl dao, EpgChannelEntity epgChannelEntity, z1.a_2 connection) {
        return dao.insertChannelBody(epgChannelEntity, connection);
    }

    public static Object insertProgramTask(EpgDao_Impl dao, EpgProgramEntity epgProgramEntity, z1.a_2 connection) {
        return dao.insertProgramBody(epgProgramEntity, connection);
    }

    public static n_2 saveEpgDataTransactionTask(EpgDao_Impl dao, List channels, List programs, z1.a_2 connection) {
        return dao.saveEpgDataTransactionBody(channels, programs, connection);
    }

    private static Object deleteAllChannelsBody(z1.a_2 connection) {
        z1.c_2 statement = connection.Q("DELETE FROM epg_channels");
        try {
            statement.M();
            return null;
        } finally {
            statement.close();
        }
    }

    private static Object deleteAllProgramsBody(z1.a_2 connection) {
        z1.c_2 statement = connection.Q("DELETE FROM epg_programs");
        try {
            statement.M();
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * This statement touches epg_channels only.
     */
    private static Object deleteChannelBody(String channelId, z1.a_2 connection) {
        z1.c_2 statement = connection.Q("DELETE FROM epg_channels WHERE channelId = ?");
        try {
            // SQL equality never matches a NULL column value, so rows stored with a NULL channelId
            // are never reached by this statement, whatever is passed. The same holds for every
            // channelId = ? query below.
            if (channelId == null) {
                statement.b(1);
            } else {
                statement.q(1, channelId);
            }
            statement.M();
            return null;
        } finally {
            statement.close();
        }
    }

    private static Object deleteProgramsForChannelBody(String channelId, z1.a_2 connection) {
        z1.c_2 statement = connection.Q("DELETE FROM epg_programs WHERE channelId = ?");
        try {
            if (channelId == null) {
                statement.b(1);
            } else {
                statement.q(1, channelId);
            }
            statement.M();
            return null;
        } finally {
            statement.close();
        }
    }

    private static List getAllChannelsBody(z1.a_2 connection) {
        z1.c_2 statement = connection.Q("SELECT * FROM epg_channels");
        try {
            int channelIdIndex = x1.f_2.f(statement, "channelId");
            int displayNameIndex = x1.f_2.f(statement, "displayName");
            int lastUpdatedIndex = x1.f_2.f(statement, "lastUpdated");
            ArrayList list = new ArrayList();
            while (statement.M()) {
                // displayName is declared anew for every row, so a NULL column never keeps the
                // previous row's value.
                String displayName = null;
                EpgChannelEntity epgChannelEntity = new EpgChannelEntity(statement.isNull(channelIdIndex) ? null : statement.B(channelIdIndex));
                if (!statement.isNull(displayNameIndex)) {
                    displayName = statement.B(displayNameIndex);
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

    private static EpgChannelEntity getChannelByIdBody(String channelId, z1.a_2 connection) {
        EpgChannelEntity epgChannelEntity;
        // LIMIT 1 stops at the first match. When nothing matches, null is returned and callers
        // must handle that.
        z1.c_2 statement = connection.Q("SELECT * FROM epg_channels WHERE channelId = ? LIMIT 1");
        try {
            if (channelId == null) {
                statement.b(1);
            } else {
                statement.q(1, channelId);
            }
            int channelIdIndex = x1.f_2.f(statement, "channelId");
            int displayNameIndex = x1.f_2.f(statement, "displayName");
            int lastUpdatedIndex = x1.f_2.f(statement, "lastUpdated");
            if (statement.M()) {
                epgChannelEntity = new EpgChannelEntity(statement.isNull(channelIdIndex) ? null : statement.B(channelIdIndex));
                if (!statement.isNull(displayNameIndex)) {
                    epgChannelEntity.displayName = statement.B(displayNameIndex);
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

    private static EpgProgramEntity getCurrentProgramBody(String channelId, long now, z1.a_2 connection) {
        EpgProgramEntity epgProgramEntity;
        // Both bounds are inclusive. At now = 1000, a program ending at 1000 and one starting at
        // 1000 both match. There is no ORDER BY and only the first row is read, so this query does
        // not fix which of them comes back.
        z1.c_2 statement = connection.Q("SELECT * FROM epg_programs WHERE channelId = ? AND startTime <= ? AND endTime >= ?");
        try {
            if (channelId == null) {
                statement.b(1);
            } else {
                statement.q(1, channelId);
            }
            statement.a(2, now);
            statement.a(3, now);
            int idIndex = x1.f_2.f(statement, "id");
            int channelIdIndex = x1.f_2.f(statement, "channelId");
            int titleIndex = x1.f_2.f(statement, "title");
            int descriptionIndex = x1.f_2.f(statement, "description");
            int ratingIndex = x1.f_2.f(statement, "rating");
            int startTimeIndex = x1.f_2.f(statement, "startTime");
            int endTimeIndex = x1.f_2.f(statement, "endTime");
            if (statement.M()) {
                EpgProgramEntity program = new EpgProgramEntity();
                // The stored id is read as a long and cast to int, so only ids within int range
                // round-trip unchanged.
                program.id = (int) statement.getLong(idIndex);
                program.channelId = statement.isNull(channelIdIndex) ? null : statement.B(channelIdIndex);
                program.title = statement.isNull(titleIndex) ? null : statement.B(titleIndex);
                program.description = statement.isNull(descriptionIndex) ? null : statement.B(descriptionIndex);
                program.rating = statement.isNull(ratingIndex) ? null : statement.B(ratingIndex);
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

    private static List getProgramsForChannelBody(String channelId, z1.a_2 connection) {
        // Rows come back in ascending startTime. Programs with equal startTime have no fixed order
        // between them.
        z1.c_2 statement = connection.Q("SELECT * FROM epg_programs WHERE channelId = ? ORDER BY startTime ASC");
        try {
            if (channelId == null) {
                statement.b(1);
            } else {
                statement.q(1, channelId);
            }
            int idIndex = x1.f_2.f(statement, "id");
            int channelIdIndex = x1.f_2.f(statement, "channelId");
            int titleIndex = x1.f_2.f(statement, "title");
            int descriptionIndex = x1.f_2.f(statement, "description");
            int ratingIndex = x1.f_2.f(statement, "rating");
            int startTimeIndex = x1.f_2.f(statement, "startTime");
            int endTimeIndex = x1.f_2.f(statement, "endTime");
            // A channelId with no programs yields an empty list, never null.
            ArrayList list = new ArrayList();
            while (statement.M()) {
                EpgProgramEntity epgProgramEntity = new EpgProgramEntity();
                epgProgramEntity.id = (int) statement.getLong(idIndex);
                epgProgramEntity.channelId = statement.isNull(channelIdIndex) ? null : statement.B(channelIdIndex);
                epgProgramEntity.title = statement.isNull(titleIndex) ? null : statement.B(titleIndex);
                epgProgramEntity.description = statement.isNull(descriptionIndex) ? null : statement.B(descriptionIndex);
                epgProgramEntity.rating = statement.isNull(ratingIndex) ? null : statement.B(ratingIndex);
                epgProgramEntity.startTime = statement.getLong(startTimeIndex);
                epgProgramEntity.endTime = statement.getLong(endTimeIndex);
                list.add(epgProgramEntity);
            }
            return list;
        } finally {
            statement.close();
        }
    }

    private Object insertAllChannelsBody(List list, z1.a_2 connection) {
        this.__insertAdapterOfEpgChannelEntity.insert(connection, list);
        return null;
    }

    private Object insertAllProgramsBody(List list, z1.a_2 connection) {
        this.__insertAdapterOfEpgProgramEntity.insert(connection, list);
        return null;
    }

    private Object insertChannelBody(EpgChannelEntity epgChannelEntity, z1.a_2 connection) {
        this.__insertAdapterOfEpgChannelEntity.insert(connection, epgChannelEntity);
        return null;
    }

    private Object insertProgramBody(EpgProgramEntity epgProgramEntity, z1.a_2 connection) {
        this.__insertAdapterOfEpgProgramEntity.insert(connection, epgProgramEntity);
        return null;
    }

    private n_2 saveEpgDataTransactionBody(List channels, List programs, z1.a_2 connection) {
        // The connection passed in is not used. EpgSync receives this DAO itself.
        EpgSync.replaceChannelsAndPrograms(this, channels, programs);
        return n_2.a;
    }

    public static List<Class<?>> getRequiredConverters() {
        // No converters are listed, because every column here is bound and read as text or through
        // the long accessors.
        return Collections.emptyList();
    }
}
