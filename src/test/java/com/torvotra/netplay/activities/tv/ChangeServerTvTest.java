/*
 * TV tests for changing the server from HomeActivity, driven by remote key presses. Once per
 * class, a second PanelServer is started from the sample and a catalogue is written that lists two
 * extra servers: that second panel and a host the status check shows red. The catalogue also adds
 * an account with no expiry date. The main test checks the home's one-time hint, the status of
 * each server, that an unavailable server is refused, and the reload through LoadXtreamActivity
 * that requests the account from the second panel. The second test opens the home for the account
 * without expiry.
 */
package com.torvotra.netplay.activities.tv;

import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.tv.TvRemote.*;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.ScreenSupport;
import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.models.Playlist;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import panel.PanelServer;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/**
 * Changing the server from the TV home, on a panel that lists two more servers,
 * a second panel and one that does not answer. Also the home's one-time hint for it and an
 * account without expiry date.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = TvRemote.TV)
public class ChangeServerTvTest {
    private static final Path CATALOGUE = Paths.get("target/tv-tests/servers.json");
    private static PanelServer second;

    @BeforeClass
    public static void secondPanelAndCatalogue() throws IOException {
        // The second panel serves the same sample. Its address is read back through baseUrl()
        // rather than fixed.
        second = PanelServer.start(0, TestPanel.SAMPLE);
        JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(TestPanel.SAMPLE), "UTF-8")).getAsJsonObject();
        JsonArray servers = new JsonArray();
        servers.add(server("Servidor B", second.baseUrl()));
        // The status check is expected to mark this host red, which makes it the server that
        // cannot be chosen.
        servers.add(server("Servidor Fora", "http://127.0.0.1:9"));
        catalogue.add("extra_servers", servers);
        // This copy gets its own login and loses exp_date; its other fields stay as in the first
        // account.
        JsonObject unlimited = catalogue.getAsJsonArray("accounts").get(0).getAsJsonObject().deepCopy();
        unlimited.addProperty("username", "ilimitado");
        unlimited.addProperty("password", "ilimitado123");
        unlimited.remove("exp_date");
        catalogue.getAsJsonArray("accounts").add(unlimited);
        Files.createDirectories(CATALOGUE.getParent());
        Files.write(CATALOGUE, catalogue.toString().getBytes("UTF-8"));
    }

    @AfterClass
    public static void stopSecondPanel() {
        second.stop();
    }

    /**
     * Builds one extra_servers entry with the serverName and serverHost keys.
     */
    private static JsonObject server(String name, String host) {
        JsonObject server = new JsonObject();
        server.addProperty("serverName", name);
        server.addProperty("serverHost", host);
        return server;
    }

    @Rule
    public final TestPanel panel = new TestPanel(CATALOGUE, true);

    @Test
    public void onlyAnOnlineServerCanBeChosenAndTheCatalogueReloadsFromIt() {
        NetPlayApp app = panel.app();
        HomeActivity home = startHome(app, "demo", "demo123");
        // The hint is attached to the home's decor view, so the test waits for it there before
        // moving focus.
        waitFor(() -> guide(home) != null && guide(home).isShowing());
        GuideView hint = guide(home);
        press(home, KEYCODE_DPAD_CENTER); // "Depois" on the update offer
        // The first move closes the hint. After it, five right presses put focus on the
        // change-server button.
        press(home, KEYCODE_DPAD_DOWN);
        assertFalse("the hint goes with the first move", hint.isShowing());
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("btn_change_server", focusedId(home));
        press(home, KEYCODE_DPAD_CENTER);

        Dialog list = dialog(home);
        assertEquals("Servidor Local", text(list, R.id.tv_info_server));
        RecyclerView rows = list.findViewById(R.id.rv_servers);
        // Rows 0 (Servidor Local) and 1 (Servidor B) must turn green and row 2 (Servidor Fora)
        // red. The checks finish at different times, so both are awaited together.
        waitFor(() -> status(rows, 2) == R.drawable.ic_status_red && status(rows, 1) == R.drawable.ic_status_green);
        assertEquals(R.drawable.ic_status_green, status(rows, 0));
        assertEquals("Servidor Fora", text(rows.getChildAt(2), R.id.txtServerName));

        // Two downs reach Servidor Fora. Choosing it only shows a toast and keeps the same list
        // dialog open.
        press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertEquals("Este servidor está indisponível.", ShadowToast.getTextOfLatestToast());
        assertSame(list, dialog(home));
        // One up returns to Servidor B. Choosing it replaces the list with a confirmation dialog
        // naming it, and right then center confirms.
        press(home, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
        Dialog confirm = dialog(home);
        assertFalse(list.isShowing());
        assertEquals("Servidor B", text(confirm, R.id.tv_servername));
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);

        // The reload intent carries the changed playlist, whose DNS is the second panel's base
        // URL.
        Intent reload = next(home);
        assertOpened(LoadXtreamActivity.class, reload);
        assertEquals(second.baseUrl(), ((Playlist) reload.getSerializableExtra("changed")).getDns());
        LoadXtreamActivity loader = start(LoadXtreamActivity.class, reload);
        waitFor(() -> "Continuar".equals(text(loader, R.id.btn_continue)));
        // The loader's account request for demo reached the second panel, not the first.
        assertTrue(second.lastRequest("/player_api.php").target.contains("username=demo"));
        loader.findViewById(R.id.btn_continue).requestFocus();
        press(loader, KEYCODE_DPAD_CENTER);
        waitFor(loader::isFinishing);

        HomeActivity again = start(HomeActivity.class, next(loader));
        assertEquals("Servidor B", text(again, R.id.tv_servername));
        // Pending main-thread work runs before the check, so a hint that was going to show would
        // already be attached.
        idle();
        assertNull("the hint shows once", guide(again));
    }

    @Test
    public void anAccountWithoutExpiryDateOpensTheHomeWithoutNotice() {
        HomeActivity home = startHome(panel.app(), "ilimitado", "ilimitado123");
        // the home's own account request (Volley), then its answer
        waitFor(() -> panel.server().requests().stream().anyMatch(hit -> hit.userAgent.startsWith("Java")
                && hit.target.equals("/player_api.php?username=ilimitado&password=ilimitado123")));
        settle();
        // With no exp_date, the expiry text is empty. The home shows the update offer and does not
        // finish.
        assertEquals("", text(home, R.id.tv_playlist_expiration_date));
        assertEquals("Atualização Disponível!", text(dialog(home), R.id.tv_title));
        assertFalse(home.isFinishing());
    }

    /**
     * Looks only at direct children of the decor view and returns the first GuideView, or null
     * when none is attached.
     */
    private static GuideView guide(HomeActivity home) {
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) return (GuideView) decor.getChildAt(i);
        }
        return null;
    }

    private static int status(RecyclerView rows, int position) {
        View row = rows.getChildAt(position);
        // Returns 0 while the row is not yet laid out, so waitFor keeps polling instead of failing
        // on a null row.
        return row == null ? 0 : ScreenSupport.statusDot(row);
    }
}
