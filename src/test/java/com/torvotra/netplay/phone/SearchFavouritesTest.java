/*
 * Exercises the home screen's search page and favourites page: @Before loads the catalogue and
 * builds one HomeActivity, and the tests then switch the bottom navigation to item 1 for search or
 * item 2 for favourites. Search hits are counted per kind on three FitButtons, a kind with no hit
 * is hidden, and tapping a button swaps the result list to that kind. Favouriting goes through a
 * long press that shows the row's favourite panel, and the test checks the favourites database
 * from getFavInstance apart from the catalogue one from getInstance.
 */
package com.torvotra.netplay.phone;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.phone.PhoneCatalogue.names;
import static com.torvotra.netplay.phone.PhoneCatalogue.row;
import static com.torvotra.netplay.phone.PhoneCatalogue.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.github.nikartm.button.FitButton;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.ScreenSupport;
import com.torvotra.netplay.activities.mobile.HomeActivity;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Parental;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** Search by name over the three kinds, and favourites kept in their own database. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SearchFavouritesTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;
    private HomeActivity home;

    @Before
    public void load() {
        app = panel.app();
        PhoneCatalogue.load(app);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Every test starts once the home loader view is GONE.
        waitFor(() -> home.findViewById(R.id.loader_view).getVisibility() == View.GONE);
    }

    @Test
    public void searchCountsEachKindAndAnEmptyQueryShowsTheHint() {
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        EditText query = home.findViewById(R.id.et_search);
        FitButton tv = home.findViewById(R.id.fitButton);
        FitButton movies = home.findViewById(R.id.fitButton2);
        FitButton series = home.findViewById(R.id.fitButton3);
        RecyclerView results = home.findViewById(R.id.rv_search);

        // 'ar' hits one channel, 'Arena Futebol', despite its capital A, and one movie, 'Operação
        // Farol'; no series title contains it, so the series button is GONE.
        query.setText("ar");
        waitFor(() -> tv.getVisibility() == View.VISIBLE);
        assertEquals("Canais de TV (1)", tv.getText().toString());
        assertEquals("Filmes (1)", movies.getText().toString());
        assertEquals(View.GONE, series.getVisibility());
        // Channels are listed first, and their rows carry R.id.name rather than ms_name.
        assertEquals("Arena Futebol", text(row(results, 1, 0), R.id.name));
        movies.performClick();
        // Waits until the one row is a movie row with ms_name, since the channel row can still be
        // shown just after the click.
        waitFor(() -> results.getChildCount() == 1 && results.getChildAt(0).findViewById(R.id.ms_name) != null);
        assertEquals("Operação Farol", text(results.getChildAt(0), R.id.ms_name));

        query.setText("zzz");
        waitFor(() -> home.findViewById(R.id.container_search_noresult).getVisibility() == View.VISIBLE);
        // An empty query brings back the info hint and hides both the no-result view and the kind
        // buttons.
        query.setText("");
        waitFor(() -> home.findViewById(R.id.container_search_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.container_search_noresult).getVisibility());
        assertEquals(View.GONE, tv.getVisibility());
    }

    @Test
    public void longPressFavouritesAMovieAndTheFavouritesPageListsAndRemovesIt() {
        RecyclerView recent = home.findViewById(R.id.rv_movies_recent_added);
        View movie = row(recent, 5, 0);
        // A long press shows the row's favourite panel; its label reads 'Favoritar' while the
        // movie is not yet a favourite.
        movie.performLongClick();
        View panelView = movie.findViewById(R.id.container_fav_indicator);
        assertEquals(View.VISIBLE, panelView.getVisibility());
        waitFor(() -> "Favoritar".equals(text(movie, R.id.text_fav)));
        panelView.performClick();
        // Tapping the panel saves the movie and shows the row's favourite indicator.
        waitFor(() -> movie.findViewById(R.id.fav_indicator).getVisibility() == View.VISIBLE);
        AppDatabase fav = AppDatabase.getFavInstance(app);
        // The saved row is 2004, the first recent movie, in the favourites database.
        assertEquals("2004", offMain(() -> fav.vodDao().getAll().get(0).getStream_id()));
        // kept apart from the catalogue
        assertEquals(5, (int) offMain(() -> AppDatabase.getInstance(app).vodDao().countVods()));

        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        RecyclerView favs = home.findViewById(R.id.rv_fav);
        // the page loads its channels first, in the background: a tap before they arrive is overtaken
        waitFor(() -> favs.getAdapter() != null);
        // btn_movies switches the page to movie favourites.
        home.findViewById(R.id.btn_movies).performClick();
        assertEquals("Tio Em Apuros", text(row(favs, 1, 0), R.id.ms_name));
        assertEquals(View.GONE, home.findViewById(R.id.nofav).getVisibility());

        View item = favs.getChildAt(0);
        item.performLongClick();
        // For a favourite the panel's label reads 'Desfavoritar', and tapping it removes the
        // movie.
        waitFor(() -> "Desfavoritar".equals(text(item, R.id.text_fav)));
        item.findViewById(R.id.container_fav_indicator).performClick();
        // the favourites page hears the change and reloads
        waitFor(() -> favs.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.nofav).getVisibility());
        assertTrue(offMain(() -> fav.vodDao().getAll()).isEmpty());

        // No channel was favourited, so the channel list has no rows and names gives an empty
        // string.
        home.findViewById(R.id.btn_lives).performClick();
        waitFor(() -> home.findViewById(R.id.nofav).getVisibility() == View.VISIBLE);
        assertEquals("", names(favs, R.id.name));
    }

    @Test
    public void aRejectedFingerprintOpensOnePinForALockedResultOrFavourite() throws Exception {
        app.getSharedPreferences("netplay", 0).edit().putString("parental_password", "1234").apply();
        ScreenSupport.fingerprintOn(app);
        Parental action = new Parental();
        action.setCategory_id("10");
        AppDatabase db = AppDatabase.getInstance(app);
        // Category 10 is locked for movies, and catalogue movie 2001 is copied into the favourites
        // database so the favourites page has a row to open.
        offMain(() -> db.parentalMoviesDao().insert(action));
        offMain(() -> AppDatabase.getFavInstance(app).vodDao().insert(db.vodDao().getVodByStreamId("2001")));

        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        ((EditText) home.findViewById(R.id.et_search)).setText("farol");
        RecyclerView results = home.findViewById(R.id.rv_search);
        row(results, 1, 0).performClick();
        // The search hit for 'farol' is in the locked category, so opening it runs the check once.
        assertEquals(1, ScreenSupport.rejectTwiceThenAskForThePin(home));
        // Cancelling the PIN dialog clears it before the favourites page is tried.
        ShadowDialog.getLatestDialog().cancel();

        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        RecyclerView favs = home.findViewById(R.id.rv_fav);
        // As in the test above, the page's adapter must exist before btn_movies is tapped.
        waitFor(() -> favs.getAdapter() != null);
        home.findViewById(R.id.btn_movies).performClick();
        row(favs, 1, 0).performClick();
        // The favourite, movie 2001, gets one PIN prompt too.
        assertEquals(1, ScreenSupport.rejectTwiceThenAskForThePin(home));
    }
}
