/*
 * Shows a movie's details. Title and poster come at once from the catalog Vod in the intent, while
 * a get_vod_info request to the playlist's panel is handed to DetailsMovieInfoCallback, which
 * calls showInfo or showInfoError on the main thread. A single-thread executor runs the
 * similar-movies task, the favorite lookup and favorite toggles one after another in the order
 * they were queued, so a toggle never overlaps a lookup. The play button's label and the start
 * position given to the player both come from getSavedPosition, which scans the history for this
 * movie's stream id.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.torvotra.netplay.R;
import com.torvotra.netplay.adapter.VodAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.DoHClient;
import com.torvotra.netplay.utils.Utils;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

/**
 * Detalhes de um filme (extras "movie_id" e "vod"): as informações do painel (get_vod_info),
 * assistir ou continuar do ponto salvo no histórico, trailer, favorito e filmes parecidos.
 */
public class DetailsMovieActivity extends AppCompatActivity implements VodListener {

    /**
     * Taken from the "vod" extra; later methods use it without a null check, so the caller must
     * supply it.
     */
    Vod vod;
    /**
     * Sent as vod_id in the get_vod_info request; it comes only from the "movie_id" extra, not
     * from the Vod.
     */
    private String movieId;
    AppDatabase db;
    /**
     * Favorites database, separate from db; only the executor reads or writes it.
     */
    private AppDatabase dbFav;
    /**
     * Package-private so DetailsMovieInfoCallback can hide it after either a response or a
     * failure.
     */
    ProgressBar progressBar;
    private ImageView imageBackdrop, imagePoster;
    private TextView textTitle, textSinopse, textRating, textGenres, textTime, textDirector, textActors;
    private MaterialButton btnPlay, btnTrailer, btnFavorite;
    private RecyclerView rvSimilar;
    /**
     * YouTube video id from the last showInfo; it stays empty until then, and showInfo hides the
     * trailer button when the panel sends none.
     */
    private String trailer = "";
    /**
     * Estado de favorito lido por último do banco de favoritos.
     */
    private boolean isFavorite;
    /**
     * One thread keeps database work off the main thread and in submission order; shutdown in
     * onDestroy lets queued tasks finish but rejects new ones.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_movie);

        // Both extras must be present; the Vod is dereferenced a few lines below.
        vod = (Vod) getIntent().getSerializableExtra("vod");
        movieId = getIntent().getStringExtra("movie_id");
        db = AppDatabase.getInstance(this);
        dbFav = AppDatabase.getFavInstance(this);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> finish());

        progressBar = findViewById(R.id.progressBar);
        imageBackdrop = findViewById(R.id.image_movie_backdrop);
        imagePoster = findViewById(R.id.image_poster);
        textTitle = findViewById(R.id.text_title);
        textSinopse = findViewById(R.id.text_sinopse);
        textRating = findViewById(R.id.text_rating);
        textGenres = findViewById(R.id.text_extra_genres);
        textTime = findViewById(R.id.text_extra_time);
        textDirector = findViewById(R.id.text_director_name);
        textActors = findViewById(R.id.text_actors_names);
        btnPlay = findViewById(R.id.btn_play);
        btnTrailer = findViewById(R.id.btn_trailer);
        btnFavorite = findViewById(R.id.btn_favorite);
        rvSimilar = findViewById(R.id.rv_movies_similar);
        rvSimilar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // All three buttons share the same router code; onButtonClick tells them apart by view id.
        btnPlay.setOnClickListener(new ClickRouter(this, 1));
        btnTrailer.setOnClickListener(new ClickRouter(this, 1));
        btnFavorite.setOnClickListener(new ClickRouter(this, 1));

        // O básico vem do catálogo; o resto chega do painel.
        textTitle.setText(vod.getName());
        Glide.with(this).load(vod.getStream_icon()).placeholder(R.drawable.ic_logo_foreground_gray).into(imagePoster);

        // Uri.encode keeps credentials from splitting the query, e.g. a username "a&b" is sent as
        // "a%26b". The response arrives on an OkHttp thread.
        Playlist user = Utils.getUser(this);
        Request request = new Request.Builder()
                .url(user.getDns() + "/player_api.php?username=" + Uri.encode(user.getUsername()) + "&password=" + Uri.encode(user.getPassword())
                        + "&action=get_vod_info&vod_id=" + movieId)
                .build();
        DoHClient.createClient(this).newCall(request).enqueue(new DetailsMovieInfoCallback(this));
        // Queued after the request starts, so the similar list loads before the favorite lookup
        // runs.
        executor.execute(new SimilarMoviesTask(this));
        executor.execute(this::loadFavoriteState);
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one, so the label follows the latest history;
        // a saved position of 0 gives "Assistir".
        super.onResume();
        // O ponto salvo muda depois de assistir.
        btnPlay.setText(getSavedPosition() > 0 ? "Continuar" : "Assistir");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    // ====== entradas chamadas pelos despachantes ======

    public static void handleClick(DetailsMovieActivity activity, View view) {
        activity.onButtonClick(view);
    }

    public static void runUiUpdate(DetailsMovieActivity activity) {
        // Must run on the main thread; it only reads isFavorite, so it shows whatever the last
        // loadFavoriteState stored.
        activity.btnFavorite.setText(activity.isFavorite ? "Desfavoritar" : "Favoritar");
        activity.btnFavorite.setIconResource(activity.isFavorite ? R.drawable.ic_star_indicator : R.drawable.ic_bottom_fav);
    }

    // ====== informações ======

    /**
     * "info" de get_vod_info: sinopse, nota, gêneros, duração, diretor, elenco, capa de fundo e
     * trailer do YouTube.
     */
    void showInfo(JSONObject response) {
        JSONObject info = response.optJSONObject("info");
        // A response without an "info" object goes to the error state instead of filling empty
        // fields.
        if (info == null) {
            showInfoError();
            return;
        }
        // optString returns "" for absent keys, so a missing field shows blank instead of
        // throwing.
        textSinopse.setText(info.optString("plot"));
        textRating.setText(info.optString("rating"));
        textGenres.setText(info.optString("genre"));
        textTime.setText(info.optString("duration"));
        textDirector.setText(info.optString("director"));
        textActors.setText(info.optString("cast"));
        trailer = info.optString("youtube_trailer");
        btnTrailer.setVisibility(trailer.isEmpty() ? View.GONE : View.VISIBLE);
        org.json.JSONArray backdrops = info.optJSONArray("backdrop_path");
        // Uses the first backdrop_path entry when the array has one, e.g. ["a.jpg","b.jpg"] loads
        // a.jpg; otherwise it falls back to the poster.
        String backdrop = backdrops != null && backdrops.length() > 0 ? backdrops.optString(0) : vod.getStream_icon();
        Glide.with(this).load(backdrop).into(imageBackdrop);
    }

    void showInfoError() {
        // Leaves the title and poster from the catalog untouched.
        textSinopse.setText("Sem Informação");
        btnTrailer.setVisibility(View.GONE);
    }

    void showSimilar(List<Vod> similar) {
        // This activity is the listener, so a tap on a similar movie reaches VodClickListener.
        VodAdapter adapter = new VodAdapter(this, similar, this);
        adapter.setParentalIndicator(true);
        rvSimilar.setAdapter(adapter);
    }

    // ====== ações ======

    private void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_play) {
            // The position is computed again at click time instead of being read from the button
            // label; 0 starts from the beginning.
            Utils.initializePlayer(this, "movie", null, vod, null, vod.getStream_id(), null, getSavedPosition(), null);
        } else if (id == R.id.btn_trailer) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + trailer)));
        } else if (id == R.id.btn_favorite) {
            // Favorite changes touch the database, so they go to the executor.
            executor.execute(this::toggleFavorite);
        }
    }

    /**
     * Ponto em que o filme parou, em ms, pelo histórico; 0 quando nunca foi assistido.
     */
    private long getSavedPosition() {
        // The first "movie" entry with this stream id wins, e.g. an entry for stream "55" saved at
        // 120000 ms returns 120000.
        for (HistoryItem item : Utils.getHistoryPlays(this)) {
            if ("movie".equals(item.getContent_type()) && vod.getStream_id().equals(item.getContent_id())) {
                return item.getCurrent_duration();
            }
        }
        return 0;
    }

    private void loadFavoriteState() {
        // Runs on the executor; the result reaches the screen only through the runner posted
        // below.
        isFavorite = dbFav.vodDao().vodExists(vod.getStream_id());
        runOnUiThread(new PlaylistDetailsRunner(this, 1));
    }

    /**
     * Roda no executor. Os adapters das outras telas ouvem "FAV_STATUS_CHANGED" com o "stream_id".
     */
    private void toggleFavorite() {
        // Decides from the database instead of isFavorite, so a stale flag can't invert the
        // toggle.
        if (dbFav.vodDao().vodExists(vod.getStream_id())) {
            dbFav.vodDao().deleteByStreamId(vod.getStream_id());
        } else {
            dbFav.vodDao().insert(vod);
        }
        // Other screens learn which stream id changed without reloading everything.
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        intent.putExtra("stream_id", vod.getStream_id());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Reads the state again so the button matches what was just written.
        loadFavoriteState();
    }

    /**
     * Um filme parecido abre os próprios detalhes; a categoria é a mesma, já liberada.
     */
    @Override
    public void VodClickListener(Vod similar) {
        // The similar Vod goes in the movie slot of loadAction.
        Utils.loadAction(this, null, similar, null, null);
    }
}
