/*
 * Tests for the saved-playlist manager and the account info screen against a local TestPanel. Once
 * per class, a catalogue is built from the sample: two extra accounts are added, one without
 * exp_date and one whose login has reserved URL characters. The panel rule serves that catalogue
 * for each test. The playlist test inserts rows and checks open, edit, delete-with-confirmation
 * and add through the intents started and the database. The account tests log in a playlist, open
 * AccountInfoActivity and read its fields, or its error view, once the loader hides.
 */
package com.torvotra.netplay.activities.mobile;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Managing the saved playlists, and the account info screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PlaylistsAndAccountTest {
    /**
     * The catalogue is written here before any test, and the panel rule reads it from this path.
     */
    private static final Path CATALOGUE = Paths.get("target/account-tests/catalogue.json");

    /** The sample catalogue plus an account without exp_date and one whose access has "&", "#" and a space. */
    @BeforeClass
    public static void catalogue() throws IOException {
        // The sample is read as UTF-8 and parsed into a mutable Gson tree, so accounts can be
        // appended before writing it back.
        JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(TestPanel.SAMPLE), "UTF-8")).getAsJsonObject();
        // deepCopy keeps the first account unchanged when exp_date is removed from the copy.
        JsonObject unlimited = catalogue.getAsJsonArray("accounts").get(0).getAsJsonObject().deepCopy();
        unlimited.addProperty("username", "ilimitado");
        unlimited.remove("exp_date");
        // This copy keeps every field of the first account, including its expiry; only the
        // username and password are replaced.
        JsonObject reserved = catalogue.getAsJsonArray("accounts").get(0).getAsJsonObject().deepCopy();
        reserved.addProperty("username", "a&b");
        reserved.addProperty("password", "c#d e");
        catalogue.getAsJsonArray("accounts").add(unlimited);
        catalogue.getAsJsonArray("accounts").add(reserved);
        // The folder is created first because Files.write fails when the parent directory does not
        // exist.
        Files.createDirectories(CATALOGUE.getParent());
        Files.write(CATALOGUE, catalogue.toString().getBytes("UTF-8"));
    }

    @Rule
    public final TestPanel panel = new TestPanel(CATALOGUE, true);

    /** The app, created once the panel runs (see TestPanel). */
    private NetPlayApp app() {
        return panel.app();
    }

    private String started(android.app.Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next activity start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void playlistsAreOpenedEditedDeletedAndAdded() {
        AppDatabase db = AppDatabase.getInstance(app());
        offMain(() -> {
            // Both rows use the panel's base URL and the same server name, so only the username
            // tells them apart. "demo" is inserted first and is expected as the first list row.
            db.playlistDao().insert(new Playlist("demo", "demo123", panel.baseUrl(), "Servidor Local"));
            db.playlistDao().insert(new Playlist("renova", "renova123", panel.baseUrl(), "Servidor Local"));
        });
        PlaylistsManagerMobile manager = Robolectric.buildActivity(PlaylistsManagerMobile.class).setup().get();
        RecyclerView rows = manager.findViewById(R.id.rv_added_playlists);
        waitFor(() -> rows.getChildCount() == 2);
        View first = rows.getChildAt(0);
        assertEquals("demo", ((TextView) first.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("Servidor: Servidor Local", ((TextView) first.findViewById(R.id.tv_server)).getText().toString());

        // A tap opens LoadXtreamActivity with the row's Playlist as a serializable "playlist"
        // extra.
        first.performClick();
        Intent login = shadowOf(manager).getNextStartedActivity();
        assertEquals(LoadXtreamActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("demo", ((Playlist) login.getSerializableExtra("playlist")).getUsername());

        // A long press reveals the row's edit and remove controls. Edit opens LoginActivity with
        // the same playlist.
        first.performLongClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.container_manager).getVisibility());
        first.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(manager).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("demo", ((Playlist) edit.getSerializableExtra("playlist")).getUsername());

        // delete asks first: cancel keeps the row, confirm removes it
        first.findViewById(R.id.btn_remove).performClick();
        // Cancelling the confirmation leaves both playlists in the database.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_cancel).performClick();
        assertEquals(2, (int) offMain(() -> db.playlistDao().getAll().size()));
        first.findViewById(R.id.btn_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // After confirming, the list shrinks to one row and the remaining database row is
        // "renova", so the first row, "demo", was the one removed.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("renova", offMain(() -> db.playlistDao().getAll().get(0).getUsername()));

        manager.findViewById(R.id.btn_add_playlist).performClick();
        assertEquals(LoginActivity.class.getName(), started(manager));
    }

    /**
     * Inserts the playlist, sets logged_id to 1 and waits until Utils.getUser returns a user, so
     * the screen finds a logged account as soon as it is created.
     */
    private AccountInfoActivity accountOf(String user, String pass) {
        NetPlayApp app = app();
        AppDatabase db = AppDatabase.getInstance(app);
        offMain(() -> db.playlistDao().insert(new Playlist(user, pass, panel.baseUrl(), "Servidor Local")));
        app.getSharedPreferences("netplay", 0).edit().putInt("logged_id", 1).apply();
        waitFor(() -> Utils.getUser(app) != null);
        return Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
    }

    private static String text(AccountInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void accountInfoShowsThePanelsAccountFields() {
        AccountInfoActivity info = accountOf("demo", "demo123");
        waitFor(() -> info.findViewById(R.id.loader_view).getVisibility() == View.GONE);
        assertEquals("demo", text(info, R.id.tv_code_result));
        assertEquals("Ativo", text(info, R.id.tv_status_result));
        assertEquals("Não", text(info, R.id.tv_istest_result));
        assertEquals("0", text(info, R.id.tv_activeconex_result));
        assertEquals("2", text(info, R.id.tv_maxconex_result));
        // Only the shape dd/dd/dddd dd:dd is checked, not the date, so the test does not depend on
        // the sample's expiry value or the time zone.
        assertTrue(text(info, R.id.tv_expire_result).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void accountWithoutExpiryShowsItsFieldsWithNoExpiry() {
        AccountInfoActivity unlimited = accountOf("ilimitado", "demo123");
        waitFor(() -> unlimited.findViewById(R.id.loader_view).getVisibility() == View.GONE);
        assertEquals("ilimitado", text(unlimited, R.id.tv_code_result));
        // The account without exp_date still loads, and its expiry text is empty rather than a
        // formatted date.
        assertEquals("", text(unlimited, R.id.tv_expire_result));
    }

    @Test
    public void accessWithReservedCharactersReachesThePanelWhole() {
        AccountInfoActivity reserved = accountOf("a&b", "c#d e");
        waitFor(() -> reserved.findViewById(R.id.loader_view).getVisibility() == View.GONE);
        // The panel answers for "a&b" with password "c#d e", so the username and password reached
        // it whole.
        assertEquals("a&b", text(reserved, R.id.tv_code_result));
    }

    @Test
    public void refusedAccountShowsTheErrorViewWithReload() {
        // A wrong password makes the panel refuse the account. The error layout shows with the
        // spinner hidden, and Reload brings the spinner back at once.
        AccountInfoActivity info = accountOf("demo", "wrong");
        waitFor(() -> info.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(R.id.spin_kit).getVisibility());
        info.findViewById(R.id.btn_reload).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.spin_kit).getVisibility());
    }
}
