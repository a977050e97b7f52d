/*
 * Opens the phone movie and series details screens with items read from the catalogue database,
 * and checks the information the panel returns, play and resume intents, favourites and similar
 * titles. A movie's resume point comes from the history saved through Utils.saveHistoryPlay, and
 * per-episode progress comes from ep_ keys in the netplay preferences. Favouriting writes to the
 * favourites database and announces the change with a FAV_STATUS_CHANGED local broadcast, whose
 * stream ids are collected in favChanges. Button labels are set in the background, so each state
 * is awaited before it is clicked.
 */
package com.torvotra.netplay.phone;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.phone.PhoneCatalogue.names;
import static com.torvotra.netplay.phone.PhoneCatalogue.row;
import static com.torvotra.netplay.phone.PhoneCatalogue.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.VodPlayerActivity;
import com.torvotra.netplay.activities.mobile.DetailsMovieActivity;
import com.torvotra.netplay.activities.mobile.DetailsSerieActivity;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.EpisodesItem;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;

/** Movie and series details from the panel, play or resume, favourite, similar titles. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DetailsTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;
    private AppDatabase db;
    /**
     * Filled by the receiver registered in load, one entry per favourite change, in arrival order.
     */
    private final List<String> favChanges = new ArrayList<>();

    @Before
    public void load() {
        app = panel.app();
        PhoneCatalogue.load(app);
        db = AppDatabase.getInstance(app);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                favChanges.add(intent.getStringExtra("stream_id"));
            }
        }, new IntentFilter("FAV_STATUS_CHANGED"));
    }

    @Test
    public void movieInfoResumeFavouriteAndSimilar() {
        HistoryItem watched = new HistoryItem();
        watched.setContent_id("2001");
        watched.setContent_type("movie");
        watched.setCurrent_duration(90_000);
        // A history entry 90 000 ms into movie 2001 is what turns the play button into Continuar
        // and sets the start position checked below.
        Utils.saveHistoryPlay(app, watched);
        Vod vod = offMain(() -> db.vodDao().getVodByStreamId("2001"));

        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class,
                new Intent(app, DetailsMovieActivity.class).putExtra("movie_id", "2001").putExtra("vod", vod)).setup().get();
        View root = details.getWindow().getDecorView();
        // The progress bar going away marks the end of the panel request, and the text checks
        // depend on it.
        waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Uma equipe de resgate cruza o deserto atrás de um sinal perdido.", text(root, R.id.text_sinopse));
        assertEquals("Carla Souza", text(root, R.id.text_director_name));
        assertEquals("01:42:00", text(root, R.id.text_extra_time));
        assertEquals("Continuar", text(root, R.id.btn_play));
        RecyclerView similar = details.findViewById(R.id.rv_movies_similar);
        row(similar, 2, 1);
        assertFalse(names(similar, R.id.ms_name).contains("Fronteira"));

        details.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("movie", play.getStringExtra("type"));
        // The resume point is passed in milliseconds, exactly as it was saved.
        assertEquals(90_000, play.getLongExtra("position", 0));

        // The favourite label is filled in the background, so its first state is awaited before
        // clicking.
        waitFor(() -> "Favoritar".equals(text(root, R.id.btn_favorite)));
        details.findViewById(R.id.btn_favorite).performClick();
        waitFor(() -> "Desfavoritar".equals(text(root, R.id.btn_favorite)));
        assertTrue(offMain(() -> AppDatabase.getFavInstance(app).vodDao().vodExists("2001")));
        waitFor(() -> favChanges.contains("2001"));
        details.findViewById(R.id.btn_favorite).performClick();
        waitFor(() -> "Favoritar".equals(text(root, R.id.btn_favorite)));
        assertFalse(offMain(() -> AppDatabase.getFavInstance(app).vodDao().vodExists("2001")));
        // the catalogue itself is untouched
        assertEquals(5, (int) offMain(() -> db.vodDao().countVods()));
    }

    @Test
    public void movieUnknownToThePanelShowsNoInfo() {
        // Vod 2005 exists in the catalogue, but the request uses id 9999, so the screen falls back
        // to Sem Informação; with no history for it, the button reads Assistir.
        Vod vod = offMain(() -> db.vodDao().getVodByStreamId("2005"));
        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class,
                new Intent(app, DetailsMovieActivity.class).putExtra("movie_id", "9999").putExtra("vod", vod)).setup().get();
        waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Sem Informação", text(details.getWindow().getDecorView(), R.id.text_sinopse));
        assertEquals("Assistir", text(details.getWindow().getDecorView(), R.id.btn_play));
    }

    @Test
    public void seriesSeasonsEpisodesProgressAndPlay() {
        // Episode progress is keyed ep_ plus the episode stream id; 40 on ep_30012 should appear
        // as progress 40 on the second episode row of season 1.
        app.getSharedPreferences("netplay", 0).edit().putInt("ep_30012", 40).apply();
        Series serie = offMain(() -> db.seriesDao().getSeriesByStreamId("3001"));
        DetailsSerieActivity details = Robolectric.buildActivity(DetailsSerieActivity.class,
                new Intent(app, DetailsSerieActivity.class).putExtra("serie_id", "3001").putExtra("serie", serie)).setup().get();
        View root = details.getWindow().getDecorView();
        RecyclerView seasons = details.findViewById(R.id.rv_seasons);
        RecyclerView episodes = details.findViewById(R.id.rv_episodes);
        // Two seasons are expected and, in season 1, three episodes, laid out before their texts
        // are read.
        row(seasons, 2, 1);
        row(episodes, 3, 2);
        assertEquals("Três famílias de um mesmo prédio escondem segredos.", text(root, R.id.text_sinopse));
        // Episode titles join the series name, the SxxEyy code and the episode title with " - ".
        assertEquals("Vidas Cruzadas - S01E02 - O Porteiro", text(episodes.getChildAt(1), R.id.episode_textview));
        assertEquals("44 min", text(episodes.getChildAt(1), R.id.episode_time));
        ProgressBar watched = episodes.getChildAt(1).findViewById(R.id.pb_history);
        assertEquals(View.VISIBLE, watched.getVisibility());
        assertEquals(40, watched.getProgress());
        // An episode with no ep_ key shows no progress bar at all.
        assertEquals(View.GONE, episodes.getChildAt(0).findViewById(R.id.pb_history).getVisibility());
        assertEquals("Hospital Central", text(row(details.findViewById(R.id.rv_tvs_similar), 1, 0), R.id.ms_name));

        // nothing watched yet: play starts the first episode
        assertEquals("Assistir", text(root, R.id.btn_play));
        details.findViewById(R.id.btn_play).performClick();
        assertEquals("30011", shadowOf(details).getNextStartedActivity().getStringExtra("contentId"));

        // Picking season 2 swaps the episode list to its two episodes. Tapping the first plays
        // 30021 and passes the whole season, 2 episodes, to the player.
        seasons.getChildAt(1).performClick();
        waitFor(() -> episodes.getAdapter().getItemCount() == 2 && episodes.getChildCount() == 2);
        episodes.getChildAt(0).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("series", play.getStringExtra("type"));
        assertEquals("30021", play.getStringExtra("contentId"));
        // The episodes extra is a serialised List<EpisodesItem>, and the cast is unchecked.
        assertEquals(2, ((List<EpisodesItem>) play.getSerializableExtra("episodes")).size());

        waitFor(() -> "Favoritar".equals(text(root, R.id.btn_favorite)));
        details.findViewById(R.id.btn_favorite).performClick();
        waitFor(() -> "Desfavoritar".equals(text(root, R.id.btn_favorite)));
        // Series favourites use the favourites database's series table and announce 3001 the same
        // way.
        assertTrue(offMain(() -> AppDatabase.getFavInstance(app).seriesDao().serieExists("3001")));
        waitFor(() -> favChanges.contains("3001"));
    }
}
