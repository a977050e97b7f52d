/*
 * Captures two strings and a kind. When invoked with a connection, it casts the connection to
 * SqlConnection and passes both strings, in order, to one PlaylistDao_Impl static helper,
 * returning its result.
 */
package com.torvotra.netplay.dao;

import functions.ObjectFunction;

import sqlite.SqlConnection;

public final class PlaylistDaoFunction implements ObjectFunction {
    public final String firstValue;
    public final String secondValue;
    public final int kind;

    public PlaylistDaoFunction(String firstValue, String secondValue, int kind) {
        this.kind = kind;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object invoke(final Object _connection) {
        // Kind 0 goes to queryServersByUserAndPassword, 1 to
        // queryPlaylistExistsByUsernameAndPassword, and every other value to
        // queryPlaylistByUsernameAndPassword.
        switch (this.kind) {
            case 0:
                return PlaylistDao_Impl.queryServersByUserAndPassword(this.firstValue, this.secondValue, (SqlConnection) _connection);
            case 1:
                return PlaylistDao_Impl.queryPlaylistExistsByUsernameAndPassword(this.firstValue, this.secondValue, (SqlConnection) _connection);
            default:
                return PlaylistDao_Impl.queryPlaylistByUsernameAndPassword(this.firstValue, this.secondValue, (SqlConnection) _connection);
        }
    }
}
