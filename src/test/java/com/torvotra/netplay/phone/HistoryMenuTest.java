/*
 * Covers the phone home screen's watch-history row and its menu page. History entries are saved
 * through Utils.saveHistoryPlay before HomeActivity is built. The row is then used to resume, open
 * details and remove entries until the section hides. openMenu builds the home screen and selects
 * the menu tab, and next waits for and consumes the next started intent, so successive calls see
 * started screens in order. The menu tests check which screens open, the parental PIN gate,
 * reloading data, switching to the TV interface and logging out, which clears catalogue,
 * favourites, locks and history but keeps the playlist.
 */
package com.torvotra.netplay.phone;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.phone.PhoneCatalogue.row;
import static com.torvotra.netplay.phone.PhoneCatalogue.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.chaos.view.PinView;
import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.VodPlayerActivity;
import com.torvotra.netplay.activities.mobile.AccountInfoActivity;
import com.torvotra.netplay.activities.mobile.ConfigsActivity;
import com.torvotra.netplay.activities.mobile.DetailsSerieActivity;
import com.torvotra.netplay.activities.mobile.HomeActivity;
import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.activities.mobile.ParentalControlActivity;
import com.torvotra.netplay.activities.mobile.PlaylistsManagerMobile;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.EpisodesItem;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Parental;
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

import java.util.List;
import com.torvotra.netplay.activities.ScreenSupport;

/** The watch history row, and the menu page (screens, parental gate, log out, TV). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HistoryMenuTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;

    @Before
    public void load() {
        app = panel.app();
        PhoneCatalogue.load(app);
    }

    /**
     * Builds the home screen and selects bottom-navigation index 3, the fourth tab, where the menu
     * buttons live.
     */
    private HomeActivity openMenu() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        return home;
    }

    private static Intent next(HomeActivity home) {
        // getNextStartedActivity removes the intent it returns, so peeking first lets the wait
        // succeed without consuming it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void historyResumesOpensDetailsAndRemovesAnEntry() {
        EpisodesItem episode = new EpisodesItem();
        episode.setStream_id("30012");
        HistoryItem series = new HistoryItem();
        series.setContent_id("30012");
        series.setContent_type("series");
        series.setSeries_id("3001");
        series.setName("Vidas Cruzadas - S01E02");
        // 600 000 of 2 640 000 ms is a resume point 10 min into a 44 min episode.
        series.setCurrent_duration(600_000);
        series.setMax_duration(2_640_000);
        series.setEpisodes(List.of(episode));
        Utils.saveHistoryPlay(app, series);
        HistoryItem movie = new HistoryItem();
        movie.setContent_id("2003");
        movie.setContent_type("movie");
        // 5 430 000 ms is 90.5 min, shown below as 1h 30m, so leftover seconds are dropped.
        movie.setCurrent_duration(5_430_000);
        movie.setMax_duration(7_080_000);
        Utils.saveHistoryPlay(app, movie);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView history = home.findViewById(R.id.rv_history);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_historyplays).getVisibility());
        // The movie was saved last, so it is row 0 and the series is row 1.
        row(history, 2, 1);
        // most recent first; a movie shows the time watched
        assertEquals("1h 30m", text(history.getChildAt(0), R.id.ms_name));

        history.getChildAt(0).performClick();
        Intent play = next(home);
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Resuming passes the saved current duration as the start position.
        assertEquals(5_430_000, play.getLongExtra("position", 0));
        history.getChildAt(1).performClick();
        play = next(home);
        assertEquals("30012", play.getStringExtra("contentId"));
        assertEquals(600_000, play.getLongExtra("position", 0));
        // The details button on a series row opens DetailsSerieActivity rather than the player.
        history.getChildAt(1).findViewById(R.id.btn_history_details).performClick();
        assertEquals(DetailsSerieActivity.class.getName(), next(home).getComponent().getClassName());

        // A long press turns the row's details button into Remover, and clicking it then deletes
        // the entry instead of opening details.
        history.getChildAt(0).performLongClick();
        assertEquals("Remover", text(history.getChildAt(0), R.id.btn_history_details));
        history.getChildAt(0).findViewById(R.id.btn_history_details).performClick();
        assertEquals(1, Utils.getHistoryPlays(app).size());
        assertEquals("series", Utils.getHistoryPlays(app).get(0).getContent_type());
        // After the movie row goes, the remaining series row must be the only child and sit at
        // adapter position 0 before it is long-pressed.
        waitFor(() -> history.getChildCount() == 1 && history.getChildAdapterPosition(history.getChildAt(0)) == 0);
        history.getChildAt(0).performLongClick();
        history.getChildAt(0).findViewById(R.id.btn_history_details).performClick();
        // Removing the last entry hides the whole history section.
        assertEquals(View.GONE, home.findViewById(R.id.ll_historyplays).getVisibility());
        assertTrue(Utils.getHistoryPlays(app).isEmpty());
    }

    @Test
    public void menuOpensTheScreensAndGatesParentalControlByThePin() {
        HomeActivity home = openMenu();
        home.findViewById(R.id.btn_settings).performClick();
        assertEquals(ConfigsActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.btn_info_user).performClick();
        assertEquals(AccountInfoActivity.class.getName(), next(home).getComponent().getClassName());
        // With no parental PIN stored, parental control opens straight away, like the other two
        // screens.
        home.findViewById(R.id.btn_control_parental).performClick();
        assertEquals(ParentalControlActivity.class.getName(), next(home).getComponent().getClassName());

        // Once a PIN is stored, the same button shows a PIN dialog instead, and a wrong PIN leaves
        // no started activity.
        app.getSharedPreferences("netplay", 0).edit().putString("parental_password", "1234").apply();
        home.findViewById(R.id.btn_control_parental).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        PinView pinView = pin.findViewById(R.id.pinview);
        pinView.setText("4321");
        assertEquals("Pin incorreto", pinView.getError().toString());
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
        // The right PIN dismisses the dialog and then starts ParentalControlActivity.
        pinView.setText("1234");
        assertFalse(pin.isShowing());
        assertEquals(ParentalControlActivity.class.getName(), next(home).getComponent().getClassName());

        home.findViewById(R.id.btn_update_data).performClick();
        Intent reload = next(home);
        assertEquals(LoadXtreamActivity.class.getName(), reload.getComponent().getClassName());
        // The reload is handed the stored playlist, whose username is demo.
        assertEquals("demo", ((Playlist) reload.getSerializableExtra("playlist")).getUsername());

        home.findViewById(R.id.btn_interface).performClick();
        // The TV flag is stored, and the started component belongs to ProcessPhoenix, which
        // restarts the app.
        assertTrue(app.getSharedPreferences("netplay", 0).getBoolean("is_tv", false));
        assertTrue(next(home).getComponent().getClassName().contains("ProcessPhoenix"));
    }

    @Test
    public void logOutClearsTheDataAndHistoryAndGoesBackToLogin() {
        AppDatabase db = AppDatabase.getInstance(app);
        AppDatabase fav = AppDatabase.getFavInstance(app);
        offMain(() -> fav.vodDao().insert(db.vodDao().getVodByStreamId("2001")));
        Parental lock = new Parental();
        lock.setCategory_id("10");
        offMain(() -> db.parentalMoviesDao().insert(lock));
        HistoryItem movie = new HistoryItem();
        movie.setContent_id("2001");
        movie.setContent_type("movie");
        // Seeds a favourite, a movie-category lock and a history entry, so logging out has
        // something to clear in each store.
        Utils.saveHistoryPlay(app, movie);

        HomeActivity home = openMenu();
        home.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(Utils.isLogged(app));
        assertTrue(Utils.getHistoryPlays(app).isEmpty());
        // Catalogue tables in the main database are emptied, and so is the favourites database.
        assertEquals(0, (int) offMain(() -> db.vodDao().countVods()));
        assertEquals(0, (int) offMain(() -> db.liveChannelDao().countLives()));
        assertTrue(offMain(() -> fav.vodDao().getAll()).isEmpty());
        assertFalse(offMain(() -> db.parentalMoviesDao().categoryExists("10")));
        // the playlist itself stays for the next login
        assertEquals(1, (int) offMain(() -> db.playlistDao().getAll().size()));
        // The home screen is expected to finish as well.
        waitFor(home::isFinishing);
    }

    @Test
    public void playlistManagerAlsoClearsTheData() {
        HomeActivity home = openMenu();
        home.findViewById(R.id.btn_manager_playlists).performClick();
        assertEquals(PlaylistsManagerMobile.class.getName(), next(home).getComponent().getClassName());
        // Opening the playlist manager empties the series table, as logging out does.
        assertEquals(0, (int) offMain(() -> AppDatabase.getInstance(app).seriesDao().countSeries()));
    }

    @Test
    public void aRejectedFingerprintOpensOnePinBeforeParentalControl() throws Exception {
        app.getSharedPreferences("netplay", 0).edit().putString("parental_password", "1234").apply();
        ScreenSupport.fingerprintOn(app);
        HomeActivity home = openMenu();
        home.findViewById(R.id.btn_control_parental).performClick();
        // Two rejected fingerprint attempts must lead to exactly one PIN prompt.
        assertEquals(1, ScreenSupport.rejectTwiceThenAskForThePin(home));
    }
}
