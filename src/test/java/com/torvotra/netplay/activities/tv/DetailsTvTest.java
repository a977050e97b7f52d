/*
 * Tests the movie and series details screens on a TV configuration, opened from the intent that OK
 * on the first grid item of ConteudosTvTest.browse produces. The movie test checks the details
 * against the get_vod_info request the fake panel recorded. It then checks that Play starts the
 * VOD player at 0, and after a saved history entry and a resume, at the saved position. The series
 * test seeds episode progress and history before opening, then walks the episodes, the season
 * selector and playback. The last test covers an id missing from the catalogue and a panel server
 * that has been stopped.
 */
package com.torvotra.netplay.activities.tv;

import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.tv.ConteudosTvTest.browse;
import static com.torvotra.netplay.activities.tv.TvRemote.*;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.models.EpisodesItem;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Series;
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

import java.util.List;

/** Movie and series details on the TV, with the panel's information. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = TvRemote.TV)
public class DetailsTvTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    @Test
    public void movieDetailsShowThePanelInformationAndPlayOrResume() {
        NetPlayApp app = panel.app();
        ConteudosActivity browse = browse(app, 1);
        // OK on "A Última Fronteira"
        DetailsMovieActivityTV details = start(DetailsMovieActivityTV.class, ok(browse));

        // Overview, cast and director come from the panel's answer. The first read waits until the
        // overview is no longer empty.
        waitFor(() -> !text(details, R.id.text_overview).isEmpty());
        assertEquals("A Última Fronteira", text(details, R.id.text_title));
        assertEquals("Uma equipe de resgate cruza o deserto atrás de um sinal perdido.", text(details, R.id.text_overview));
        assertEquals("Elenco: Ana Lima, Bruno Reis", text(details, R.id.text_actors_names));
        assertEquals("Direção: Carla Souza", text(details, R.id.text_director_name));
        // Ties the shown details to the focused movie: the last player_api request asked for
        // action=get_vod_info with vod_id 2001.
        assertTrue(panel.server().lastRequest("/player_api.php").target.contains("action=get_vod_info&vod_id=2001"));
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.rv_movies_similar)).getChildCount() == 3);

        assertEquals("btn_play", focusedId(details));
        assertEquals("Assistir", text(details, R.id.btn_play));
        press(details, KEYCODE_DPAD_CENTER);
        Intent play = next(details);
        assertOpened(VodPlayerActivityTV.class, play);
        assertEquals("2001", ((Vod) play.getSerializableExtra("vod")).getStream_id());
        // With no history for 2001 the player intent carries position 0.
        assertEquals(0, play.getLongExtra("position", -1));

        // back from the player, which kept where it stopped
        HistoryItem watched = new HistoryItem();
        watched.setContent_type("movie");
        watched.setContent_id("2001");
        watched.setCurrent_duration(45_000);
        // Saves 45 000 ms of watch time for movie 2001, as the player would on leaving.
        Utils.saveHistoryPlay(app, watched);
        // Resuming the details makes them read the history again. The button text and the next
        // intent then reflect the 45 000 ms.
        resume(details);
        assertEquals("Continuar", text(details, R.id.btn_play));
        press(details, KEYCODE_DPAD_CENTER);
        assertEquals(45_000, next(details).getLongExtra("position", -1));
    }

    @Test
    public void seriesDetailsListTheSeasonsEpisodesAndPlayFromWhereTheyStopped() {
        NetPlayApp app = panel.app();
        ConteudosActivity browse = browse(app, 2);
        // OK on "Vidas Cruzadas"
        Intent open = ok(browse);
        assertEquals("3001", open.getStringExtra("serie_id"));
        // The int under ep_30012, 40 here, is what the progress bar of the second episode row (id
        // 30012) shows. The first episode has no entry, and its bar stays hidden.
        app.getSharedPreferences("netplay", 0).edit().putInt("ep_30012", 40).apply();
        HistoryItem watched = new HistoryItem();
        watched.setContent_type("series");
        watched.setSeries_id("3001");
        watched.setContent_id("30012");
        watched.setCurrent_duration(30_000);
        Utils.saveHistoryPlay(app, watched);
        // Progress and history are written before the activity starts. The first episode load
        // already sees them.
        DetailsSerieActivityTV details = start(DetailsSerieActivityTV.class, open);

        RecyclerView episodes = details.findViewById(R.id.rv_episodes);
        waitFor(() -> episodes.getChildCount() == 3);
        assertEquals("Três famílias de um mesmo prédio escondem segredos.", text(details, R.id.text_overview));
        View second = episodes.getChildAt(1);
        assertEquals(40, ((ProgressBar) second.findViewById(R.id.pb_history)).getProgress());
        assertEquals(View.GONE, episodes.getChildAt(0).findViewById(R.id.pb_history).getVisibility());

        // from "Favoritar" to the episodes, up to the seasons: Temporada 2, then back to 1
        assertEquals("btn_favorite", focusedId(details));
        // Focus starts on btn_favorite. RIGHT enters the episode list at S01E01, and UP from there
        // reaches the season selector on "Temporada 2".
        press(details, KEYCODE_DPAD_RIGHT);
        assertEquals("Vidas Cruzadas - S01E01 - A Mudança", text(focused(details), R.id.episode_textview));
        press(details, KEYCODE_DPAD_UP);
        assertEquals("Temporada 2", ((TextView) focused(details)).getText().toString());
        press(details, KEYCODE_DPAD_CENTER);
        // Season 2 has 2 episodes. LEFT then OK returns to season 1 and its 3 episodes.
        waitFor(() -> episodes.getChildCount() == 2);
        press(details, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        waitFor(() -> episodes.getChildCount() == 3);

        // From the season 1 tab, two DOWNs land on the second episode, 30012. OK plays it from the
        // 30 000 ms saved in history, with all 3 season-1 episodes passed along.
        press(details, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        Intent play = next(details);
        assertOpened(VodPlayerActivityTV.class, play);
        assertEquals("series", play.getStringExtra("type"));
        assertEquals("30012", play.getStringExtra("contentId"));
        assertEquals(30_000, play.getLongExtra("position", -1));
        assertEquals("3001", ((Series) play.getSerializableExtra("serie")).getSeries_id());
        assertEquals(3, ((List<EpisodesItem>) play.getSerializableExtra("episodes")).size());
    }

    @Test
    public void aMovieGoneFromTheCatalogueClosesAndAPanelThatDoesNotAnswerLeavesTheCatalogueData() {
        NetPlayApp app = panel.app();
        ConteudosActivity browse = browse(app, 1);

        // Id 9999 is not in the catalogue. The screen shows "Conteúdo indisponível" and finishes.
        DetailsMovieActivityTV gone = start(DetailsMovieActivityTV.class, new Intent(app, DetailsMovieActivityTV.class).putExtra("movie_id", "9999"));
        waitFor(gone::isFinishing);
        assertEquals("Conteúdo indisponível", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the details keep the catalogue title, leave the overview empty
        // and hide the loading views. Play still opens the player.
        panel.server().stop();
        DetailsMovieActivityTV details = start(DetailsMovieActivityTV.class, ok(browse));
        waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("A Última Fronteira", text(details, R.id.text_title));
        assertEquals("", text(details, R.id.text_overview));
        assertEquals(View.GONE, details.findViewById(R.id.container_loading).getVisibility());
        press(details, KEYCODE_DPAD_CENTER);
        assertOpened(VodPlayerActivityTV.class, next(details));
    }
}
