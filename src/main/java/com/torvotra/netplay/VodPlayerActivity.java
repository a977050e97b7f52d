/*
 * Plays one movie or series episode at a time and switches episodes in place without restarting
 * the activity. onCreate reads the extras and, unless PlayerActivity.openInExternalPlayer takes
 * the stream, finds the views, builds the ExoPlayer and data source factory, registers the stop
 * receiver and calls play with the saved position. play, playEpisode, queueEpisode and the
 * one-second ticker all work on the shared contentId, countdown and nextEpisode, so moving to
 * another episode goes through playEpisode, which saves progress first. onPause saves and pauses,
 * onResume only restarts the ticker, and onDestroy clears the handler and releases the player.
 */
package com.torvotra.netplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.adapter.RVEpisodesAdapter;
import com.torvotra.netplay.models.EpisodesItem;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.TrackSelectionDialog;
import com.torvotra.netplay.utils.Utils;

import java.util.List;

/**
 * Player de filmes e episódios (celular; a TV estende este). Aberto por Utils.initializePlayer com
 * os extras "type" ("movie" ou "series"), "vod" ou "serie" + "episodes", "contentId" (id do filme ou
 * do episódio) e "position" (ms de onde continuar). Volta e avança 10 s, mostra o painel de episódios
 * e a contagem para o próximo, e ao sair grava o histórico (Utils.saveHistoryPlay) e o progresso do
 * episódio (pref "ep_" + id, em %, lido pelo RVEpisodesAdapter).
 */
public class VodPlayerActivity extends AppCompatActivity implements Player.Listener {

    /** Seconds of the next-episode countdown, also how close to the end it starts. */
    private static final int COUNTDOWN = 10;

    /**
     * Stays null when onCreate returns early for an external player, and is set back to null after
     * release in onDestroy, which is why onPause and onResume check it.
     */
    protected ExoPlayer exoPlayer;
    protected PlayerView playerView;
    protected View episodesPanel;
    protected RecyclerView rvEpisodes;
    /**
     * Only the intent's "episodes" list; isSeries requires it to be non-null as well as type
     * "series", and every episode lookup here runs only when isSeries holds.
     */
    protected List<EpisodesItem> episodes;
    /**
     * Set only by queueEpisode and cleared by playEpisode; the next-episode button passes it to
     * playEpisode, which returns at once on null, so the button does nothing before a countdown
     * has begun.
     */
    protected EpisodesItem nextEpisode;
    /**
     * Bound to the main looper so the ticker runs on the UI thread, where it reads the player and
     * changes views.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private SharedPreferences preferences;
    private View loadingView;
    private View nextEpisodeView;
    private TextView vodTitle;
    private TextView countdownText;
    private String type;
    /**
     * Stream id of what is playing now; playEpisode replaces it, and getVodStream, episodeTitle,
     * episodeAfterCurrent and saveProgress all read it.
     */
    protected String contentId;
    private Vod vod;
    private Series series;
    /**
     * -1 means no countdown. queueEpisode sets COUNTDOWN, each tick shows the value and lowers it,
     * and the tick that finds 0 starts the queued episode: with 10 that is eleven ticks, about
     * eleven seconds, after queueing.
     */
    private int countdown = -1;
    private OkHttpDataSource.Factory dataSourceFactory;
    /**
     * One stored instance so removeCallbacks can find and cancel exactly the runnable that was
     * posted.
     */
    private final Runnable ticker = this::tick;

    // outro filme ou episódio começou (ou logout): este player fecha
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preferences file that getVodStream reads "format_stream" from and that saveProgress
        // writes the "ep_" entries to.
        preferences = getSharedPreferences("netplay", MODE_PRIVATE);
        type = getIntent().getStringExtra("type");
        vod = (Vod) getIntent().getSerializableExtra("vod");
        series = (Series) getIntent().getSerializableExtra("serie");
        episodes = (List<EpisodesItem>) getIntent().getSerializableExtra("episodes");
        contentId = getIntent().getStringExtra("contentId");
        // With an external player the method stops here, before any view, player or receiver
        // exists, so exoPlayer stays null and the lifecycle methods skip their player work.
        if (PlayerActivity.openInExternalPlayer(this, getVodStream(this, type, contentId))) return;
        setContentView(layoutId());

        playerView = findViewById(R.id.PlayerView);
        loadingView = findViewById(R.id.container_loading);
        episodesPanel = findViewById(R.id.container_episodes);
        rvEpisodes = findViewById(R.id.rv_episodes);
        nextEpisodeView = findViewById(R.id.ll_count_nextep);
        countdownText = findViewById(R.id.tv_countdown_nextep);
        vodTitle = findViewById(R.id.vod_title);
        // Starts whatever queueEpisode has set; with nextEpisode still null, playEpisode returns
        // without doing anything.
        findViewById(R.id.btn_next_episode).setOnClickListener(v -> playEpisode(this, nextEpisode, episodes));
        findViewById(R.id.btn_open_episodes).setVisibility(isSeries() ? View.VISIBLE : View.GONE);
        // The episodes adapter is only built for a series with its list, matching the visibility
        // of the episodes button just above.
        if (isSeries()) {
            RVEpisodesAdapter adapter = new RVEpisodesAdapter(this, episodes, episodeListener());
            adapter.setMode(episodesMode());
            rvEpisodes.setLayoutManager(new LinearLayoutManager(this));
            rvEpisodes.setAdapter(adapter);
        }
        // Runs after the views are found because it attaches listeners to them; subclasses can
        // override it.
        setupControls();

        // These increments are the 10 s steps that seekBack and seekForward use in the rewind and
        // forward handlers.
        exoPlayer = new ExoPlayer.Builder(this).setSeekBackIncrementMs(10000).setSeekForwardIncrementMs(10000).build();
        // The activity is its own listener, so onPlaybackStateChanged and onPlayerError below
        // receive this player's events.
        exoPlayer.addListener(this);
        playerView.setPlayer(exoPlayer);
        dataSourceFactory = PlayerActivity.buildDataSourceFactory(this);
        // Registered here and removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("VOD_STARTED"));
        // A missing "position" extra gives 0, and play skips the seek for 0.
        play(getIntent().getLongExtra("position", 0));
    }

    protected int layoutId() {
        return R.layout.activity_player_vod_mobile;
    }

    protected int episodesMode() {
        return 0;
    }

    protected RVEpisodesAdapter.Listener episodeListener() {
        return new PlayerEpisodeListener(this, 0);
    }

    // voltar, -10 s, +10 s, episódios, faixas
    protected void setupControls() {
        findViewById(R.id.btn_back_player).setOnClickListener(new VodClickListener(this, 0));
        findViewById(R.id.btn_rwd).setOnClickListener(new VodClickListener(this, 1));
        findViewById(R.id.btn_fwd).setOnClickListener(new VodClickListener(this, 2));
        findViewById(R.id.btn_open_episodes).setOnClickListener(new VodClickListener(this, 3));
        // The track dialog opens only when TrackSelectionDialog.willHaveContent reports something
        // to choose for this player; otherwise the tap does nothing.
        findViewById(R.id.img_setting).setOnClickListener(v -> {
            if (TrackSelectionDialog.willHaveContent(exoPlayer)) {
                TrackSelectionDialog.createForPlayer(this, exoPlayer, null).show();
            }
        });
    }

    /**
     * Movie or episode address: {dns}/movie|series/{user}/{password}/{id} with the extension that
     * "format_stream" picks, as for channels (0 .ts, 1 .m3u8).
     */
    public static String getVodStream(Context context, String type, String id) {
        // Example: with dns D, user u, password p, type "series", id 42 and "format_stream" unset
        // (read as 1), the result is D/series/u/p/42.m3u8; any other type, null included, takes
        // the /movie/ path.
        Playlist user = Utils.getUser(context);
        String extension = context.getSharedPreferences("netplay", MODE_PRIVATE).getInt("format_stream", 1) == 0 ? ".ts" : ".m3u8";
        return user.getDns() + ("series".equals(type) ? "/series/" : "/movie/") + user.getUsername() + "/" + user.getPassword() + "/" + id + extension;
    }

    protected boolean isSeries() {
        return "series".equals(type) && episodes != null;
    }

    /**
     * Order matters: the source is set and prepared before the seek and play, and the ticker is
     * removed before it is posted so that only one tick chain runs, also when play is reached from
     * inside tick through playEpisode.
     */
    private void play(long position) {
        String url = getVodStream(this, type, contentId);
        Uri uri = Uri.parse(url);
        // For an episode whose id is not in the list, episodeTitle returns an empty title, so the
        // text ends with " - ".
        vodTitle.setText(isSeries() ? series.getName() + " - " + episodeTitle() : vod.getName());
        loadingView.setVisibility(View.VISIBLE);
        exoPlayer.setMediaSource(PlayerActivity.buildMediaSource(uri, dataSourceFactory, PlayerActivity.mimeTypeOf(uri)));
        exoPlayer.prepare();
        if (position > 0) exoPlayer.seekTo(position);
        exoPlayer.play();
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000);
    }

    private String episodeTitle() {
        for (EpisodesItem item : episodes) {
            if (item.getStream_id().equals(contentId)) return item.getTitle();
        }
        return "";
    }

    // o episódio depois do que toca, ou null no último (e em filmes)
    protected EpisodesItem episodeAfterCurrent() {
        // Worked case: with three episodes and the current one at index 1, index 2 is returned; at
        // index 2 the loop, which stops before the last item, never matches and null comes back. A
        // single episode gives an empty loop and null.
        if (!isSeries()) return null;
        for (int i = 0; i < episodes.size() - 1; i++) {
            if (episodes.get(i).getStream_id().equals(contentId)) return episodes.get(i + 1);
        }
        return null;
    }

    /**
     * Every second: the countdown runs down to the next episode, or starts when the episode has
     * COUNTDOWN seconds left and there is a next one.
     */
    private void tick() {
        // The branches exclude each other: while a countdown runs (positive or 0) the
        // end-of-episode check is skipped, so an episode is queued only once.
        if (countdown > 0) {
            countdownText.setText("Próximo episódio em " + countdown);
            countdown--;
        } else if (countdown == 0) {
            playEpisode(this, nextEpisode, episodes);
            // No repost here, since play, reached through playEpisode, has already posted the
            // ticker again.
            return;
        } else if (exoPlayer.getDuration() != C.TIME_UNSET && episodeAfterCurrent() != null
                && exoPlayer.getDuration() - exoPlayer.getCurrentPosition() <= COUNTDOWN * 1000L) {
            // Example: duration 1,500,000 ms and position 1,491,000 ms leave 9,000 ms, within
            // 10,000, so the next episode is queued; an unknown duration never gets this far.
            queueEpisode(this, episodeAfterCurrent(), episodes);
        }
        // Reached on every branch except the one that started the next episode, which keeps the
        // one-second cycle going.
        handler.postDelayed(ticker, 1000);
    }

    /**
     * Saves where the movie or episode is: the history entry (position and length in ms) and, for
     * an episode, its progress in percent under "ep_" + id.
     */
    protected void saveProgress() {
        // Nothing is written before the player knows the length, so leaving during startup writes
        // no history.
        long duration = exoPlayer.getDuration();
        if (duration == C.TIME_UNSET || duration <= 0) return;
        // Clamped so that the stored position and percentage never exceed the length.
        long position = Math.min(exoPlayer.getCurrentPosition(), duration);
        HistoryItem item = new HistoryItem();
        item.setContent_id(contentId);
        item.setContent_type(type);
        item.setCurrent_duration(position);
        item.setMax_duration(duration);
        if (isSeries()) {
            item.setName(series.getName());
            item.setCover(series.getCover());
            item.setSeries_id(series.getSeries_id());
            item.setEpisodes(episodes);
            // Integer percent, truncated: 900,000 of 1,800,000 ms gives 50, and 1,799,000 of
            // 1,800,000 gives 99.
            preferences.edit().putInt("ep_" + contentId, (int) (position * 100 / duration)).apply();
        } else {
            item.setName(vod.getName());
            item.setCover(vod.getStream_icon());
        }
        Utils.saveHistoryPlay(this, item);
    }

    // ====== episódios (PlayerEpisodeListener) ======

    public static void playEpisode(VodPlayerActivity activity, EpisodesItem item, List list) {
        // A null episode changes nothing.
        if (item == null) return;
        // Must run before contentId changes, or the outgoing episode's position would be saved
        // under the new episode's id.
        activity.saveProgress();
        activity.contentId = item.getStream_id();
        // Any countdown in progress is dropped, so the ticker starts the new episode from the idle
        // state.
        activity.countdown = -1;
        activity.nextEpisode = null;
        activity.nextEpisodeView.setVisibility(View.GONE);
        activity.episodesPanel.setVisibility(View.GONE);
        // The new episode starts at 0 rather than at any saved position.
        activity.play(0);
    }

    // o episódio seguinte entra na contagem; ao fim dela ele começa
    public static void queueEpisode(VodPlayerActivity activity, EpisodesItem item, List list) {
        // Only the countdown state is set here; the episode starts when tick later finds the
        // countdown at 0, or at once through the next-episode button.
        activity.nextEpisode = item;
        activity.countdown = COUNTDOWN;
        activity.countdownText.setText("Próximo episódio em " + COUNTDOWN);
        activity.nextEpisodeView.setVisibility(View.VISIBLE);
    }

    // ====== controles (VodClickListener) ======

    public static void onFirstControlClick(VodPlayerActivity activity, View view) {
        activity.finish();
    }

    public static void onSecondControlClick(VodPlayerActivity activity, View view) {
        // Moves back 10 s, using the increment set in onCreate.
        activity.exoPlayer.seekBack();
    }

    public static void onThirdControlClick(VodPlayerActivity activity, View view) {
        activity.exoPlayer.seekForward();
    }

    public static void onFourthControlClick(VodPlayerActivity activity, View view) {
        // Toggles the panel; when it opens, focus moves to the episode list.
        activity.episodesPanel.setVisibility(activity.episodesPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (activity.episodesPanel.getVisibility() == View.VISIBLE) activity.rvEpisodes.requestFocus();
    }

    // ====== player ======

    @Override
    public void onPlaybackStateChanged(int state) {
        // Buffering shows the loading view and ready hides it; other states leave it as it is.
        if (state == Player.STATE_BUFFERING) loadingView.setVisibility(View.VISIBLE);
        if (state == Player.STATE_READY) loadingView.setVisibility(View.GONE);
        if (state == Player.STATE_ENDED) {
            // At the end a series goes straight to the next episode even if the countdown has not
            // fired yet; movies and the last episode close the activity.
            if (episodeAfterCurrent() != null) {
                playEpisode(this, episodeAfterCurrent(), episodes);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // An error only hides the loading view and shows a toast; no retry is made here.
        loadingView.setVisibility(View.GONE);
        Toast.makeText(this, "Falha na reprodução", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open episodes panel and only then leaves the activity.
        if (episodesPanel.getVisibility() == View.VISIBLE) {
            episodesPanel.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ticker stops while paused, so no countdown advances in the background.
        handler.removeCallbacks(ticker);
        if (exoPlayer != null) {
            // Progress is saved on every pause, so leaving the activity records the current
            // position.
            saveProgress();
            exoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the ticker restarts; the player is not told to play again here.
        if (exoPlayer != null) {
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending post on this handler, the ticker included.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        if (exoPlayer != null) {
            // Released once and nulled so that any later check sees no player.
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
