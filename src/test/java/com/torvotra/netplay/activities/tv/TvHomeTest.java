/*
 * Drives the TV home with simulated remote keys under the television qualifiers. Each test first
 * walks a new user through splash, login and catalogue load with TvRemote.startHome. Key presses
 * go to the topmost showing dialog's window when one is open, so a test closes the update offer
 * before its D-pad moves can reach the home tiles. Started screens are read back with next, which
 * takes the shadow's next queued intent, so each assertion on an opened screen uses up one intent.
 */
package com.torvotra.netplay.activities.tv;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.tv.TvRemote.*;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.mobile.AccountInfoActivity;
import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.EpisodesItem;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.TimeZone;

/** The TV home, from the first start with the remote. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = TvRemote.TV)
public class TvHomeTest {
    /**
     * Each test gets its application from this rule through panel.app().
     */
    @Rule
    public final TestPanel panel = new TestPanel();

    /**
     * One long walk over the home: the update offer, the account fields, then every tile in the
     * two rows, ending with the reload that finishes the home.
     */
    @Test
    public void homeShowsTheAccountAndItsTilesOpenTheirScreens() {
        NetPlayApp app = panel.app();
        HomeActivity home = startHome(app, "demo", "demo123");

        // the panel offers a newer version first: "Atualizar" opens the update screen
        Dialog offer = dialog(home);
        assertEquals("Atualização Disponível!", text(offer, R.id.tv_title));
        // RIGHT moves from the offer's first button to the second, and CENTER clicks it; both keys
        // reach the dialog because TvRemote's window lookup prefers an open dialog.
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        // next takes the first intent the home started, so it has to be read before the tile
        // presses below queue more.
        assertOpened(UpdateActivity.class, next(home));
        assertFalse(offer.isShowing());

        // The account fields fill in after the home starts, so the test waits on the expiration
        // text before reading the others.
        waitFor(() -> text(home, R.id.tv_playlist_expiration_date).startsWith("Expira em: "));
        assertEquals("demo", text(home, R.id.tv_playlist_username));
        assertEquals("Servidor Local", text(home, R.id.tv_servername));
        assertTrue(text(home, R.id.tv_last_update).startsWith("Atualizado há: "));
        // The clock shows two digits, a colon and two digits, e.g. "09:05".
        assertTrue(text(home, R.id.tv_time_home).matches("\\d\\d:\\d\\d"));
        // dialog returns null when no dialog is still showing, so with the offer closed this also
        // proves no renew notice came up.
        assertNull("30 days left: no renew notice", dialog(home));

        // With touch mode off, the first tile already holds the focus when the home shows.
        assertEquals("btn_lives", focusedId(home));
        press(home, KEYCODE_DPAD_CENTER);
        // OK on the first tile opens ConteudosActivity with type 0; each RIGHT moves one tile,
        // giving types 1 and 2.
        assertBrowse(0, next(home));
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertBrowse(1, next(home));
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertBrowse(2, next(home));

        // Two LEFTs go back to the first tile and DOWN reaches the row below, which starts with
        // settings.
        press(home, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN);
        assertEquals("btn_settings", focusedId(home));
        press(home, KEYCODE_DPAD_CENTER);
        assertOpened(ConfigsActivity.class, next(home));
        // Three RIGHTs from settings reach the parental tile; no parental_password is stored in
        // this test, and the screen opens with no PIN dialog.
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertOpened(ParentalControlActivityTV.class, next(home));
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertOpened(AccountInfoActivity.class, next(home));

        // "Atualizar dados" reloads the logged playlist
        press(home, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        // The reload finishes the home, so the test waits for that before reading the intent it
        // started.
        waitFor(home::isFinishing);
        Intent reload = next(home);
        assertOpened(LoadXtreamActivity.class, reload);
        // The playlist goes as a serializable extra under "playlist".
        assertEquals("demo", ((Playlist) reload.getSerializableExtra("playlist")).getUsername());
    }

    /**
     * The parental tile with a stored PIN, then the exit dialog that BACK brings up, first
     * cancelled, then confirmed.
     */
    @Test
    public void parentalTileAsksTheSavedPinAndBackAsksBeforeLeaving() {
        NetPlayApp app = panel.app();
        // The PIN is stored in the "netplay" preferences before the home starts, which makes the
        // parental tile ask for it.
        app.getSharedPreferences("netplay", 0).edit().putString("parental_password", "1234").apply();
        HomeActivity home = startHome(app, "demo", "demo123");
        press(home, KEYCODE_DPAD_CENTER); // "Depois" on the update offer

        // DOWN to the second row, then three RIGHTs from settings, the same path as in the first
        // test.
        press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("btn_control_parental", focusedId(home));
        press(home, KEYCODE_DPAD_CENTER);
        Dialog pin = dialog(home);
        // type writes into the focused field, here the PIN field in the dialog; a wrong PIN sets
        // an error on it and opens nothing.
        type(home, "4321");
        assertEquals("Pin incorreto", ((android.widget.EditText) pin.findViewById(R.id.pinview)).getError().toString());
        // next returns null when no screen was started.
        assertNull(next(home));
        type(home, "1234");
        assertOpened(ParentalControlActivityTV.class, next(home));
        assertFalse(pin.isShowing());

        // BACK on the home, with no dialog open, asks whether to leave.
        pressBack(home);
        Dialog exit = dialog(home);
        assertEquals("Deseja sair do aplicativo?", text(exit, R.id.tv_title));
        // Cancel holds the focus first, so a plain OK keeps the app open.
        assertEquals("btn_cancel", focusedId(home));
        press(home, KEYCODE_DPAD_CENTER);
        assertFalse(home.isFinishing());
        pressBack(home);
        // RIGHT moves to the confirm button, and OK on it finishes the home.
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertTrue(home.isFinishing());
    }

    @Test
    public void accountEndingWithinAWeekGetsTheRenewNotice() {
        // the panel's zone: "today" and the expiry day are counted on the same calendar
        TimeZone zone = TimeZone.getDefault();
        // The previous zone is put back in finally, so later tests in the same run see it.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        try {
            // The "renova" account is the one whose expiry the expected notice counts as 5 days
            // away.
            HomeActivity home = startHome(panel.app(), "renova", "renova123");
            waitFor(() -> !text(home, R.id.tv_playlist_expiration_date).isEmpty());
            assertEquals("Seu acesso expira em 5 dias, entre em contato com seu fornecedor para renovar o acesso.", text(dialog(home), R.id.tv_message));
            // OK closes the renew notice, and only then does the update offer show on top.
            press(home, KEYCODE_DPAD_CENTER);
            assertEquals("Atualização Disponível!", text(dialog(home), R.id.tv_title));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Search from the field above the tiles: a query with no match, one that matches in all three
     * tabs, the details of a movie and BACK out of the search.
     */
    @Test
    public void searchFindsChannelsMoviesAndSeriesInTabs() {
        HomeActivity home = startHome(panel.app(), "demo", "demo123");
        press(home, KEYCODE_DPAD_CENTER);

        // UP from the first tile reaches the search field, and focusing it swaps the tiles
        // container for the search info.
        press(home, KEYCODE_DPAD_UP);
        assertEquals("et_search", focusedId(home));
        assertEquals(View.GONE, home.findViewById(R.id.container_home).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.container_search_info).getVisibility());

        // type replaces the whole text, so the next query is "id", not "zzzid".
        type(home, "zzz");
        waitFor(() -> home.findViewById(R.id.container_search_noresult).getVisibility() == View.VISIBLE);
        type(home, "id");
        // Each tab's FitButton shows its count in parentheses; the results arrive after the
        // typing, so the test waits on the first tab.
        waitFor(() -> "Canais de TV (1)".equals(fitText(home, R.id.fitButton)));
        assertEquals("Filmes (1)", fitText(home, R.id.fitButton2));
        assertEquals("Séries (1)", fitText(home, R.id.fitButton3));
        assertEquals(View.GONE, home.findViewById(R.id.container_search_noresult).getVisibility());

        // the movies tab, then OK on its movie: the details
        press(home, KEYCODE_DPAD_DOWN);
        // DOWN from the field lands on the first tab.
        assertEquals("fitButton", focusedId(home));
        // RIGHT to the movies tab, OK selects it, and DOWN moves into its single result.
        press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN);
        assertEquals("Corrida Noturna", text(focused(home), R.id.ms_name));
        // ok presses OK, then waits until a start is queued, since the details open after
        // background checks.
        Intent details = ok(home);
        assertOpened(DetailsMovieActivityTV.class, details);
        assertEquals("2002", details.getStringExtra("movie_id"));

        // BACK leaves the search for the tiles
        pressBack(home);
        assertEquals(View.GONE, home.findViewById(R.id.container_search).getVisibility());
        // Leaving the search also clears the query text.
        assertEquals("", text(home, R.id.et_search));
        assertEquals("btn_lives", focusedId(home));
    }

    @Test
    public void continueWatchingResumesOpensDetailsAndRemoves() {
        NetPlayApp app = panel.app();
        HomeActivity home = startHome(app, "demo", "demo123");
        press(home, KEYCODE_DPAD_CENTER);
        // With no history saved the row is INVISIBLE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.container_history).getVisibility());
        // back from the player, which kept where the series and the movie stopped
        Utils.saveHistoryPlay(app, history("series", "30012", "3001", 30_000));
        Utils.saveHistoryPlay(app, history("movie", "2001", null, 60_000));
        // resume calls onPause then onResume, and the home shows the row afterwards with the plays
        // saved above.
        resume(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.container_history).getVisibility());

        // Two DOWNs from the first tile reach the history row; the movie, saved last, is the item
        // focused first.
        press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertEquals("1m", text(focused(home), R.id.ms_name));
        Intent resume = ok(home);
        assertOpened(VodPlayerActivityTV.class, resume);
        // The player intent carries the saved position and the Vod whose stream id is the saved
        // content id.
        assertEquals(60_000, resume.getLongExtra("position", 0));
        assertEquals("2001", ((Vod) resume.getSerializableExtra("vod")).getStream_id());

        // A long press on the still-focused movie opens its options.
        hold(home);
        // OK on "Detalhes"
        assertEquals("2001", ok(home).getStringExtra("movie_id"));

        // "Remover" on both: the row hides
        hold(home);
        // DOWN from "Detalhes" to "Remover"; the toast and the count of 1 show that only the movie
        // went.
        press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertEquals("Removido", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Utils.getHistoryPlays(app).size());
        // The series item now holds the focus, so the same long press and DOWN remove it as well.
        hold(home);
        press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // idle runs the main looper for 50 ms so the change after the last removal is applied
        // before the row is checked.
        idle();
        assertTrue(Utils.getHistoryPlays(app).isEmpty());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.container_history).getVisibility());
        // With the row hidden, the focus goes back to the first tile.
        assertEquals("btn_lives", focusedId(home));
    }

    @Test
    public void addPlaylistLogsOutAndWipesTheLocalData() {
        NetPlayApp app = panel.app();
        HomeActivity home = startHome(app, "demo", "demo123");
        press(home, KEYCODE_DPAD_CENTER);
        AppDatabase db = AppDatabase.getInstance(app);
        // Copies movie 2001 from the catalogue into the favourites database, each query off the
        // main thread through offMain, so the test can check that the wipe empties the favourites
        // too.
        offMain(() -> AppDatabase.getFavInstance(app).vodDao().insert(offMain(() -> db.vodDao().getVodByStreamId("2001"))));

        // DOWN then RIGHT reaches the tile next to settings, which adds a playlist.
        press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        waitFor(home::isFinishing);
        assertOpened(LoginActivity.class, next(home));
        assertFalse(Utils.isLogged(app));
        // Both the catalogue count and the favourites are read off the main thread.
        assertEquals(0, (int) offMain(() -> db.liveChannelDao().countLives()));
        assertTrue(offMain(() -> AppDatabase.getFavInstance(app).vodDao().getAll()).isEmpty());
    }

    /**
     * Builds a saved play whose name is its type string, with a fixed 120 000 ms length and an
     * empty episode list.
     */
    private static HistoryItem history(String type, String contentId, String seriesId, long position) {
        HistoryItem item = new HistoryItem();
        item.setContent_type(type);
        item.setContent_id(contentId);
        item.setSeries_id(seriesId);
        item.setName(type);
        item.setCurrent_duration(position);
        item.setMax_duration(120_000);
        item.setEpisodes(Collections.<EpisodesItem>emptyList());
        return item;
    }

    /**
     * The -1 default makes a missing "type" extra fail for every expected type from 0 to 2.
     */
    private static void assertBrowse(int type, Intent intent) {
        assertOpened(ConteudosActivity.class, intent);
        assertEquals(type, intent.getIntExtra("type", -1));
    }
}
