/*
 * Holds three untyped values and a kind. On invoke it casts them to the types the chosen static
 * helper needs: three strings for the two PlaylistDao_Impl lookups (kinds 0 and 1), or an
 * EpgDao_Impl and two lists for saveEpgDataTransactionTask (any other kind).
 */
package com.torvotra.netplay.dao;

import functions.ObjectFunction;

import java.util.List;

import sqlite.SqlConnection;

public final class DaoTransactionFunction implements ObjectFunction {
    /**
     * Types are not checked until invoke, so a wrong value fails only there, with
     * ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DaoTransactionFunction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(final Object _connection) {
        switch (this.kind) {
            case 0:
                return PlaylistDao_Impl.queryPlaylistExistsByUsernameAndPasswordAndDns((String) this.first, (String) this.second, (String) this.third, (SqlConnection) _connection);
            case 1:
                return PlaylistDao_Impl.queryPlaylistByUsernameAndPasswordAndDns((String) this.first, (String) this.second, (String) this.third, (SqlConnection) _connection);
            default:
                return EpgDao_Impl.saveEpgDataTransactionTask((EpgDao_Impl) this.first, (List) this.second, (List) this.third, (SqlConnection) _connection);
        }
    }
}
