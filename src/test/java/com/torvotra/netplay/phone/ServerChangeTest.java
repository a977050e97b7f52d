/*
 * Checks the server switch on the home screen against a panel whose catalogue lists a second
 * server that cannot be reached. twoServers writes a temp copy of the sample catalogue with that
 * extra server and absolute media paths, the rule serves it, and @Before loads the catalogue as
 * the other phone tests do. The test stores a series favourite and a movie history play, sees the
 * multi-server hint show once, picks servers from the list dialog, and follows the reload intent
 * into LoadXtreamActivity to see favourites and history wiped while the catalogue's series remain.
 */
package com.torvotra.netplay.phone;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.phone.PhoneCatalogue.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.ScreenSupport;
import com.torvotra.netplay.activities.mobile.HomeActivity;
import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Playlist;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The server switch from the home screen's server button, and its one-time hint. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ServerChangeTest {
    /** The sample catalogue with a second, unreachable server. */
    private static Path twoServers() {
        try {
            Path file = Files.createTempFile("catalogue", ".json");
            // The first replace matches the literal empty list exactly and adds a server at port 1
            // of the local host, which the list shows as offline; the second turns relative
            // 'media/' paths into absolute ones under the sample's folder, since the copy lives in
            // the temp directory.
            Files.writeString(file, Files.readString(TestPanel.SAMPLE).replace("\"extra_servers\": []",
                    "\"extra_servers\": [{\"serverName\": \"Servidor Reserva\", \"serverHost\": \"http://127.0.0.1:1\"}]")
                    .replace("media/", TestPanel.SAMPLE.toAbsolutePath().getParent().resolve("media") + "/"));
            return file;
        } catch (IOException e) {
            // twoServers runs from a field initializer, which cannot throw a checked exception, so
            // the IOException is wrapped.
            throw new UncheckedIOException(e);
        }
    }

    @Rule
    public final TestPanel panel = new TestPanel(twoServers(), true);

    private NetPlayApp app;

    @Before
    public void load() {
        app = panel.app();
        PhoneCatalogue.load(app);
    }

    private static boolean status(RecyclerView rows, int i, int drawable) {
        // Compares the status dot's drawable id with the one given.
        return ScreenSupport.statusDot(rows.getChildAt(i)) == drawable;
    }

    @Test
    public void hintOnceThenSwitchToAnOnlineServerWipesFavouritesAndHistory() {
        AppDatabase db = AppDatabase.getInstance(app);
        AppDatabase fav = AppDatabase.getFavInstance(app);
        offMain(() -> fav.seriesDao().insert(db.seriesDao().getSeriesByStreamId("3001")));
        HistoryItem movie = new HistoryItem();
        movie.setContent_id("2001");
        movie.setContent_type("movie");
        // A series favourite and a movie history play are stored first, so the switch below can be
        // seen to clear them.
        Utils.saveHistoryPlay(app, movie);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first home screen shows the multi-server guide and sets isShowMultiServer, and a
        // second HomeActivity then no longer shows it.
        waitFor(() -> HomeActivity.getGuideView(home).isShowing());
        assertTrue(app.getSharedPreferences("netplay", 0).getBoolean("isShowMultiServer", false));
        HomeActivity.getGuideView(home).dismiss();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.loader_view).getVisibility() == android.view.View.GONE);
        assertFalse(HomeActivity.getGuideView(again).isShowing());

        // The update dialog is kept so the server list dialog can be told apart from it.
        Dialog update = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.btn_change_server).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list != update);
        RecyclerView rows = list.findViewById(R.id.rv_servers);
        // Waits until both rows show their status: the local server green, the reserve server red.
        waitFor(() -> rows.getChildCount() == 2 && status(rows, 0, R.drawable.ic_status_green) && status(rows, 1, R.drawable.ic_status_red));
        assertEquals("Servidor Reserva", text(rows.getChildAt(1), R.id.txtServerName));

        rows.getChildAt(1).performClick();
        assertEquals("Este servidor está indisponível.", ShadowToast.getTextOfLatestToast());
        // Tapping the offline server only shows a toast; the list stays the latest dialog.
        assertSame(list, ShadowDialog.getLatestDialog());
        rows.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Servidor Local", text(confirm.getWindow().getDecorView(), R.id.tv_servername));
        // Tapping the online server opens a confirm dialog naming it, and confirming starts the
        // reload.
        confirm.findViewById(R.id.btn_confirm).performClick();

        Intent reload = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadXtreamActivity.class.getName(), reload.getComponent().getClassName());
        // The 'changed' playlist carries the panel's own base URL as its DNS.
        assertEquals(panel.baseUrl(), ((Playlist) reload.getSerializableExtra("changed")).getDns());
        LoadXtreamActivity loader = Robolectric.buildActivity(LoadXtreamActivity.class, reload).setup().get();
        // 'Continuar' on the loader marks the reload as done, and only then are the stores
        // checked.
        waitFor(() -> "Continuar".equals(text(loader.getWindow().getDecorView(), R.id.btn_continue)));
        assertTrue(offMain(() -> fav.seriesDao().getAll()).isEmpty());
        assertTrue(Utils.getHistoryPlays(app).isEmpty());
        // Favourites and history are wiped while the reloaded catalogue still holds its 3 series.
        assertEquals(3, (int) offMain(() -> db.seriesDao().countSeries()));
    }
}
