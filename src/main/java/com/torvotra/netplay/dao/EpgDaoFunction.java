/*
 * Binds an EpgDao_Impl and a list into a Kotlin Function1 that takes an androidx SQLiteConnection.
 * It forwards all three to insertAllProgramsTask when kind is 0, and to insertAllChannelsTask for
 * any other kind.
 */
package com.torvotra.netplay.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

import java.util.List;


public final class EpgDaoFunction implements Function1 {
    public final EpgDao_Impl dao;
    public final List list;
    public final int kind;

    public EpgDaoFunction(EpgDao_Impl dao, List list, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.list = list;
    }

    @Override
    public final Object invoke(final Object _connection) {
        switch (this.kind) {
            case 0:
                return EpgDao_Impl.insertAllProgramsTask(this.dao, this.list, (SQLiteConnection) _connection);
            default:
                return EpgDao_Impl.insertAllChannelsTask(this.dao, this.list, (SQLiteConnection) _connection);
        }
    }
}
