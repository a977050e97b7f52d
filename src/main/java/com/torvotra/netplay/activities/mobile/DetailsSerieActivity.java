/*
 * Shows a series. Title and cover come from the catalog Series in the intent, and a
 * get_series_info request to the panel is handed to SeriesLoadCallback; showSeasons then reads the
 * seasons and episodes fields, builds the season list and opens the first season's episodes.
 * Choosing a season swaps the episode adapter, and choosing an episode or the play button starts
 * the player with a season list and a start position taken from this series' history entry. A
 * single-thread executor runs the similar-series task, the favorite lookup and favorite toggles in
 * order, and each posts its result back to the main thread.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.torvotra.netplay.R;
import com.torvotra.netplay.adapter.RVEpisodesAdapter;
import com.torvotra.netplay.adapter.SeriesAdapter;
import com.torvotra.netplay.adapter.SeriesCategoriesAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.models.EpisodesItem;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.utils.DoHClient;
import com.torvotra.netplay.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

/**
 * Detalhes de uma série (extras "serie_id" e "serie"): informações, temporadas e episódios do
 * painel (get_series_info) com o progresso salvo de cada episódio ("ep_&lt;id&gt;"), favorito e
 * séries parecidas. Um episódio abre o player com a lista da temporada.
 */
public class DetailsSerieActivity extends AppCompatActivity implements CategoryListener, SeriesListener, RVEpisodesAdapter.Listener {

    /**
     * Taken from the "serie" extra and used without null checks; its series_id keys both history
     * and favorites.
     */
    Series serie;
    /**
     * Sent as series_id in the request; it comes from the "serie_id" extra, not from serie.
     */
    private String serieId;
    AppDatabase db;
    /**
     * Favorites database; only the executor touches it.
     */
    private AppDatabase dbFav;
    ProgressBar progressBar;
    private ImageView imageBackdrop, imagePoster;
    TextView textTitle, textSinopse;
    private MaterialButton btnPlay, btnFavorite;
    private RecyclerView rvSeasons, rvEpisodes, rvSimilar;
    /**
     * Temporadas na ordem do painel; o id de cada uma é o número da temporada.
     */
    final List<SeriesCategory> seasons = new ArrayList<>();
    /**
     * Episodes per season, keyed by the same category_id the seasons list uses; showEpisodes and
     * playOrResume look them up by that key, so both fields must use matching ids.
     */
    final Map<String, List<EpisodesItem>> episodes = new LinkedHashMap<>();
    private boolean isFavorite;
    /**
     * Keeps similar loading, favorite reads and toggles in submission order and off the main
     * thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_serie);

        serie = (Series) getIntent().getSerializableExtra("serie");
        serieId = getIntent().getStringExtra("serie_id");
        db = AppDatabase.getInstance(this);
        dbFav = AppDatabase.getFavInstance(this);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24);
        // Back navigation goes through the same listener class as the buttons, with its own code.
        toolbar.setNavigationOnClickListener(new DetailsSerieClickListener(this, 2));

        progressBar = findViewById(R.id.progressBar);
        imageBackdrop = findViewById(R.id.image_serie_backdrop);
        imagePoster = findViewById(R.id.image_poster);
        textTitle = findViewById(R.id.text_title);
        textSinopse = findViewById(R.id.text_sinopse);
        btnPlay = findViewById(R.id.btn_play);
        btnFavorite = findViewById(R.id.btn_favorite);
        rvSeasons = findViewById(R.id.rv_seasons);
        rvEpisodes = findViewById(R.id.rv_episodes);
        rvSimilar = findViewById(R.id.rv_tvs_similar);
        rvSeasons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvEpisodes.setLayoutManager(new LinearLayoutManager(this));
        rvSimilar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        btnFavorite.setOnClickListener(new DetailsSerieClickListener(this, 0));
        btnPlay.setOnClickListener(new DetailsSerieClickListener(this, 1));

        textTitle.setText(serie.getName());
        Glide.with(this).load(serie.getCover()).placeholder(R.drawable.ic_logo_foreground_gray).into(imagePoster);
        // The cover also fills the backdrop; nothing else shown here replaces it.
        Glide.with(this).load(serie.getCover()).into(imageBackdrop);

        // onCreate already runs on the main thread, so runOnUiThread runs this runner at once
        // instead of posting it.
        runOnUiThread(new DetailsSerieTaskRunner(this, 2));
        Playlist user = Utils.getUser(this);
        // Uri.encode keeps characters such as "&" in the credentials from splitting the query.
        Request request = new Request.Builder()
                .url(user.getDns() + "/player_api.php?username=" + Uri.encode(user.getUsername()) + "&password=" + Uri.encode(user.getPassword())
                        + "&action=get_series_info&series_id=" + serieId)
                .build();
        DoHClient.createClient(this).newCall(request).enqueue(new SeriesLoadCallback(this));
        // Queued before the favorite lookup, so the similar list is loaded first.
        executor.execute(new SimilarSeriesTask(this));
        executor.execute(this::loadFavoriteState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // O progresso dos episódios e o ponto salvo mudam depois de assistir.
        if (rvEpisodes.getAdapter() != null) {
            rvEpisodes.getAdapter().notifyDataSetChanged();
        }
        runOnUiThread(new DetailsSerieTaskRunner(this, 1));
    }

    @Override
    protected void onDestroy() {
        // Stops new executor work before the activity is torn down; tasks already queued still
        // finish.
        executor.shutdown();
        super.onDestroy();
    }

    // ====== entradas chamadas pelos despachantes ======

    public static void onViewClick(DetailsSerieActivity activity, View view) {
        // Ignores the view; the toggle runs on the executor because it writes the favorites
        // database.
        activity.executor.execute(activity::toggleFavorite);
    }

    public static void onSecondViewClick(DetailsSerieActivity activity, View view) {
        activity.playOrResume();
    }

    public static void onThirdViewClick(DetailsSerieActivity activity, View view) {
        activity.finish();
    }

    public static void runUiUpdate(DetailsSerieActivity activity) {
        // Reflects only the last stored isFavorite, so it must follow loadFavoriteState.
        activity.btnFavorite.setText(activity.isFavorite ? "Desfavoritar" : "Favoritar");
        activity.btnFavorite.setIconResource(activity.isFavorite ? R.drawable.ic_star_indicator : R.drawable.ic_bottom_fav);
    }

    public static void runSecondUiUpdate(DetailsSerieActivity activity) {
        // Any history entry for this series switches the label, whatever its saved position.
        activity.btnPlay.setText(activity.getLastPlayed() != null ? "Continuar" : "Assistir");
    }

    public static void runThirdUiUpdate(DetailsSerieActivity activity) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    public static void runFourthUiUpdate(DetailsSerieActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
    }

    // ====== temporadas e episódios ======

    void showSeasons() {
        // With no seasons nothing is set, so the season and episode lists keep no adapter.
        if (seasons.isEmpty()) {
            return;
        }
        // This activity is the listener, so a season tap comes back through CategoryClickListener.
        rvSeasons.setAdapter(new SeriesCategoriesAdapter(this, seasons, this));
        // The first season is shown by default.
        showEpisodes(seasons.get(0));
    }

    private void showEpisodes(SeriesCategory season) {
        RVEpisodesAdapter adapter = new RVEpisodesAdapter(this, episodes.get(season.getCategory_id()), this);
        rvEpisodes.setAdapter(adapter);
    }

    @Override
    public void CategoryClickListener(SeriesCategory season, int position) {
        // Only the episode list changes; the season list keeps its adapter.
        showEpisodes(season);
    }

    void showSimilar(List<Series> similar) {
        SeriesAdapter adapter = new SeriesAdapter(this, similar, this);
        // This activity is the listener, so a tap on a similar series reaches SerieClickListener.
        adapter.setParentalIndicator(true);
        rvSimilar.setAdapter(adapter);
    }

    /**
     * Uma série parecida abre os próprios detalhes; a categoria é a mesma, já liberada.
     */
    @Override
    public void SerieClickListener(Series similar) {
        // The similar Series goes in the series slot of loadAction.
        Utils.loadAction(this, null, null, similar, null);
    }

    // ====== reprodução ======

    /**
     * A entrada do histórico desta série (uma por série, com o último episódio visto), ou null.
     */
    private HistoryItem getLastPlayed() {
        for (HistoryItem item : Utils.getHistoryPlays(this)) {
            // Matches by series_id and type "series"; the first matching entry wins.
            if ("series".equals(item.getContent_type()) && serie.getSeries_id().equals(item.getSeries_id())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Continua o último episódio visto do ponto salvo, ou começa o primeiro episódio.
     */
    private void playOrResume() {
        HistoryItem last = getLastPlayed();
        if (last != null) {
            // Resumes with the episode list stored in the history entry, not the season currently
            // shown.
            Utils.initializePlayer(this, "series", null, null, serie, last.getContent_id(), last.getEpisodes(), last.getCurrent_duration(), null);
        } else if (!seasons.isEmpty() && !episodes.get(seasons.get(0).getCategory_id()).isEmpty()) {
            List<EpisodesItem> first = episodes.get(seasons.get(0).getCategory_id());
            onClick(first.get(0), first);
        }
    }

    @Override
    public void onClick(EpisodesItem item, List<EpisodesItem> items) {
        HistoryItem last = getLastPlayed();
        // Resumes only the episode saved in history, e.g. history has episode "901" at 300000 ms:
        // tapping 901 starts at 300000, tapping 902 starts at 0.
        long position = last != null && item.getStream_id().equals(last.getContent_id()) ? last.getCurrent_duration() : 0;
        // The whole season list goes to the player with the chosen episode's stream id.
        Utils.initializePlayer(this, "series", null, null, serie, item.getStream_id(), items, position, null);
    }

    // ====== favorito ======

    private void loadFavoriteState() {
        // Runs on the executor; the button updates only when the posted runner runs.
        isFavorite = dbFav.seriesDao().serieExists(serie.getSeries_id());
        runOnUiThread(new DetailsSerieTaskRunner(this, 0));
    }

    private void toggleFavorite() {
        // Decides from the database instead of isFavorite, so a stale flag can't invert the
        // toggle.
        if (dbFav.seriesDao().serieExists(serie.getSeries_id())) {
            dbFav.seriesDao().deleteByStreamId(serie.getSeries_id());
        } else {
            dbFav.seriesDao().insert(serie);
        }
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        // The series id goes under the same "stream_id" key that movie favorites use.
        intent.putExtra("stream_id", serie.getSeries_id());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Reads the state again so the button matches what was just written.
        loadFavoriteState();
    }

    void showLoadError(String message) {
        // Only the synopsis and a short toast change; title, cover and lists stay as they were.
        textSinopse.setText("Sem Informação");
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
