/*
 * Room database class exposing eleven DAOs and two lazily built, process-wide instances of the
 * same schema, each in its own file, "fav_database" and "netplay_database". Both getters are
 * static synchronized, so they share the class lock, and a second caller waits until the first
 * build finishes.
 */
package com.torvotra.netplay.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.torvotra.netplay.dao.EpgDao;
import com.torvotra.netplay.dao.LiveCategoryDao;
import com.torvotra.netplay.dao.LiveChannelDao;
import com.torvotra.netplay.dao.ParentalLivesDao;
import com.torvotra.netplay.dao.ParentalMoviesDao;
import com.torvotra.netplay.dao.ParentalSeriesDao;
import com.torvotra.netplay.dao.PlaylistDao;
import com.torvotra.netplay.dao.SeriesCategoryDao;
import com.torvotra.netplay.dao.SeriesDao;
import com.torvotra.netplay.dao.VodCategoryDao;
import com.torvotra.netplay.dao.VodDao;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Each instance is cached for the life of the process; the two fields never hold the same
     * object, so data written through one instance is not visible through the other.
     */
    private static AppDatabase instance;
    private static AppDatabase favInstance;

    public abstract LiveCategoryDao liveCategoryDao();
    public abstract LiveChannelDao liveChannelDao();
    public abstract SeriesDao seriesDao();
    public abstract SeriesCategoryDao seriesCategoryDao();
    public abstract VodDao vodDao();
    public abstract VodCategoryDao vodCategoryDao();
    public abstract PlaylistDao playlistDao();
    public abstract EpgDao epgDao();
    public abstract ParentalLivesDao parentalLivesDao();
    public abstract ParentalMoviesDao parentalMoviesDao();
    public abstract ParentalSeriesDao parentalSeriesDao();

    public static synchronized AppDatabase getFavInstance(Context context) {
        if (favInstance == null) {
            // The application context keeps the singleton from holding the passed Context, such as
            // an Activity, alive. fallbackToDestructiveMigration means a schema version change
            // with no migration drops and recreates the tables, losing stored rows.
            RoomDatabase.Builder<AppDatabase> b = Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            "fav_database"
                    );

            // Ajusta as opções do builder antes de criar o banco
            b.fallbackToDestructiveMigration();

            favInstance = b.build();



        }
        return favInstance;
    }


    /**
     * Same construction as getFavInstance, but for the main file; later calls ignore the context
     * argument and return the cached instance.
     */
    public static synchronized AppDatabase getInstance(Context appContext) {
        if (instance == null) {
            // Crie o builder do Room
            RoomDatabase.Builder<AppDatabase> b = Room.databaseBuilder(
                    appContext.getApplicationContext(),
                    AppDatabase.class,
                    "netplay_database"
            );

            // Ajusta as opções do builder antes de criar o banco
            b.fallbackToDestructiveMigration();

            // Construa a instância final
            instance = b.build();
        }
        return instance;
    }
}
