/*
 * Drives LoginActivity under Robolectric and checks both how it validates its fields and where it
 * goes next. Each test builds the activity, fills the two fields and clicks login through the type
 * helper. It then either reads the field errors or waits for the activity to finish and inspects
 * the intent it started. The playlists helper reads the stored rows, so each test can compare what
 * was saved with what was handed to the next screen. The editing test passes an existing Playlist
 * in the intent and checks that only the credentials change.
 */
package com.torvotra.netplay;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.activities.mobile.PlaylistsManagerMobile;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Playlist;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/** Logging in with username and password, and editing the credentials. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LoginTest {
    /**
     * The rule supplies the app and the local panel server. The tests rely on starting with no
     * stored playlists: the first expects none after refusals, and the last expects exactly one
     * row after its own insert.
     */
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;

    @Before
    public void startApp() {
        // Taken before each test, so the helpers below query the same application the activities
        // run in.
        app = panel.app();
    }

    /**
     * Sets both fields before clicking, so the login button sees the values typed for this
     * attempt.
     */
    private static void type(LoginActivity login, String user, String pass) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(pass);
        // Everything the activity does on login starts from this click; the tests then wait or
        // idle to let that work finish.
        login.findViewById(R.id.btn_login).performClick();
    }

    private List<Playlist> playlists() {
        // Runs the query through offMain, which keeps it off the main thread and hands back its
        // result.
        return offMain(() -> AppDatabase.getInstance(app).playlistDao().getAll());
    }

    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.et_username);
        EditText pass = login.findViewById(R.id.et_password);

        // With both fields empty, each field gets the same error text.
        type(login, "", "");
        assertEquals("Preencha o campo", user.getError().toString());
        assertEquals("Preencha o campo", pass.getError().toString());

        // The errors are cleared by hand before the next attempt, so any error seen below can only
        // come from that attempt, and the assertNull checks show that a filled field is left
        // alone.
        user.setError(null);
        pass.setError(null);
        // Only the password is empty, so only the password field is flagged.
        type(login, "demo", "");
        assertNull(user.getError());
        assertEquals("Preencha o campo", pass.getError().toString());

        pass.setError(null);
        // Only the user name is empty, so only the user name field is flagged.
        type(login, "", "demo123");
        assertEquals("Preencha o campo", user.getError().toString());
        assertNull(pass.getError());

        // Idling the main looper runs any posted work. The checks below then show that none of the
        // three refused attempts started a screen or stored a row.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(playlists().isEmpty());
    }

    @Test
    public void loginSavesThePlaylistAndOpensTheLoader() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "demo", "demo123");
        // The save runs asynchronously, so the test waits until the activity finishes before
        // reading the intent it started.
        waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoadXtreamActivity.class.getName(), next.getComponent().getClassName());
        Playlist saved = (Playlist) next.getSerializableExtra("playlist");
        assertEquals("demo", saved.getUsername());
        // With no server chosen, the saved playlist has an empty host and carries this server
        // name.
        assertEquals("", saved.getDns());
        assertEquals("Nenhum", saved.getServerName());
        // The playlist in the extra has the same id as the row that was stored.
        assertEquals(saved.getId(), playlists().get(0).getId());
    }

    @Test
    public void editingKeepsHostAndGoesBackToTheLoaderOrTheManager() {
        // Seeds a playlist with a wrong password, a host and a server name, so the edit below
        // shows which fields it changes and which it keeps.
        offMain(() -> AppDatabase.getInstance(app).playlistDao().insert(new Playlist("demo", "wrong", "http://h", "S1")));
        Playlist old = playlists().get(0);

        // isFromLoader set to true takes the route back to the loader; the second half of the test
        // leaves it out to get the other route.
        Intent edit = new Intent(app, LoginActivity.class).putExtra("playlist", old).putExtra("isFromLoader", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, edit).setup().get();
        // The form is prefilled from the playlist passed in the intent.
        assertEquals("wrong", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        type(login, "demo", "demo123");
        waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoadXtreamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo123", ((Playlist) next.getSerializableExtra("playlist")).getPassword());
        // There is still one row: the edit updated it in place, changing the password and keeping
        // the host and server name.
        Playlist row = playlists().get(0);
        assertEquals(1, playlists().size());
        assertEquals("demo123", row.getPassword());
        assertEquals("http://h", row.getDns());
        assertEquals("S1", row.getServerName());

        // from the playlist manager: back to it
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("playlist", row)).setup().get();
        // Without isFromLoader the activity goes back to the playlist manager instead, and it
        // still stores the new password.
        type(again, "demo", "other");
        waitFor(again::isFinishing);
        assertEquals(PlaylistsManagerMobile.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("other", playlists().get(0).getPassword());
    }
}
