/*
 * Shows one series' details on a TV screen; onCreate queues two jobs on a single-thread executor,
 * loadFromDb and then DetailsSerieInfoTask, and their results come back through runOnUiThread. The
 * seasons map is the shared state: showSeriesInfo fills it, showSeasons builds the buttons from
 * its keys, and showEpisodes lists the episodes of selectedSeason. Season buttons carry their
 * season key as a tag, which onSeasonsClick reads to change selectedSeason. Episode taps look up a
 * resume position in the play history before starting the player, and the favourite toggle runs on
 * the same worker.
 */
package com.torvotra.netplay.activities.tv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvotra.netplay.R;
import com.torvotra.netplay.activities.mobile.SeriesLoadCallback;
import com.torvotra.netplay.adapter.RVEpisodesAdapter;
import com.torvotra.netplay.adapter.tv.SeriesAdapterTV;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.models.EpisodesItem;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.utils.Utils;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TV series details, opened with "serie_id" and "serie". The panel's get_series_info
 * (DetailsSerieInfoTask) gives the information and the episodes of each season; one button per
 * season picks the season whose episodes are listed (RVEpisodesAdapter, with the progress saved as
 * "ep_" + episode id). An episode plays from where the play history left it; the favourite button
 * adds or removes the series and tells every list (FAV_STATUS_CHANGED); the same category gives
 * similar titles.
 */
public class DetailsSerieActivityTV extends AppCompatActivity implements SeriesListener {
    private AppDatabase db;
    private AppDatabase dbFav;
    /**
     * One thread, so loadFromDb finishes before the information request starts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private View container_loading;
    private ProgressBar progressBar;
    private ImageView image_poster, image_serie_backdrop;
    private TextView text_title, text_overview, text_rating, text_extra_genres, text_director_name, text_actors_names;
    private TextView btn_favorite;
    private LinearLayout tab_group;
    private DpadRecyclerView rv_episodes, rv_tvs_similar;

    /**
     * From the "serie_id" extra; the favourite check in loadFromDb and the history match in
     * onEpisodeClick both use it.
     */
    String serieId;
    Series serie;
    /**
     * Episodes by season number, in the panel's order.
     */
    private final Map<String, List<EpisodesItem>> seasons = new LinkedHashMap<>();
    /**
     * Key into seasons; null until showSeasons picks the first season.
     */
    private String selectedSeason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_serie_tv);
        db = AppDatabase.getInstance(this);
        dbFav = AppDatabase.getFavInstance(this);

        container_loading = findViewById(R.id.container_loading);
        progressBar = findViewById(R.id.progressBar);
        image_poster = findViewById(R.id.image_poster);
        image_serie_backdrop = findViewById(R.id.image_serie_backdrop);
        text_title = findViewById(R.id.text_title);
        text_overview = findViewById(R.id.text_overview);
        text_rating = findViewById(R.id.text_rating);
        text_extra_genres = findViewById(R.id.text_extra_genres);
        text_director_name = findViewById(R.id.text_director_name);
        text_actors_names = findViewById(R.id.text_actors_names);
        btn_favorite = findViewById(R.id.btn_favorite);
        tab_group = findViewById(R.id.tab_group);
        rv_episodes = findViewById(R.id.rv_episodes);
        rv_tvs_similar = findViewById(R.id.rv_tvs_similar);
        rv_tvs_similar.setOrientation(RecyclerView.HORIZONTAL);

        serieId = getIntent().getStringExtra("serie_id");
        // The series must come with the intent, because its name and cover are read right away,
        // before any loading.
        serie = (Series) getIntent().getSerializableExtra("serie");
        text_title.setText(serie.getName());
        Glide.with(this).load(serie.getCover()).placeholder(R.drawable.ic_logo_foreground_gray).into(image_poster);
        // The same listener class serves the season buttons, built with code 0; the favourite
        // button uses code 1.
        btn_favorite.setOnClickListener(new ActivityClickListener(this, 1));
        btn_favorite.requestFocus();

        // The loading view is shown before any work is queued; hideLoading hides both the
        // container and the progress bar.
        showLoading(this);
        executor.execute(this::loadFromDb);
        executor.execute(new DetailsSerieInfoTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // O progresso dos episódios muda depois de assistir
        if (rv_episodes.getAdapter() != null) {
            // Rebinds every episode row so progress saved while watching shows when the screen
            // returns.
            rv_episodes.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Runs on the worker: the favourite state and up to five series of the same category.
     */
    private void loadFromDb() {
        boolean favorite = dbFav.seriesDao().serieExists(serieId);
        List<Series> similar = db.seriesDao().getSeriesSimilar(serie.getCategory_id());
        runOnUiThread(() -> {
            showFavorite(favorite);
            // The activity is the listener, so a tap on a similar series reaches
            // SerieClickListener.
            SeriesAdapterTV adapter = new SeriesAdapterTV(this, similar, this);
            adapter.setParentalIndicator(true);
            rv_tvs_similar.setAdapter(adapter);
        });
    }

    /**
     * get_series_info: "info" holds the texts and the backdrop list, "episodes" the episodes by
     * season number.
     */
    void showSeriesInfo(JSONObject json) {
        JSONObject info = json.optJSONObject("info");
        // A missing "info" leaves the texts unchanged, but the episodes are still read.
        if (info != null) {
            text_overview.setText(info.optString("plot"));
            text_rating.setText(info.optString("rating"));
            text_extra_genres.setText(info.optString("genre"));
            text_director_name.setText("Direção: " + info.optString("director"));
            text_actors_names.setText("Elenco: " + info.optString("cast"));
            JSONArray backdrops = info.optJSONArray("backdrop_path");
            if (backdrops != null && backdrops.length() > 0) {
                Glide.with(this).load(backdrops.optString(0)).into(image_serie_backdrop);
            }
        }
        // Cleared first, so a later call never keeps seasons from an earlier answer.
        seasons.clear();
        JSONObject episodes = json.optJSONObject("episodes");
        // Without an "episodes" object the map stays empty, and showSeasons then adds no buttons.
        for (Iterator<String> it = episodes == null ? Collections.emptyIterator() : episodes.keys(); it.hasNext(); ) {
            String season = it.next();
            try {
                // getJSONArray throws when a season's value is not an array; only that season is
                // skipped and the rest still load.
                seasons.put(season, SeriesLoadCallback.parseEpisodes(episodes.getJSONArray(season), season));
            } catch (JSONException e) {
                Log.e("get_series_info", "Temporada " + season + " inválida: " + e.getMessage());
            }
        }
    }

    public static void showLoading(DetailsSerieActivityTV activity) {
        activity.container_loading.setVisibility(View.VISIBLE);
    }

    public static void hideLoading(DetailsSerieActivityTV activity) {
        activity.container_loading.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * One button per season; the first season is listed.
     */
    public static void showSeasons(DetailsSerieActivityTV activity) {
        activity.tab_group.removeAllViews();
        // 12 dp converted to pixels; for example, a density of 2.0 gives 24 px on each side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (String season : activity.seasons.keySet()) {
            TextView button = new TextView(activity);
            button.setBackgroundResource(R.drawable.settings_itembg_tv);
            button.setPadding(padding, padding, padding, padding);
            button.setTextSize(16);
            button.setFocusable(true);
            button.setText("Temporada " + season);
            // The tag holds the season key that onSeasonsClick reads and showEpisodes compares for
            // the highlight.
            button.setTag(season);
            button.setOnClickListener(new ActivityClickListener(activity, 0));
            activity.tab_group.addView(button);
        }
        // With no seasons, selectedSeason stays as it was and the episode list is not replaced.
        if (!activity.seasons.isEmpty()) {
            // The map keeps insertion order, so the first key is the panel's first season.
            activity.selectedSeason = activity.seasons.keySet().iterator().next();
            showEpisodes(activity);
        }
    }

    public static void showEpisodes(DetailsSerieActivityTV activity) {
        for (int i = 0; i < activity.tab_group.getChildCount(); i++) {
            TextView button = (TextView) activity.tab_group.getChildAt(i);
            // A temporada listada fica em destaque
            button.setTextColor(activity.getResources().getColor(button.getTag().equals(activity.selectedSeason) ? R.color.colorAccent : R.color.white));
        }
        // Builds a new adapter for each season change, with the chosen season's list and
        // onEpisodeClick as the tap handler.
        RVEpisodesAdapter adapter = new RVEpisodesAdapter(activity, activity.seasons.get(activity.selectedSeason), activity::onEpisodeClick);
        adapter.setMode(1);
        activity.rv_episodes.setAdapter(adapter);
    }

    public static void onSeasonsClick(DetailsSerieActivityTV activity, View view) {
        // The tag set in showSeasons, so the selection always names a key of seasons.
        activity.selectedSeason = (String) view.getTag();
        showEpisodes(activity);
    }

    public static void onFavoriteClick(DetailsSerieActivityTV activity, View view) {
        // The database check and write run on the worker, in turn with the loading jobs.
        activity.executor.execute(activity::toggleFavorite);
    }

    /**
     * Runs on the worker, like the adapters' long press.
     */
    private void toggleFavorite() {
        // The favourite state is checked and changed by the series' own id.
        boolean favorite = dbFav.seriesDao().serieExists(serie.getSeries_id());
        if (favorite) {
            dbFav.seriesDao().deleteByStreamId(serie.getSeries_id());
        } else {
            dbFav.seriesDao().insert(serie);
        }
        // The label is set to the state just written, with no second database read.
        runOnUiThread(() -> showFavorite(!favorite));
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        // Receivers use the id to update only the item this series is on.
        intent.putExtra("stream_id", serie.getSeries_id());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showFavorite(boolean favorite) {
        btn_favorite.setText(favorite ? "Remover dos favoritos" : "Favoritar");
    }

    /**
     * The history keeps one entry per series, with the episode last played: that episode resumes
     * where it stopped, any other starts from the beginning.
     */
    private void onEpisodeClick(EpisodesItem episode, List<EpisodesItem> episodes) {
        // 0, play from the start, unless the history holds this exact episode.
        long position = 0;
        for (HistoryItem item : Utils.getHistoryPlays(this)) {
            // An entry must match the content type, this series and this episode's stream id; the
            // last match wins.
            if ("series".equals(item.getContent_type()) && serieId.equals(item.getSeries_id())
                    && episode.getStream_id().equals(item.getContent_id())) {
                position = item.getCurrent_duration();
            }
        }
        // Passes the tapped episode's season list along with its position.
        Utils.initializePlayer(this, "series", null, null, serie, episode.getStream_id(), episodes, position, serie.getCategory_id());
    }

    @Override
    public void SerieClickListener(Series similar) {
        // A similar series goes through the app's common open action, with its own category.
        Utils.loadAction(this, null, null, similar, similar.getCategory_id());
    }
}
