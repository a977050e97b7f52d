/*
 * Packs one string key and a numeric kind into a callable. When it is handed a database
 * connection, it casts that connection to SqlConnection and passes the key and connection to a
 * single static helper on EpgDao_Impl, LiveChannelDao_Impl, ParentalLivesDao_Impl,
 * ParentalMoviesDao_Impl, ParentalSeriesDao_Impl, PlaylistDao_Impl or SeriesDao_Impl, returning
 * that helper's result unchanged. The kind is fixed at construction, so an instance runs the same
 * helper every time it is invoked. Callers and this switch must agree on the numbers.
 */
package com.torvotra.netplay.dao;

import functions.ObjectFunction;

import sqlite.SqlConnection;

public final class DaoQueryFunction implements ObjectFunction {
    /**
     * Passed unchanged as the first argument of whichever helper kind selects; nothing here checks
     * it for null.
     */
    public final String key;
    /**
     * Selects the helper: 0–3 go to EpgDao_Impl, 4–7 to LiveChannelDao_Impl, 8–10 to
     * ParentalLivesDao_Impl, 11–13 to ParentalMoviesDao_Impl, 14–16 to ParentalSeriesDao_Impl,
     * 17–21 to PlaylistDao_Impl, and 22 upward to SeriesDao_Impl.
     */
    public final int kind;

    public DaoQueryFunction(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final Object invoke(final Object _connection) {
        // The operations inside each block do not follow a shared order (kind 8 is
        // ParentalLivesDao_Impl.runCategoryExists but 13 is
        // ParentalMoviesDao_Impl.runCategoryExists), so match numbers one by one; kind 5, for
        // example, calls LiveChannelDao_Impl.runChannelExists(key, connection). The cast throws
        // ClassCastException if the argument is not a SqlConnection.
        switch (this.kind) {
            case 0:
                return EpgDao_Impl.getChannelByIdTask(this.key, (SqlConnection) _connection);
            case 1:
                return EpgDao_Impl.queryProgramsForChannel(this.key, (SqlConnection) _connection);
            case 2:
                return EpgDao_Impl.deleteProgramsForChannelTask(this.key, (SqlConnection) _connection);
            case 3:
                return EpgDao_Impl.deleteChannelTask(this.key, (SqlConnection) _connection);
            case 4:
                return LiveChannelDao_Impl.runDeleteByStreamId(this.key, (SqlConnection) _connection);
            case 5:
                return LiveChannelDao_Impl.runChannelExists(this.key, (SqlConnection) _connection);
            case 6:
                return LiveChannelDao_Impl.runSearchByName(this.key, (SqlConnection) _connection);
            case 7:
                return LiveChannelDao_Impl.runGetChannelsByCategoryId(this.key, (SqlConnection) _connection);
            case 8:
                return ParentalLivesDao_Impl.runCategoryExists(this.key, (SqlConnection) _connection);
            case 9:
                return ParentalLivesDao_Impl.runGetByCategory(this.key, (SqlConnection) _connection);
            case 10:
                return ParentalLivesDao_Impl.runDeleteByCategory(this.key, (SqlConnection) _connection);
            case 11:
                return ParentalMoviesDao_Impl.runGetByCategory(this.key, (SqlConnection) _connection);
            case 12:
                return ParentalMoviesDao_Impl.runDeleteByCategory(this.key, (SqlConnection) _connection);
            case 13:
                return ParentalMoviesDao_Impl.runCategoryExists(this.key, (SqlConnection) _connection);
            case 14:
                return ParentalSeriesDao_Impl.runCategoryExists(this.key, (SqlConnection) _connection);
            case 15:
                return ParentalSeriesDao_Impl.runDeleteByCategory(this.key, (SqlConnection) _connection);
            case 16:
                return ParentalSeriesDao_Impl.runGetByCategory(this.key, (SqlConnection) _connection);
            case 17:
                return PlaylistDao_Impl.queryPlaylistByUsername(this.key, (SqlConnection) _connection);
            case 18:
                return PlaylistDao_Impl.deletePlaylistById(this.key, (SqlConnection) _connection);
            case 19:
                return PlaylistDao_Impl.queryPlaylistByDns(this.key, (SqlConnection) _connection);
            case 20:
                return PlaylistDao_Impl.queryPlaylistById(this.key, (SqlConnection) _connection);
            case 21:
                return PlaylistDao_Impl.queryPlaylistExistsById(this.key, (SqlConnection) _connection);
            case 22:
                return SeriesDao_Impl.queryByCategoryIdAZ(this.key, (SqlConnection) _connection);
            case 23:
                return SeriesDao_Impl.queryByCategoryId(this.key, (SqlConnection) _connection);
            case 24:
                return SeriesDao_Impl.querySeriesSimilar(this.key, (SqlConnection) _connection);
            case 25:
                return SeriesDao_Impl.queryByCategoryIdZA(this.key, (SqlConnection) _connection);
            case 26:
                return SeriesDao_Impl.querySearchByName(this.key, (SqlConnection) _connection);
            case 27:
                return SeriesDao_Impl.querySeriesByStreamId(this.key, (SqlConnection) _connection);
            case 28:
                return SeriesDao_Impl.runDeleteByStreamId(this.key, (SqlConnection) _connection);
            // Reached for kind 29 and for every value outside 0–28, including negatives, so an
            // unexpected kind runs querySerieExists instead of failing.
            default:
                return SeriesDao_Impl.querySerieExists(this.key, (SqlConnection) _connection);
        }
    }
}
