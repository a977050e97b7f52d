/*
 * Checks the phone movie and series screens under Robolectric: @Before loads the panel catalogue,
 * then each test builds MoviesActivity2, SeriesActivity2 or both directly and polls their lists
 * through PhoneCatalogue's row and names helpers. sortBy opens the sort dialog and checks one
 * radio button, after which the list is compared as a pipe-joined string of titles. Category
 * filtering, search and the favourites tab are driven on the same movies screen in one test, so
 * each step starts from the state the step before it left.
 */
package com.torvotra.netplay.phone;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.phone.PhoneCatalogue.names;
import static com.torvotra.netplay.phone.PhoneCatalogue.row;
import static com.torvotra.netplay.phone.PhoneCatalogue.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.ScreenSupport;
import com.torvotra.netplay.activities.mobile.DetailsMovieActivity;
import com.torvotra.netplay.activities.mobile.DetailsSerieActivity;
import com.torvotra.netplay.activities.mobile.MoviesActivity2;
import com.torvotra.netplay.activities.mobile.SeriesActivity2;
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

/** Movies and series by category, the four sort orders, search and the favourites tab. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MoviesSeriesTest {
    /**
     * A new rule, and so a new application, for each test method.
     */
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;

    @Before
    public void load() {
        app = panel.app();
        // Loading in @Before drains the loader's started activities, so each test's
        // getNextStartedActivity sees only starts from the screen it built.
        PhoneCatalogue.load(app);
    }

    /** Picks a sort order and waits for the list to show these names. */
    private static void sortBy(MoviesActivity2 movies, int option, String expected) {
        // btn_extra opens the sort dialog; RadioGroup.check fires the group's change listener just
        // as a tap would.
        movies.findViewById(R.id.btn_extra).performClick();
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.rb_orderby_group);
        group.check(option);
        RecyclerView list = movies.findViewById(R.id.rv_conteudos);
        // Waits for an exact match of the pipe-joined titles, so a list still in its old order, or
        // only partly laid out, keeps it polling.
        waitFor(() -> expected.equals(names(list, R.id.ms_name)));
    }

    static EditText searchField(View root) {
        // Finds the text field by position: the searchView's first child is a group whose second
        // child is the EditText, and the casts fail if that layout changes.
        ViewGroup bar = (ViewGroup) ((ViewGroup) root.findViewById(R.id.searchView)).getChildAt(0);
        return (EditText) bar.getChildAt(1);
    }

    @Test
    public void moviesSortSearchAndOpen() {
        MoviesActivity2 movies = Robolectric.buildActivity(MoviesActivity2.class).setup().get();
        RecyclerView list = movies.findViewById(R.id.rv_conteudos);
        // row(list, 5, 4) waits until all 5 movies are bound and the fifth row is laid out, so
        // names reads the whole list.
        row(list, 5, 4);
        assertEquals("A Última Fronteira|Corrida Noturna|Operação Farol|Tio Em Apuros|Casamento Às Avessas", names(list, R.id.ms_name));

        sortBy(movies, R.id.rb_orderby_az, "A Última Fronteira|Casamento Às Avessas|Corrida Noturna|Operação Farol|Tio Em Apuros");
        // The chosen order is stored in the 'netplay' preferences under 'orderby', here 'az'.
        assertEquals("az", app.getSharedPreferences("netplay", 0).getString("orderby", ""));
        sortBy(movies, R.id.rb_orderby_za, "Tio Em Apuros|Operação Farol|Corrida Noturna|Casamento Às Avessas|A Última Fronteira");
        // Newest first puts Tio Em Apuros on top, as on the home screen's recent row.
        sortBy(movies, R.id.rb_orderby_topadded, "Tio Em Apuros|A Última Fronteira|Corrida Noturna|Operação Farol|Casamento Às Avessas");
        // Default brings back the first order the list showed.
        sortBy(movies, R.id.rb_orderby_default, "A Última Fronteira|Corrida Noturna|Operação Farol|Tio Em Apuros|Casamento Às Avessas");

        // a category keeps the order: Comédia by title
        sortBy(movies, R.id.rb_orderby_az, "A Última Fronteira|Casamento Às Avessas|Corrida Noturna|Operação Farol|Tio Em Apuros");
        // The third category row filters the list to its two movies, still in the A–Z order chosen
        // just above.
        movies.findViewById(R.id.btn_categories).performClick();
        row(movies.findViewById(R.id.rv_categories), 3, 2).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Casamento Às Avessas|Tio Em Apuros", names(list, R.id.ms_name));

        movies.findViewById(R.id.container_search).performClick();
        View root = movies.getWindow().getDecorView();
        assertEquals(View.VISIBLE, movies.findViewById(R.id.fl_search).getVisibility());
        // 'zzz' matches no title, so the no-result container shows.
        searchField(root).setText("zzz");
        waitFor(() -> movies.findViewById(R.id.container_search_noresult).getVisibility() == View.VISIBLE);
        // Lower-case 'noturna' finds 'Corrida Noturna', stream 2002, so the search ignores case.
        searchField(root).setText("noturna");
        RecyclerView found = movies.findViewById(R.id.rv_search);
        assertEquals("Corrida Noturna", text(row(found, 1, 0), R.id.ms_name));
        found.getChildAt(0).performClick();
        waitFor(() -> shadowOf(movies).peekNextStartedActivity() != null);
        Intent details = shadowOf(movies).getNextStartedActivity();
        assertEquals(DetailsMovieActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2002", details.getStringExtra("movie_id"));

        ((TabLayout) movies.findViewById(R.id.tabs2)).getTabAt(1).select();
        // The second tab shows the fragment container and hides the catalogue list.
        assertEquals(View.VISIBLE, movies.findViewById(R.id.fragmentContainer).getVisibility());
        assertEquals(View.GONE, movies.findViewById(R.id.rv_conteudos).getVisibility());
    }

    @Test
    public void seriesListAndOpen() {
        SeriesActivity2 series = Robolectric.buildActivity(SeriesActivity2.class).setup().get();
        RecyclerView list = series.findViewById(R.id.rv_conteudos);
        row(list, 3, 2);
        // Series in their first order, before any sort or category is picked.
        assertEquals("Vidas Cruzadas|Hospital Central|Planeta Azul", names(list, R.id.ms_name));
        series.findViewById(R.id.btn_categories).performClick();
        row(series.findViewById(R.id.rv_categories), 3, 2).performClick();
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Unlike the movie search result, the series row's start is read at once, with no polling.
        Intent details = shadowOf(series).getNextStartedActivity();
        assertEquals(DetailsSerieActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3101", details.getStringExtra("serie_id"));
        assertTrue(series.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void aRejectedFingerprintOpensOnePinForALockedMovieOrSeriesCategory() throws Exception {
        // A PIN, fingerprints and one locked category per kind are all stored before either screen
        // is built.
        app.getSharedPreferences("netplay", 0).edit().putString("parental_password", "1234").apply();
        ScreenSupport.fingerprintOn(app);
        Parental comedy = new Parental();
        comedy.setCategory_id("11");
        Parental documentaries = new Parental();
        documentaries.setCategory_id("21");
        AppDatabase db = AppDatabase.getInstance(app);
        offMain(() -> db.parentalMoviesDao().insert(comedy));
        // Movies and series keep their locks in separate tables: 11 locks a movie category, 21 a
        // series category.
        offMain(() -> db.parentalSeriesDao().insert(documentaries));

        MoviesActivity2 movies = Robolectric.buildActivity(MoviesActivity2.class).setup().get();
        // The list is waited for before the category list is opened.
        row(movies.findViewById(R.id.rv_conteudos), 5, 4);
        movies.findViewById(R.id.btn_categories).performClick();
        row(movies.findViewById(R.id.rv_categories), 3, 2).performClick();
        // Clicking the third category row, the locked one, runs the check; the expected 1 is the
        // single PIN prompt the test name speaks of.
        assertEquals(1, ScreenSupport.rejectTwiceThenAskForThePin(movies));

        SeriesActivity2 series = Robolectric.buildActivity(SeriesActivity2.class).setup().get();
        row(series.findViewById(R.id.rv_conteudos), 3, 2);
        series.findViewById(R.id.btn_categories).performClick();
        row(series.findViewById(R.id.rv_categories), 3, 2).performClick();
        // The series screen goes through the same check with its own locked category.
        assertEquals(1, ScreenSupport.rejectTwiceThenAskForThePin(series));
    }
}
