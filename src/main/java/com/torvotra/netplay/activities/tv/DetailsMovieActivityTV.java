/*
 * Shows one movie's details on a TV screen; database and network work runs on one single-thread
 * executor, and every view change comes back through runOnUiThread. DetailsMovieLoadTask is queued
 * in onCreate, and its showVod call sets vod and only then queues DetailsMovieInfoTask, so the
 * information request always follows the catalogue read. The fields db, movieId and vod are
 * package-visible because those tasks read them. onResume recomputes resumePosition from the play
 * history on every return, and the play button passes it to the player. Favourite toggles go
 * through the same executor, so they run in turn with the loading work.
 */
package com.torvotra.netplay.activities.tv;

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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvotra.netplay.R;
import com.torvotra.netplay.adapter.tv.VodAdapterTV;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TV movie details, opened with "movie_id" (the stream id) and "vod". The movie is read from the
 * catalogue (DetailsMovieLoadTask), then the panel's get_vod_info gives plot, cast, genres,
 * duration, rating, backdrop and trailer, and the same category gives similar titles
 * (DetailsMovieInfoTask). Play starts the movie, or resumes it where the play history left it;
 * the favourite button adds or removes it and tells every list (FAV_STATUS_CHANGED).
 */
public class DetailsMovieActivityTV extends AppCompatActivity implements VodListener {
    /**
     * Catalogue database, read by the load and info tasks; dbFav is the separate favourites
     * database used by the favourite button.
     */
    AppDatabase db;
    private AppDatabase dbFav;
    /**
     * A single thread runs queued jobs one at a time in the order they were submitted, which keeps
     * the catalogue read ahead of the information request.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    private View container_loading;
    private ProgressBar progressBar;
    private ImageView image_poster, image_movie_backdrop;
    private TextView text_title, text_overview, text_rating, text_extra_time, text_extra_genres;
    private TextView text_director_name, text_actors_names;
    private TextView btn_play, btn_trailer, btn_favorite;
    private DpadRecyclerView rv_movies_similar;

    /**
     * Set from the "movie_id" extra in onCreate; the load task uses it for the catalogue lookup
     * and onResume uses it for the history match.
     */
    String movieId;
    /**
     * Stays null until showVod runs, and the play and favourite clicks do nothing until then.
     */
    Vod vod;
    /**
     * Stays empty unless get_vod_info gives a trailer id.
     */
    private String trailer = "";
    /**
     * 0 means play from the beginning; any positive value also switches the button label to
     * "Continuar".
     */
    private long resumePosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_movie_tv);
        db = AppDatabase.getInstance(this);
        dbFav = AppDatabase.getFavInstance(this);

        container_loading = findViewById(R.id.container_loading);
        progressBar = findViewById(R.id.progressBar);
        image_poster = findViewById(R.id.image_poster);
        image_movie_backdrop = findViewById(R.id.image_movie_backdrop);
        text_title = findViewById(R.id.text_title);
        text_overview = findViewById(R.id.text_overview);
        text_rating = findViewById(R.id.text_rating);
        text_extra_time = findViewById(R.id.text_extra_time);
        text_extra_genres = findViewById(R.id.text_extra_genres);
        text_director_name = findViewById(R.id.text_director_name);
        text_actors_names = findViewById(R.id.text_actors_names);
        btn_play = findViewById(R.id.btn_play);
        btn_trailer = findViewById(R.id.btn_trailer);
        btn_favorite = findViewById(R.id.btn_favorite);
        rv_movies_similar = findViewById(R.id.rv_movies_similar);
        rv_movies_similar.setOrientation(RecyclerView.HORIZONTAL);

        btn_play.setOnClickListener(this::onPlayClick);
        btn_trailer.setOnClickListener(this::onTrailerClick);
        btn_favorite.setOnClickListener(this::onFavoriteClick);

        movieId = getIntent().getStringExtra("movie_id");
        executor.execute(new DetailsMovieLoadTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // O histórico muda depois de assistir: "Continuar" retoma de onde parou
        resumePosition = 0;
        // The loop does not stop at the first match, so the last matching history entry sets the
        // position. A null movieId becomes the text "null" through String.valueOf instead of
        // throwing.
        for (HistoryItem item : Utils.getHistoryPlays(this)) {
            if ("movie".equals(item.getContent_type()) && String.valueOf(movieId).equals(item.getContent_id())) {
                resumePosition = item.getCurrent_duration();
            }
        }
        // Example: a history entry for this movie with current duration 95000 gives "Continuar",
        // and no entry gives "Assistir".
        btn_play.setText(resumePosition > 0 ? "Continuar" : "Assistir");
    }

    @Override
    public void onDestroy() {
        // Queued jobs still run after shutdown, but the executor takes no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * The catalogue's movie: name and poster, the favourite state, then the panel's information.
     */
    void showVod(Vod vod, boolean favorite) {
        // vod must be set before DetailsMovieInfoTask is built, because its constructor copies
        // activity.vod.
        this.vod = vod;
        text_title.setText(vod.getName());
        Glide.with(this).load(vod.getStream_icon()).placeholder(R.drawable.ic_logo_foreground_gray).into(image_poster);
        showFavorite(favorite);
        btn_play.requestFocus();
        // Queued on the same worker that is running the load task, so it starts only after that
        // task ends.
        executor.execute(new DetailsMovieInfoTask(this));
    }

    void hideScreenLoading() {
        container_loading.setVisibility(View.GONE);
    }

    void showLoadError() {
        Toast.makeText(this, "Conteúdo indisponível", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * get_vod_info: "info" holds the texts, the backdrop list and the trailer's YouTube id.
     */
    void showMovieInfo(JSONObject json) {
        JSONObject info = json.optJSONObject("info");
        // Without "info" no text changes and trailer stays empty.
        if (info == null) return;
        text_overview.setText(info.optString("plot"));
        text_rating.setText(info.optString("rating"));
        text_extra_time.setText(info.optString("duration"));
        text_extra_genres.setText(info.optString("genre"));
        // optString gives an empty string for a missing key, so the label still shows, with
        // nothing after it.
        text_director_name.setText("Direção: " + info.optString("director"));
        text_actors_names.setText("Elenco: " + info.optString("cast"));
        JSONArray backdrops = info.optJSONArray("backdrop_path");
        // Only the first backdrop is loaded; a missing or empty array leaves the image as it was.
        if (backdrops != null && backdrops.length() > 0) {
            Glide.with(this).load(backdrops.optString(0)).into(image_movie_backdrop);
        }
        trailer = info.optString("youtube_trailer");
        // An absent trailer id reads as an empty string, which hides the button.
        btn_trailer.setVisibility(trailer.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void showRecommendations(List<Vod> similar) {
        // The activity is the listener, so a tap on a similar title reaches VodClickListener.
        VodAdapterTV adapter = new VodAdapterTV(this, similar, this);
        adapter.setParentalIndicator(true);
        rv_movies_similar.setAdapter(adapter);
    }

    public static void hideLoadingView(DetailsMovieActivityTV activity) {
        // Hides only the progress bar; hideScreenLoading hides the loading container.
        activity.progressBar.setVisibility(View.GONE);
    }

    private void showFavorite(boolean favorite) {
        btn_favorite.setText(favorite ? "Remover dos favoritos" : "Favoritar");
    }

    private void onPlayClick(View view) {
        if (vod == null) return;
        // Passes the position found in onResume, so "Continuar" resumes and "Assistir" starts at
        // 0.
        Utils.initializePlayer(this, "movie", null, vod, null, vod.getStream_id(), null, resumePosition, vod.getCategory_id());
    }

    private void onTrailerClick(View view) {
        // Opens the trailer id as a watch-page URL with an ACTION_VIEW intent, which any installed
        // app that handles the link can take.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + trailer)));
    }

    private void onFavoriteClick(View view) {
        if (vod == null) return;
        // The database check and write run off the UI thread, one after another on the single
        // worker, so two quick presses toggle twice in order.
        executor.execute(this::toggleFavorite);
    }

    /**
     * Runs on the worker, like the adapters' long press.
     */
    private void toggleFavorite() {
        boolean favorite = dbFav.vodDao().vodExists(vod.getStream_id());
        if (favorite) {
            dbFav.vodDao().deleteByStreamId(vod.getStream_id());
        } else {
            dbFav.vodDao().insert(vod);
        }
        // The label is set to the state just written, with no second database read.
        runOnUiThread(() -> showFavorite(!favorite));
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        // The stream id lets each receiver update just the item it concerns.
        intent.putExtra("stream_id", vod.getStream_id());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void VodClickListener(Vod similar) {
        // A similar title goes through the app's common open action, with its own category.
        Utils.loadAction(this, null, similar, null, similar.getCategory_id());
    }
}
