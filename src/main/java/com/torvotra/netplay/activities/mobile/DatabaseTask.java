/*
 * Runnable that hands the stored AppDatabase to one static LoadXtreamActivity routine chosen by
 * index: 0 calls clearAllTables, 1 clearLiveVodSeriesTables, 2 clearMainTables and any other value
 * clearParentalTables. It starts no thread itself, so the work runs on whichever thread runs it.
 */
package com.torvotra.netplay.activities.mobile;

import com.torvotra.netplay.database.AppDatabase;

public final class DatabaseTask implements Runnable {
    public final AppDatabase database;

    public DatabaseTask(AppDatabase database, int index) {
        this.index = index;
        this.database = database;
    }

    public final int index;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                LoadXtreamActivity.clearAllTables(this.database);
                break;
            case 1:
                LoadXtreamActivity.clearLiveVodSeriesTables(this.database);
                break;
            case 2:
                LoadXtreamActivity.clearMainTables(this.database);
                break;
            default:
                LoadXtreamActivity.clearParentalTables(this.database);
                break;
        }
    }
}
