/*
 * Drives the phone home screen under Robolectric against the test panel's catalogue. Each test
 * loads the catalogue through PhoneCatalogue.load, which ends by draining the loader's started
 * activities, and then builds HomeActivity itself, so every next-started intent checked here comes
 * from the home screen. Dialogs are read through ShadowDialog.getLatestDialog, so each check sees
 * the most recently shown one and the order of clicks matters. The parental test stores a PIN,
 * turns fingerprints on and locks a movie category before the screen is built.
 */
package com.torvotra.netplay.phone;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.phone.PhoneCatalogue.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.mobile.AboutActivity;
import com.torvotra.netplay.activities.mobile.CanaisActivity2;
import com.torvotra.netplay.activities.mobile.DetailsMovieActivity;
import com.torvotra.netplay.activities.mobile.HomeActivity;
import com.torvotra.netplay.activities.mobile.MoviesActivity2;
import com.torvotra.netplay.activities.mobile.SeriesActivity2;
import com.torvotra.netplay.activities.mobile.UpdateActivity;
import com.torvotra.netplay.fragments.mobile.MenuFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import com.torvotra.netplay.activities.ScreenSupport;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Parental;

/** The home screen (pages, menu, update offer, exit) and its first page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeTest {
    /**
     * JUnit makes a new HomeTest for each test method, so each test gets its own rule and its own
     * application from startApp.
     */
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;

    @Before
    public void startApp() {
        app = panel.app();
    }

    @Test
    public void homePageShowsCountsRowsAndOpensEachScreen() {
        PhoneCatalogue.load(app);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found at once.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // The counts and rows are read only after the loader view turns GONE, and waitFor polls
        // until it does.
        waitFor(() -> home.findViewById(R.id.loader_view).getVisibility() == View.GONE);
        // 6 channels, 5 movies and 3 series: the same 5 movies and 3 series that MoviesSeriesTest
        // lists from this catalogue.
        assertEquals("6", text(root, R.id.tv_lives_count));
        assertEquals("5", text(root, R.id.tv_movies_count));
        assertEquals("3", text(root, R.id.tv_series_count));
        RecyclerView movies = home.findViewById(R.id.rv_movies_recent_added);
        // newest first
        assertEquals("Tio Em Apuros", text(PhoneCatalogue.row(movies, 5, 0), R.id.ms_name));
        assertEquals(View.GONE, home.findViewById(R.id.ll_historyplays).getVisibility());

        home.findViewById(R.id.card_tv).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by the click just before it.
        assertEquals(CanaisActivity2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.card_movies).performClick();
        assertEquals(MoviesActivity2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.card_series).performClick();
        assertEquals(SeriesActivity2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        movies.getChildAt(0).performClick();
        // The movie row's start is not seen at once, so the test polls with
        // peekNextStartedActivity, which leaves the intent queued for the next line to take.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsMovieActivity.class.getName(), details.getComponent().getClassName());
        // 2004 is the stream id behind the first recent row, the same id SearchFavouritesTest
        // finds in the favourites database after favouriting that row.
        assertEquals("2004", details.getStringExtra("movie_id"));
    }

    @Test
    public void pagesMenuUpdateOfferAndExitConfirmation() {
        PhoneCatalogue.load(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Remote Config offers version 15 over the app's 14
        Dialog update = ShadowDialog.getLatestDialog();
        // The update dialog is read right after setup, so it must already be showing by the time
        // setup() returns.
        assertEquals("Atualização Disponível!", text(update.getWindow().getDecorView(), R.id.tv_title));
        update.findViewById(R.id.btn_confirm).performClick();
        assertEquals(UpdateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // 'Servidor Local' is the name of the panel's own server; ServerChangeTest's confirm
        // dialog shows the same name.
        assertEquals("Servidor Local", text(home.getWindow().getDecorView(), R.id.btn_change_server_name));

        AHBottomNavigation nav = home.findViewById(R.id.bottom_navigation);
        ViewPager pager = home.findViewById(R.id.vp);
        // On item 3 the about action shows, the server button hides and MenuFragment is attached;
        // the pager can move later than this call, hence the wait.
        nav.setCurrentItem(3);
        waitFor(() -> pager.getCurrentItem() == 3);
        assertTrue(shadowOf(home).getOptionsMenu().findItem(R.id.action_about).isVisible());
        assertEquals(View.GONE, home.findViewById(R.id.btn_change_server).getVisibility());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MenuFragment));
        shadowOf(home).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        nav.setCurrentItem(1);
        assertFalse(shadowOf(home).getOptionsMenu().findItem(R.id.action_about).isVisible());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_change_server).getVisibility());

        // Back goes through the dispatcher so the activity's registered callback handles it, and
        // it shows the exit dialog instead of finishing.
        home.getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Deseja sair do aplicativo?", text(exit.getWindow().getDecorView(), R.id.tv_title));
        exit.findViewById(R.id.btn_cancel).performClick();
        // Cancel dismisses without finishing; the next back press shows a fresh dialog whose
        // confirm does finish.
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void accountEndingWithinAWeekIsWarned() {
        PhoneCatalogue.load(app, "renova", "renova123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        String message = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message);
        // The pattern accepts 4 or 5 days rather than one exact count, and the message is passed
        // as the failure text so a mismatch prints it.
        assertTrue(message, message.matches("Seu acesso expira em [4-5] dias, .*"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRejectedFingerprintOpensOnePinForALockedMovie() throws Exception {
        PhoneCatalogue.load(app);
        app.getSharedPreferences("netplay", 0).edit().putString("parental_password", "1234").apply();
        ScreenSupport.fingerprintOn(app);
        Parental comedy = new Parental();
        comedy.setCategory_id("11");
        // Room rejects queries on the main thread by default, so the insert runs through offMain.
        offMain(() -> AppDatabase.getInstance(app).parentalMoviesDao().insert(comedy));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.loader_view).getVisibility() == View.GONE);
        PhoneCatalogue.row(home.findViewById(R.id.rv_movies_recent_added), 5, 0).performClick();
        // Clicking the first recent row, in the locked category, starts the check that
        // ScreenSupport.rejectTwiceThenAskForThePin drives; the expected 1 is the single PIN
        // prompt the test name speaks of.
        assertEquals(1, ScreenSupport.rejectTwiceThenAskForThePin(home));
    }
}
