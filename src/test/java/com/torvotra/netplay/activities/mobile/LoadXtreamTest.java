/*
 * Exercises LoadXtreamActivity against the panel server run by the TestPanel rule: finding a host
 * that accepts the account, loading its catalogue into Room, and what the screen offers when that
 * fails. LazyApplication defers creating the app until the rule has set the Remote Config address,
 * and the @Before step waits for the server list that Remote Config fills. Each test saves a
 * playlist off the main thread, starts the loader with it in the intent and polls with waitFor
 * until a text or button shows the outcome. It then checks the screen, the database, the intent
 * started next and the requests the panel recorded. The last two tests reach the server switch
 * through PlaylistsManagerMobile and Utils.openChangeServerMobile.
 */
package com.torvotra.netplay.activities.mobile;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.ScreenSupport;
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
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Finding a host, loading the catalogue, and the failure paths; the server switch. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LoadXtreamTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;
    private AppDatabase db;

    /**
     * panel.app() creates the app here, only now that the rule has started the panel.
     */
    @Before
    public void startApp() {
        app = panel.app();
        // Opening the database here gives every test the same instance for its own reads and
        // writes.
        db = AppDatabase.getInstance(app);
        // Remote Config's "servers" fill the cached server list at start
        waitFor(() -> PrefsHelper.getServerList(app) != null);
    }

    /**
     * insert returns the new row id as a number; the playlist is read back by that id, so the
     * saved object carries its generated id. Both Room calls run in a single offMain call because
     * Room refuses the main thread.
     */
    private Playlist save(String user, String pass) {
        return offMain(() -> db.playlistDao().getPlaylistById(String.valueOf(db.playlistDao().insert(new Playlist(user, pass, "", "Nenhum")))));
    }

    /**
     * setup() starts the activity's loading, which finishes in the background; callers wait for
     * the screen text instead of expecting a result at once.
     */
    private LoadXtreamActivity load(Intent intent) {
        return Robolectric.buildActivity(LoadXtreamActivity.class, intent).setup().get();
    }

    private static String text(LoadXtreamActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstHostThatAnswersIsUsedAndTheCatalogueLoaded() {
        Playlist demo = save("demo", "demo123");
        LoadXtreamActivity loader = load(new Intent(app, LoadXtreamActivity.class).putExtra("playlist", demo));
        // "Continuar" on the button marks a successful load; the counts 6, 5 and 3 come from the
        // sample catalogue.
        waitFor(() -> "Continuar".equals(text(loader, R.id.btn_continue)));

        assertEquals("Dados carregados!", text(loader, R.id.tv_loadinfo));
        assertEquals("6", text(loader, R.id.tv_lives_count));
        assertEquals("5", text(loader, R.id.tv_movies_count));
        assertEquals("3", text(loader, R.id.tv_series_count));
        // the refused server-list download reports no failure once a host was found
        assertEquals(View.GONE, loader.findViewById(R.id.tv_error_message).getVisibility());
        // The live count on screen matches the rows stored in the database.
        assertEquals(6, (int) offMain(() -> db.liveChannelDao().getAll().size()));
        assertFalse(offMain(() -> db.seriesCategoryDao().getAll()).isEmpty());

        loader.findViewById(R.id.btn_continue).performClick();
        waitFor(loader::isFinishing);
        Intent toHome = shadowOf(loader).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertTrue(Utils.isLogged(app));
        assertTrue(Utils.getLastUpdate(app) > 0);
        // The playlist's stored DNS is the host that answered, the panel's base URL.
        assertEquals(panel.baseUrl(), offMain(() -> db.playlistDao().getAll().get(0).getDns()));
        assertNull(panel.server().lastRequest("/app/servers.json"));

        // the home opened at once names the found server and asks that host for the account
        int asked = panel.server().requests().size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        assertEquals("Servidor Local", ((TextView) home.findViewById(R.id.btn_change_server_name)).getText().toString());
        // Polls until the home asks the found host for the account with the saved user and
        // password.
        waitFor(() -> panel.server().requests().subList(asked, panel.server().requests().size()).stream()
                .anyMatch(hit -> hit.target.equals("/player_api.php?username=demo&password=demo123")));
    }

    @Test
    public void wrongPasswordShowsTheServerErrorAndOffersToEditTheAccess() {
        LoadXtreamActivity loader = load(new Intent(app, LoadXtreamActivity.class).putExtra("playlist", save("demo", "bad")));
        waitFor(() -> loader.findViewById(R.id.tv_error_message).getVisibility() == View.VISIBLE);

        assertEquals("Erro ao obter servidor", text(loader, R.id.tv_loadinfo));
        assertEquals("Tentar Novamente", text(loader, R.id.btn_continue));
        // The error follows a real request: the last request the panel got for this path carried
        // the wrong password.
        assertTrue(panel.server().lastRequest("/player_api.php").target.contains("password=bad"));

        // The edit button opens login with isFromLoader set and the same playlist, wrong password
        // included.
        loader.findViewById(R.id.btn_playlist_edit).performClick();
        Intent edit = shadowOf(loader).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isFromLoader", false));
        assertEquals("bad", ((Playlist) edit.getSerializableExtra("playlist")).getPassword());
    }

    @Test
    public void hostThatRefusesTheAccountInAPlainAnswerIsPassedOver() throws Exception {
        // as panels answer a wrong user or password: HTTP 200 with auth 0
        byte[] refusal = "{\"user_info\":{\"auth\":0}}".getBytes(StandardCharsets.UTF_8);
        // Port 0 binds a free port on the loopback address; every path gets the same refusal.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, refusal.length);
            exchange.getResponseBody().write(refusal);
            exchange.close();
        });
        refusing.start();
        try {
            // The refusing host goes first in the cached list, ahead of the panel's servers, so
            // the loader asks it before the others.
            Server first = new Server();
            first.setServerName("Servidor Antigo");
            first.setServerHost(ScreenSupport.address(refusing, ""));
            List<Server> servers = new ArrayList<>(Arrays.asList(first));
            servers.addAll(PrefsHelper.getServerList(app));
            PrefsHelper.saveServerList(app, servers);
            LoadXtreamActivity loader = load(new Intent(app, LoadXtreamActivity.class).putExtra("playlist", save("demo", "demo123")));
            // Waiting for either button text means a failed load shows up in the count check below
            // instead of waiting out the 20 s limit.
            waitFor(() -> "Continuar".equals(text(loader, R.id.btn_continue)) || "Tentar Novamente".equals(text(loader, R.id.btn_continue)));
            assertEquals("6", text(loader, R.id.tv_lives_count));
            loader.findViewById(R.id.btn_continue).performClick();
            waitFor(loader::isFinishing);
            // The refusing host was skipped: the stored DNS is the panel's address.
            assertEquals(panel.baseUrl(), offMain(() -> db.playlistDao().getAll().get(0).getDns()));

            // the server switch shows that host offline for the account
            app.getSharedPreferences("netplay", 0).edit().putInt("logged_id", offMain(() -> db.playlistDao().getAll().get(0).getId())).apply();
            // Utils.getUser finds the account only once the logged_id written above can be read.
            waitFor(() -> Utils.getUser(app) != null);
            PlaylistsManagerMobile host = Robolectric.buildActivity(PlaylistsManagerMobile.class).setup().get();
            Utils.openChangeServerMobile(host);
            RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_servers);
            // Rows follow the saved list: the refusing host first with a red dot, the panel second
            // with a green one.
            waitFor(() -> rows.getChildCount() == 2 && ScreenSupport.statusDot(rows.getChildAt(0)) == R.drawable.ic_status_red && ScreenSupport.statusDot(rows.getChildAt(1)) == R.drawable.ic_status_green);
        } finally {
            // Stopped in finally so the server is gone even when an assertion fails; delay 0 stops
            // it at once.
            refusing.stop(0);
        }
    }

    @Test
    public void withoutCachedServersTheRefusedDownloadLeavesNoHostToTry() {
        // An empty cached list leaves the loader no host from the list to try.
        PrefsHelper.saveServerList(app, new ArrayList<>());
        Playlist demo = save("demo", "demo123");
        // The DNS is set only on the object passed in the intent, not in the database.
        demo.setDns(panel.baseUrl());
        LoadXtreamActivity loader = load(new Intent(app, LoadXtreamActivity.class).putExtra("playlist", demo));
        waitFor(() -> loader.findViewById(R.id.tv_error_message).getVisibility() == View.VISIBLE);

        // the package check of util.xrkrn refuses here: no list is fetched and no host is tried
        assertNull(panel.server().lastRequest("/app/servers.json"));
        // No account request reached the panel either.
        assertNull(panel.server().lastRequest("/player_api.php"));
    }

    @Test
    public void failedAutoUpdateCanLogOutToThePlaylists() {
        Playlist blocked = save("bloqueado", "bloqueado123");
        // Logged in beforehand, so the autoUpdate extra runs the load as a refresh of an account
        // already in use.
        Utils.setLogged(app, true);
        LoadXtreamActivity loader = load(new Intent(app, LoadXtreamActivity.class)
                .putExtra("playlist", blocked).putExtra("autoUpdate", true));
        // The blocked account makes the data load fail; the screen then offers both retry and the
        // playlists button.
        waitFor(() -> "Erro ao carregar dados".equals(text(loader, R.id.tv_loadinfo)));
        assertEquals("Tentar Novamente", text(loader, R.id.btn_continue));
        assertEquals(View.VISIBLE, loader.findViewById(R.id.btn_playlists).getVisibility());

        // The playlists button logs out first, then finishes and opens PlaylistsManagerMobile.
        loader.findViewById(R.id.btn_playlists).performClick();
        assertFalse(Utils.isLogged(app));
        waitFor(loader::isFinishing);
        assertEquals(PlaylistsManagerMobile.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingServerReloadsTheLoggedPlaylistFromTheChosenHost() {
        Playlist demo = save("demo", "demo123");
        app.getSharedPreferences("netplay", 0).edit().putInt("logged_id", demo.getId()).apply();
        waitFor(() -> Utils.getUser(app) != null);

        PlaylistsManagerMobile host = Robolectric.buildActivity(PlaylistsManagerMobile.class).setup().get();
        Utils.openChangeServerMobile(host);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.rv_servers);
        // The list shows a single row, the panel's host.
        waitFor(() -> rows.getChildCount() == 1);
        // online after the account answered on that host
        waitFor(() -> {
            rows.getChildAt(0).performClick();
            return ShadowDialog.getLatestDialog() != list;
        });
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the chosen server before it is applied.
        assertEquals("Servidor Local", ((TextView) confirm.findViewById(R.id.tv_servername)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();

        // Confirming starts the loader again, with the playlist under "changed" now carrying the
        // chosen host's base URL as its DNS.
        Intent reload = shadowOf(host).getNextStartedActivity();
        Playlist changed = (Playlist) reload.getSerializableExtra("changed");
        assertEquals(panel.baseUrl(), changed.getDns());
        // The loader built from that same intent loads the catalogue from the chosen host.
        LoadXtreamActivity loader = load(reload);
        waitFor(() -> "Continuar".equals(text(loader, R.id.btn_continue)));
        assertEquals("6", text(loader, R.id.tv_lives_count));
    }
}
