/*
 * Checks what the app does at start: the server list it fetches and stores, the route
 * SplashActivity picks for the next screen, and the guide download. The route depends on the
 * stored playlists, the login flag and the last update time. splashRoute builds the splash, waits
 * for it to finish and returns the intent it started. logIn reproduces a logged session by
 * pointing logged_id at playlist 1 and waiting for the cached user. The routing test changes one
 * setting at a time, such as the last-updated time, and runs the splash again to see the route
 * change.
 */
package com.torvotra.netplay;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.torvotra.netplay.activities.mobile.HomeActivity;
import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.activities.mobile.PlaylistsManagerMobile;
import com.torvotra.netplay.activities.mobile.SplashActivity;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Server;
import com.torvotra.netplay.utils.PrefsHelper;
import com.torvotra.netplay.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/** The app start (Remote Config, EPG) and the splash's choice of the next screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;
    private SharedPreferences prefs;

    @Before
    public void startApp() {
        // Each test reads and writes the app's "netplay" preferences through this handle.
        app = panel.app();
        prefs = app.getSharedPreferences("netplay", 0);
    }

    /** Runs the splash and returns the screen it opens after its 3 s. */
    private Intent splashRoute() {
        // A new splash is built on each call, so one test can run the start several times after
        // changing the stored state.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Saves the playlist (if given), marks playlist 1 as the logged one and lets the app cache it. */
    private void logIn(Playlist playlist) {
        // With a null playlist only the login state is set, for tests that have already stored
        // one.
        if (playlist != null) offMain(() -> AppDatabase.getInstance(app).playlistDao().insert(playlist));
        prefs.edit().putInt("logged_id", 1).apply();
        // Waits for the app to cache the user before setting the logged flag.
        waitFor(() -> Utils.getUser(app) != null);
        Utils.setLogged(app, true);
    }

    @Test
    public void newUserGetsServersFromRemoteConfigAndTheLoginScreen() {
        Intent next = splashRoute();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The server list is stored asynchronously, so it is awaited.
        waitFor(() -> PrefsHelper.getServerList(app) != null);
        List<Server> servers = PrefsHelper.getServerList(app);
        // The first server is the test panel, under the name it is given there.
        assertEquals(panel.baseUrl(), servers.get(0).getServerHost());
        assertEquals("Servidor Local", servers.get(0).getServerName());
        // The default passed here is true, so this check fails if false was never written.
        assertFalse(prefs.getBoolean("is_tv", true));
    }

    @Test
    public void savedPlaylistsRouteByLoginStateAndUpdateAge() {
        offMain(() -> AppDatabase.getInstance(app).playlistDao().insert(new Playlist("demo", "demo123", panel.baseUrl(), "Servidor Local")));
        // saved but logged out
        assertEquals(PlaylistsManagerMobile.class.getName(), splashRoute().getComponent().getClassName());

        // logged in without a cached user: logged out again
        Utils.setLogged(app, true);
        // The splash cannot find a cached user, so it clears the login flag and routes as if the
        // user were logged out.
        assertEquals(PlaylistsManagerMobile.class.getName(), splashRoute().getComponent().getClassName());
        assertFalse(Utils.isLogged(app));

        // logged in, loaded a day ago: home (update due after 2 days by default)
        logIn(null);
        // One day is 86,400,000 ms, below the default two-day limit, so the splash goes straight
        // home.
        Utils.setLastUpdated(app, String.valueOf(System.currentTimeMillis() - 86_400_000L));
        assertEquals(HomeActivity.class.getName(), splashRoute().getComponent().getClassName());

        // three days ago: reload with the saved user first
        Utils.setLastUpdated(app, String.valueOf(System.currentTimeMillis() - 3 * 86_400_000L));
        // Three days exceeds the two-day limit, so the loader opens with autoUpdate set to true
        // and the saved playlist.
        Intent next = splashRoute();
        assertEquals(LoadXtreamActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("autoUpdate", false));
        assertEquals("demo", ((Playlist) next.getSerializableExtra("playlist")).getUsername());
    }

    @Test
    public void remoteServersRewriteTheHostOfPlaylistsOnTheSameServer() {
        // The stored playlist has an old host but the server name from the remote list. The app
        // rewrites the host to the panel address in the background, so the test polls the stored
        // row.
        offMain(() -> AppDatabase.getInstance(app).playlistDao().insert(new Playlist("demo", "demo123", "http://old.host", "Servidor Local")));
        waitFor(() -> panel.baseUrl().equals(offMain(() -> AppDatabase.getInstance(app).playlistDao().getAll().get(0).getDns())));
    }

    @Test
    public void epgOfTheLoggedUserIsLoadedAndCached() {
        // Logs in with a playlist on the panel before asking for the guide.
        logIn(new Playlist("demo", "demo123", panel.baseUrl(), "Servidor Local"));
        app.fetchEpgFromNetwork();
        // The guide loads asynchronously and is awaited in memory. Then the request is checked for
        // the logged user's credentials, and the cache manager is checked to return the data too.
        waitFor(() -> app.getEpgData() != null && !app.getEpgData().isEmpty());
        assertTrue(panel.server().lastRequest("/xmltv.php").target.contains("username=demo&password=demo123"));
        assertFalse(offMain(() -> NetPlayApp.getEpgCacheManager(app).loadEpgData()).isEmpty());
    }
}
