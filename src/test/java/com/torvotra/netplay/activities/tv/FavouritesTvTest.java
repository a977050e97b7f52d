/*
 * Tests favourites on a TV configuration, where a long OK (hold) on a movie toggles its star. The
 * state is read from the separate favourites database returned by getFavInstance. The star on the
 * first grid item is checked after a change made on the details screen, with both activities alive
 * at once. The "Favoritos" category is then shown to list a movie added by hold and to drop it
 * after another hold.
 */
package com.torvotra.netplay.activities.tv;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.tv.ConteudosTvTest.browse;
import static com.torvotra.netplay.activities.tv.ConteudosTvTest.items;
import static com.torvotra.netplay.activities.tv.TvRemote.*;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.database.AppDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Favourites on the TV, toggled with a long OK and kept in step on every screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = TvRemote.TV)
public class FavouritesTvTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    @Test
    public void longOkTogglesTheStarAndTheOtherScreensFollow() {
        NetPlayApp app = panel.app();
        // The favourites live in their own database instance, not the catalogue one. Queries on it
        // go through offMain.
        AppDatabase favorites = AppDatabase.getFavInstance(app);
        ConteudosActivity browse = browse(app, 1);
        RecyclerView grid = browse.findViewById(R.id.rv_conteudos);
        assertEquals(View.GONE, star(grid));

        hold(browse);
        waitFor(() -> star(grid) == View.VISIBLE);
        assertTrue(offMain(() -> favorites.vodDao().vodExists("2001")));
        // A long press must neither finish the grid nor queue an activity. Only the star and the
        // database row change.
        assertFalse("a long press does not open the movie", browse.isFinishing() || shadow(browse).peekNextStartedActivity() != null);

        // the details know it; removing it there takes the star off the grid
        DetailsMovieActivityTV details = start(DetailsMovieActivityTV.class, ok(browse));
        waitFor(() -> "Remover dos favoritos".equals(text(details, R.id.btn_favorite)));
        // In the details, RIGHT from the focused play button reaches btn_favorite.
        press(details, KEYCODE_DPAD_RIGHT);
        assertEquals("btn_favorite", focusedId(details));
        press(details, KEYCODE_DPAD_CENTER);
        waitFor(() -> "Favoritar".equals(text(details, R.id.btn_favorite)));
        // Removing the favourite in the details also clears the star on the grid still open
        // underneath.
        waitFor(() -> star(grid) == View.GONE);
        assertFalse(offMain(() -> favorites.vodDao().vodExists("2001")));

        // "Favoritos" lists what the long OK adds, and drops what it removes
        press(browse, KEYCODE_DPAD_RIGHT);
        // RIGHT moves to the second movie, "Corrida Noturna", and hold stars it. The first LEFT
        // goes back to the first column and the second reaches "Favoritos" on the rail.
        hold(browse);
        press(browse, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
        assertEquals("Favoritos", text(focused(browse), R.id.name));
        press(browse, KEYCODE_DPAD_CENTER);
        waitFor(() -> "Favoritos".equals(text(browse, R.id.tv_category)) && items(browse) == 1 && "Corrida Noturna".equals(text(focused(browse), R.id.ms_name)));
        hold(browse);
        // Another hold inside "Favoritos" removes the only entry. The list empties and the nofav
        // view appears.
        waitFor(() -> items(browse) == 0 && browse.findViewById(R.id.nofav).getVisibility() == View.VISIBLE);
    }

    private static int star(RecyclerView grid) {
        // Reads the fav_indicator of the holder bound at adapter position 0, the first movie, 2001
        // in these tests.
        return grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fav_indicator).getVisibility();
    }
}
