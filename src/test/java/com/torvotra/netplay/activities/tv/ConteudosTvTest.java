/*
 * Tests the category browsing screen on a TV configuration against the fake panel server provided
 * by the TestPanel rule. browse() logs in from the start, passes the update offer, steps to a home
 * tile and presses OK. It then builds the browsing activity from the intent the home sent and
 * waits until loading ends with focus inside the content grid. The tests drive the category rail
 * on the left, the action row above and the search field with remote keys. Every asynchronous
 * change is awaited with waitFor. DetailsTvTest and FavouritesTvTest reuse browse() and items().
 */
package com.torvotra.netplay.activities.tv;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.tv.TvRemote.*;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.activities.ScreenSupport;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Parental;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Browsing live TV, movies and series by category on the TV, from the home's tiles. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = TvRemote.TV)
public class ConteudosTvTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    /** From the start to the home, then OK on the tile of the type (0 live, 1 movies, 2 series). */
    static ConteudosActivity browse(NetPlayApp app, int type) {
        HomeActivity home = startHome(app, "demo", "demo123");
        // Assumes the home shows the update offer first with "Depois" focused. OK dismisses it
        // before any tile is reached.
        press(home, KEYCODE_DPAD_CENTER); // "Depois" on the update offer
        // The tile index is the number of RIGHT presses from the first tile. For example, type 2
        // presses RIGHT twice and lands on series.
        for (int i = 0; i < type; i++) press(home, KEYCODE_DPAD_RIGHT);
        press(home, KEYCODE_DPAD_CENTER);
        ConteudosActivity browse = start(ConteudosActivity.class, next(home));
        // Waiting only for the progress bar is not enough. Focus must also sit on a direct child
        // of rv_conteudos, or the tests' next key presses would act from somewhere else.
        waitFor(() -> browse.findViewById(R.id.pb_conteudos).getVisibility() == View.GONE
                && focused(browse) != null && focused(browse).getParent() == browse.findViewById(R.id.rv_conteudos));
        return browse;
    }

    static int items(ConteudosActivity browse) {
        // Counts the adapter's items, not the views laid out. Rows not yet bound are still
        // included.
        return ((RecyclerView) browse.findViewById(R.id.rv_conteudos)).getAdapter().getItemCount();
    }

    @Test
    public void liveChannelsByCategoryInAGridOrAListAndOkPlays() {
        NetPlayApp app = panel.app();
        ConteudosActivity browse = browse(app, 0);
        assertEquals("Todos", text(browse, R.id.tv_category));
        assertEquals(6, items(browse));
        assertEquals("Jornal 24h", text(focused(browse), R.id.name));

        // the rail: Todos, Favoritos, Notícias, Esportes, Infantil
        press(browse, KEYCODE_DPAD_LEFT);
        assertEquals("Favoritos", text(focused(browse), R.id.name));
        press(browse, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertEquals("Esportes", text(focused(browse), R.id.name));
        press(browse, KEYCODE_DPAD_CENTER);
        // Switching category reloads asynchronously. The title, the count of 2 and focus on
        // "Esporte Total" are awaited together.
        waitFor(() -> "Esportes".equals(text(browse, R.id.tv_category)) && items(browse) == 2 && "Esporte Total".equals(text(focused(browse), R.id.name)));

        // RIGHT returns from the rail to the grid. OK on the focused channel yields the player
        // intent, whose serialized channel carries stream id 1004.
        press(browse, KEYCODE_DPAD_RIGHT);
        Intent play = ok(browse);
        assertOpened(PlayerActivityTV.class, play);
        assertEquals("1004", ((LiveChannel) play.getSerializableExtra("channel")).getStream_id());

        // "Lista" switches the channels to rows, and the choice is kept
        press(browse, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT);
        // LEFT, UP, RIGHT from the grid reach btn_extra, the button that toggles grid and list.
        assertEquals("btn_extra", focusedId(browse));
        press(browse, KEYCODE_DPAD_CENTER);
        // Lets the posted work from the toggle run before the stored mode and the re-bound rows
        // are read.
        idle();
        // mode_view becomes 1 for the list layout. The button then offers "Grade" to switch back,
        // and list rows carry a btn_fav view.
        assertEquals(1, app.getSharedPreferences("netplay", 0).getInt("mode_view", 0));
        assertEquals("Grade", text(browse, R.id.btn_extra));
        assertNotNull(((RecyclerView) browse.findViewById(R.id.rv_conteudos)).getChildAt(0).findViewById(R.id.btn_fav));
    }

    /** With a PIN set, the movies with "Ação" locked, and OK on that category. */
    static ConteudosActivity okOnLockedAction(NetPlayApp app) {
        // The PIN is saved before the screen opens. The movies rail and its lock checks run
        // against a PIN that already exists.
        app.getSharedPreferences("netplay", 0).edit().putString("parental_password", "1234").apply();
        ConteudosActivity browse = browse(app, 1);
        Parental lock = new Parental();
        lock.setCategory_id("10");
        // The lock for category id "10" is inserted through offMain after browsing has started.
        // Pressing OK on "Ação" then meets the lock.
        offMain(() -> AppDatabase.getInstance(app).parentalMoviesDao().insert(lock));

        // Todos, Favoritos, Assistidos recentemente, Ação: locked
        press(browse, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        // From "Favoritos", two DOWNs pass "Assistidos recentemente" and reach "Ação".
        assertEquals("Ação", text(focused(browse), R.id.name));
        press(browse, KEYCODE_DPAD_CENTER);
        return browse;
    }

    @Test
    public void lockedCategoryAsksThePinOnceAndParentalChangesReloadTheRail() {
        NetPlayApp app = panel.app();
        ConteudosActivity browse = okOnLockedAction(app);
        waitFor(() -> dialog(browse) != null);
        assertEquals(5, items(browse));
        type(browse, "1234");
        waitFor(() -> "Ação".equals(text(browse, R.id.tv_category)) && items(browse) == 3);

        // opened with the PIN: its movies open at once
        waitFor(() -> focused(browse).findViewById(R.id.ms_name) != null);
        // Once the category was opened with the PIN, OK on a movie goes straight to its details
        // intent with movie_id 2001. No second prompt appears.
        assertEquals("2001", ok(browse).getStringExtra("movie_id"));

        // the lock goes: the rail comes back on "Todos"
        offMain(() -> AppDatabase.getInstance(app).parentalMoviesDao().deleteByCategory("10"));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("UPDATE_GENERAL"));
        waitFor(() -> "Todos".equals(text(browse, R.id.tv_category)) && items(browse) == 5);
    }

    @Test
    public void aRejectedFingerprintOpensOnePinForALockedCategory() throws Exception {
        NetPlayApp app = panel.app();
        ScreenSupport.fingerprintOn(app);
        // Runs the fingerprint-rejection flow on the screen returned after OK on the locked
        // "Ação". The helper must return 1.
        assertEquals(1, ScreenSupport.rejectTwiceThenAskForThePin(okOnLockedAction(app)));
    }

    @Test
    public void searchWithinTheTypeAndBackBringsTheCategoryBack() {
        ConteudosActivity browse = browse(panel.app(), 2);
        // UP from the first series row moves focus to the search field.
        press(browse, KEYCODE_DPAD_UP);
        assertEquals("et_search", focusedId(browse));

        type(browse, "hosp");
        // Search stays within series. "hosp" matches one title and replaces the header with
        // "Pesquisa", while "zzz" empties the grid and shows the no-result container.
        waitFor(() -> "Pesquisa".equals(text(browse, R.id.tv_category)) && items(browse) == 1);
        type(browse, "zzz");
        waitFor(() -> browse.findViewById(R.id.container_search_noresult).getVisibility() == View.VISIBLE);
        assertEquals(0, items(browse));

        pressBack(browse);
        assertFalse(browse.isFinishing());
        waitFor(() -> "Todos".equals(text(browse, R.id.tv_category)) && items(browse) == 3);
        assertEquals(View.GONE, browse.findViewById(R.id.container_search_noresult).getVisibility());
        assertEquals("et_search", focusedId(browse));
        pressBack(browse);
        assertTrue(browse.isFinishing());
    }
}
