/*
 * Exercises the Room databases behind AppDatabase directly: playlists, catalogue lookups by
 * category and name, a separate favourites database, parental locks, and the EPG cache kept by
 * EpgCacheManager. DAO calls are wrapped in offMain. Catalogue rows are built from lenient JSON
 * through parse, so each test states only the fields its queries read. The EPG test polls twice:
 * first until the saved map reads back non-empty, then while idling the main looper until the
 * callbacks have delivered.
 */
package com.torvotra.netplay.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvotra.netplay.epg.EpgCacheManager;
import com.torvotra.netplay.epg.models.EpgProgram;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Parental;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.torvotra.netplay.TestDatabases.offMain;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabases() {
        com.torvotra.netplay.TestDatabases.reset();
    }

    /**
     * TypeToken.getParameterized builds the List<T> type at run time, so Gson produces typed
     * elements; Gson's fromJson reads leniently, which is why the test JSON can use unquoted keys
     * and single quotes.
     */
    private static <T> List<T> parse(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    @Test
    public void playlistIsReadBackByIdAndByCredentials() {
        offMain(() -> {
        AppDatabase db = AppDatabase.getInstance(app);
        long id = db.playlistDao().insert(new Playlist("ana", "pw1", "http://h1", "S1"));
        db.playlistDao().insert(new Playlist("bia", "pw2", "http://h2", "S2"));

        assertEquals("ana", db.playlistDao().getPlaylistById(String.valueOf(id)).getUsername());
        Playlist bia = db.playlistDao().getPlaylistByUsernameAndPassword("bia", "pw2");
        assertEquals("http://h2", bia.getDns());
        assertNull(db.playlistDao().getPlaylistByUsernameAndPassword("bia", "wrong"));

        // The update is keyed by the row id, so the old password no longer matters, and reading
        // back with pw3 finds the new host.
        db.playlistDao().updatePlaylist(String.valueOf(bia.getId()), "bia", "pw3", "http://h3", "S3");
        assertEquals("http://h3", db.playlistDao().getPlaylistByUsernameAndPassword("bia", "pw3").getDns());
        });
    }

    @Test
    public void catalogueIsFoundByCategoryAndByName() {
        offMain(() -> {
        AppDatabase db = AppDatabase.getInstance(app);
        db.liveChannelDao().insertAll(parse("[{stream_id:'1',name:'Canal Notícias',category_id:'10'},"
                + "{stream_id:'2',name:'Esporte HD',category_id:'20'}]", LiveChannel.class));
        db.vodDao().insertAll(parse("[{stream_id:'5',name:'Matrix',category_id:'30',added:'100'},"
                + "{stream_id:'6',name:'Amélie',category_id:'31',added:'200'}]", Vod.class));
        db.seriesDao().insertAll(parse("[{series_id:'9',name:'Dark',category_id:'40',last_modified:'1'}]", Series.class));

        assertEquals("Esporte HD", db.liveChannelDao().getChannelsByCategoryId("20").get(0).getName());
        // Search patterns carry their own % wildcards; the lowercase "esporte" still matches
        // "Esporte HD", and the accented pattern keeps é in the same case as in "Amélie".
        assertEquals("2", db.liveChannelDao().searchByName("%esporte%").get(0).getStream_id());
        assertEquals("Matrix", db.vodDao().getVodsByCategoryId("30").get(0).getName());
        assertEquals("6", db.vodDao().searchByName("%amé%").get(0).getStream_id());
        // Newest first: added 200 beats added 100, so stream 6 leads.
        assertEquals("6", db.vodDao().getAddedDesc().get(0).getStream_id());
        assertEquals("Dark", db.seriesDao().getSeriesByCategoryId("40").get(0).getName());
        assertEquals("9", db.seriesDao().searchByName("%dar%").get(0).getSeries_id());
        });
    }

    @Test
    public void favouritesLiveInTheirOwnDatabase() {
        offMain(() -> {
        // The row goes only into the favourites instance; the next two checks show the main
        // database is a different store.
        AppDatabase.getFavInstance(app).vodDao().insert(parse("[{stream_id:'7',name:'Fav'}]", Vod.class).get(0));

        assertTrue(AppDatabase.getFavInstance(app).vodDao().vodExists("7"));
        assertFalse(AppDatabase.getInstance(app).vodDao().vodExists("7"));
        });
    }

    @Test
    public void parentalLockIsSetAndCleared() {
        offMain(() -> {
        AppDatabase db = AppDatabase.getInstance(app);
        Parental lock = new Parental();
        lock.setCategory_id("10");
        db.parentalLivesDao().insert(lock);

        assertTrue(db.parentalLivesDao().categoryExists("10"));
        db.parentalLivesDao().deleteByCategory("10");
        assertFalse(db.parentalLivesDao().categoryExists("10"));
        });
    }

    @Test
    public void epgCurrentAndNextProgrammesComeBackFromTheCache() throws Exception {
        // Times are relative to now: Jornal runs from one minute before to one minute after, and
        // Filme covers the following minute, so Jornal is current when the test runs.
        long now = System.currentTimeMillis();
        Map<String, List<EpgProgram>> epg = new HashMap<>();
        List<EpgProgram> programmes = new ArrayList<>();
        programmes.add(programme("Jornal", now - 60_000, now + 60_000));
        programmes.add(programme("Filme", now + 60_000, now + 120_000));
        epg.put("news.br", programmes);

        EpgCacheManager cache = new EpgCacheManager(app);
        cache.saveEpgData(epg);
        // saveEpgData may finish after it returns, so the local waitFor re-reads until the map is
        // non-empty; 2 programmes must come back for news.br.
        assertEquals(2, waitFor(() -> offMain(cache::loadEpgData)).get("news.br").size());
        assertTrue(cache.isCacheValid());

        EpgProgram[] seen = new EpgProgram[2];
        cache.getCurrentProgram("news.br", callback(seen, 0));
        // The lookup time is 1 ms after Filme's start at now + 60 000, and Filme is the expected
        // result.
        cache.getNextProgram("news.br", now + 60_001, callback(seen, 1));
        // Idling the main looper lets callbacks posted to it run. The loop waits up to about 100 ×
        // 20 ms = 2 s and stops once the second result arrives.
        for (int i = 0; i < 100 && seen[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Jornal", seen[0].getTitle());
        assertEquals("Filme", seen[1].getTitle());
    }

    private static EpgProgram programme(String title, long start, long end) {
        EpgProgram p = new EpgProgram();
        p.setTitle(title);
        p.setStart(start);
        p.setEnd(end);
        return p;
    }

    /**
     * Each callback writes its programme into its own slot of seen, and an error is rethrown as an
     * AssertionError.
     */
    private static EpgCacheManager.EpgProgramCallback callback(EpgProgram[] seen, int index) {
        return new EpgCacheManager.EpgProgramCallback() {
            @Override
            public void onProgramLoaded(EpgProgram program) {
                seen[index] = program;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    /**
     * Calls read up to 101 times, 20 ms apart, while the map is empty. It returns the last result
     * even if that is still empty, so the caller's assertion reports the failure; a null result
     * would throw on isEmpty.
     */
    private static <T extends Map<?, ?>> T waitFor(java.util.concurrent.Callable<T> read) throws Exception {
        T result = read.call();
        for (int i = 0; i < 100 && result.isEmpty(); i++) {
            Thread.sleep(20);
            result = read.call();
        }
        return result;
    }
}
