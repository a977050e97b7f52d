/*
 * Plays one live channel with ExoPlayer beside a channel and category overlay driven by D-pad
 * keys. onCreate either hands the stream to an external player and returns, or builds views,
 * adapters and player and calls startNewStream, which looks up the stream's MIME type
 * asynchronously before a media source is set and prepared. A single-thread executor loads
 * categories from the database and the channels of a category, then posts results to the UI thread
 * through small runnables that call the static hooks here. One main-thread Handler carries the
 * retry, overlay-dismiss and EPG-refresh posts, and onDestroy clears them all.
 */
package com.torvotra.netplay.activities.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.torvotra.netplay.ConfigAndMimeCallback;
import com.torvotra.netplay.DispatchRunnable;
import com.torvotra.netplay.MultiTaskRunnable;
import com.torvotra.netplay.PlayerActivity;
import com.torvotra.netplay.PlayerEpisodeListener;
import com.torvotra.netplay.PlayerTvActionRunnable;
import com.torvotra.netplay.PlayerTvChannelRunnable;
import com.torvotra.netplay.PlayerTvClickListener;
import com.torvotra.netplay.PlayerTvListRunnable;
import com.torvotra.netplay.R;
import com.torvotra.netplay.adapter.player.CanaisAdapterPlayerTV;
import com.torvotra.netplay.adapter.player.LiveCatPlayerAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.utils.MimeTypeChecker;
import com.torvotra.netplay.utils.TrackSelectionDialog;
import com.torvotra.netplay.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Player de canais ao vivo da TV. Como o do celular (endereço, tipo, fonte OkHttp, três novas
 * tentativas, EPG agora/próximo), com o overlay de canais e categorias guiado pelo controle remoto:
 * OK abre os canais, Esquerda/Direita passam entre categorias e canais, Voltar fecha. A checagem
 * parental ao trocar de canal é a do CanaisAdapterPlayerTV (PIN ou digital antes de avisar o player).
 */
public class PlayerActivityTV extends AppCompatActivity implements CanaisListener, CategoryListener {

    private ExoPlayer exoPlayer;
    private PlayerView playerView;
    private View loadingView;
    private View channelsOverlay;
    private TextView streamTitle;
    private TextView programName;
    private TextView programTime;
    private TextView programNextName;
    private ProgressBar pbProgram;
    private DpadRecyclerView rvChannels;
    private DpadRecyclerView rvCategories;
    private CanaisAdapterPlayerTV channelsAdapter;
    private LiveCatPlayerAdapter categoriesAdapter;
    private final List<LiveCategory> categories = new ArrayList<>();
    /**
     * Lists handed to the adapters at construction; playingPosition searches channels for the
     * playing stream id.
     */
    private final List<LiveChannel> channels = new ArrayList<>();

    /**
     * Channel currently playing; startNewStream replaces it, and list refreshes and overlay focus
     * look it up by stream id.
     */
    private LiveChannel channel;
    /**
     * Category whose channels are loaded; starts from the "categoryId" extra and follows category
     * clicks.
     */
    private String categoryId;
    /**
     * URL of the playing stream; a clicked channel whose URL equals it does not restart playback.
     */
    private String streamUrl;
    /**
     * Factory of the latest startNewStream; startPlaybackTV ignores a MIME callback carrying any
     * other factory.
     */
    private OkHttpDataSource.Factory dataSourceFactory;
    /**
     * Failed attempts for the current stream, reset on a new stream and on READY.
     */
    private int retryCount = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held as single instances so removeCallbacks can cancel exactly the pending post.
     */
    private final Runnable retryRunnable = new PlayerTvActionRunnable(this, 0);
    private final Runnable dismissRunnable = new PlayerTvActionRunnable(this, 1);
    /**
     * The EPG refresh currently pending; each channel start removes it before posting a new one.
     */
    private Runnable epgRunnable;
    /**
     * One background thread, so list loads run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    // LIVE_STARTED: outro canal em outro player, logout ou troca de playlist
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new PlayerTvActionRunnable(PlayerActivityTV.this, 7));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = (LiveChannel) getIntent().getSerializableExtra("channel");
        categoryId = getIntent().getStringExtra("categoryId");
        // When the stream opens in an external player, onCreate returns before setContentView,
        // leaving views and player unset; the null checks on exoPlayer in onStop and onDestroy
        // cover this path.
        if (PlayerActivity.openInExternalPlayer(this, Utils.getLiveStream(this, channel.getStream_id()))) return;
        setContentView(R.layout.activity_player_live_tv);

        playerView = findViewById(R.id.PlayerView);
        loadingView = findViewById(R.id.container_loading);
        channelsOverlay = findViewById(R.id.container_channels);
        streamTitle = findViewById(R.id.stream_title);
        programName = findViewById(R.id.program_name);
        programTime = findViewById(R.id.program_time);
        programNextName = findViewById(R.id.program_next_name);
        pbProgram = findViewById(R.id.pb_program);
        findViewById(R.id.btn_open_channels).setOnClickListener(new PlayerTvClickListener(this, 0));
        findViewById(R.id.img_setting).setOnClickListener(new PlayerTvClickListener(this, 1));
        findViewById(R.id.btn_resize_video).setOnClickListener(new PlayerTvClickListener(this, 2));
        findViewById(R.id.btn_back_player).setOnClickListener(new PlayerTvClickListener(this, 3));

        rvCategories = findViewById(R.id.rv_categories_landscape);
        categoriesAdapter = new LiveCatPlayerAdapter(this, categories, this);
        rvCategories.setAdapter(categoriesAdapter);
        rvChannels = findViewById(R.id.rv_canais);
        channelsAdapter = new CanaisAdapterPlayerTV(this, channels, this);
        channelsAdapter.setParentalIndicator(true);
        rvChannels.setAdapter(channelsAdapter);
        rvChannels.addOnKeyInterceptListener(new PlayerEpisodeListener(this, 0));

        exoPlayer = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(exoPlayer);
        // Play-when-ready makes playback start by itself once a prepare reaches READY, including
        // after a retry.
        exoPlayer.addListener(new RetryListener(this));
        exoPlayer.setPlayWhenReady(true);
        // Registered before the first stream starts and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("LIVE_STARTED"));

        // The stream starts at once on the UI thread while lists load in the background; the
        // selectByStreamId inside startNewStream runs against the still-empty channel list, so
        // applyChannelListTV selects the channel again once the list arrives.
        startNewStream(channel);
        executor.execute(this::loadLists);
    }

    private void startNewStream(LiveChannel liveChannel) {
        channel = liveChannel;
        streamUrl = Utils.getLiveStream(this, liveChannel.getStream_id());
        // The count is reset and any pending retry dropped before stop, so a retry scheduled for
        // the previous stream cannot prepare the player while the new one is being set up.
        retryCount = 0;
        handler.removeCallbacks(retryRunnable);
        exoPlayer.stop();
        loadingView.setVisibility(View.VISIBLE);
        streamTitle.setText(liveChannel.getName());
        channelsAdapter.selectByStreamId(liveChannel.getStream_id());
        // A fresh factory per start; its identity marks which start a later MIME callback belongs
        // to.
        dataSourceFactory = PlayerActivity.buildDataSourceFactory(this);
        // Asynchronous: nothing plays until onMimeTypeResolved and then startPlaybackTV run.
        MimeTypeChecker.getMimeTypeFromUrl(streamUrl, new ConfigAndMimeCallback(1, this, dataSourceFactory));
        // Shows the EPG for the new channel and reschedules its one-minute refresh.
        runSecondChannelTask(this, liveChannel);
    }

    // ConfigAndMimeCallback: sem tipo na resposta, vale a extensão do endereço
    public static void onMimeTypeResolved(PlayerActivityTV activity, OkHttpDataSource.Factory factory, String mimeType) {
        // Posting to the UI thread keeps every ExoPlayer call on the main thread, where the player
        // was built.
        String type = mimeType != null ? mimeType : PlayerActivity.mimeTypeOf(Uri.parse(activity.streamUrl));
        activity.runOnUiThread(new DispatchRunnable(activity, factory, type, 3));
    }

    // DispatchRunnable: fonte do canal atual e prepare (nada se o player já foi liberado)
    public static void startPlaybackTV(PlayerActivityTV activity, OkHttpDataSource.Factory factory, String mimeType) {
        // exoPlayer is null once onDestroy has released it, and a factory other than the current
        // one comes from an earlier startNewStream. For example, switching A then B quickly: A's
        // late callback carries A's factory and is ignored, so B's source stays.
        if (activity.exoPlayer != null && factory == activity.dataSourceFactory) {
            activity.exoPlayer.setMediaSource(PlayerActivity.buildMediaSource(Uri.parse(activity.streamUrl), factory, mimeType));
            activity.exoPlayer.prepare();
        }
    }

    /**
     * The loading view by playback state and the retry rule of the phone player: three retries
     * 5 s apart, then the failure message; reaching READY resets the count.
     */
    static final class RetryListener implements Player.Listener {
        private final PlayerActivityTV activity;

        RetryListener(PlayerActivityTV activity) {
            this.activity = activity;
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // Buffering shows the loading view; it stays until READY or a final failure hides it.
            if (state == Player.STATE_BUFFERING) activity.loadingView.setVisibility(View.VISIBLE);
            if (state == Player.STATE_READY) {
                activity.loadingView.setVisibility(View.GONE);
                // READY clears the count and any pending retry, so a later error starts again at
                // attempt 1 of 3.
                activity.retryCount = 0;
                activity.handler.removeCallbacks(activity.retryRunnable);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // No retry, toast or post once the activity is going away.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            // Errors one to three each raise the count, toast 1/3, 2/3, 3/3 and schedule
            // retryRunnable in 5 s; a fourth error before READY hides the loading view, shows the
            // failure toast and resets the count to 0, so a later error starts over.
            if (activity.retryCount < 3) {
                activity.retryCount++;
                Toast.makeText(activity, "Erro na reprodução. Tentando novamente (" + activity.retryCount + "/3)", Toast.LENGTH_SHORT).show();
                activity.handler.postDelayed(activity.retryRunnable, 5000L);
                return;
            }
            activity.loadingView.setVisibility(View.GONE);
            Toast.makeText(activity, "Falha na reprodução após 3 tentativas", Toast.LENGTH_SHORT).show();
            activity.retryCount = 0;
        }
    }

    // ====== listas ======

    private void loadLists() {
        // Runs on the executor; the categories are copied into a new list and posted with code 1
        // when empty and 0 otherwise.
        ArrayList<LiveCategory> liveCategories = new ArrayList<>(AppDatabase.getInstance(this).liveCategoryDao().getAll());
        runOnUiThread(new PlayerTvListRunnable(this, liveCategories, liveCategories.isEmpty() ? 1 : 0));
        // Same thread, after the categories are posted, for the category from the intent or the
        // last click.
        loadChannels(categoryId);
    }

    private void loadChannels(String category) {
        // The result is copied into a new ArrayList that only the posted runnable holds.
        runOnUiThread(new MultiTaskRunnable(3, this, new ArrayList<>(PlayerActivity.liveChannelsOf(this, category))));
    }

    public static void applyChannelListTV(PlayerActivityTV activity, ArrayList list) {
        activity.channelsAdapter.updateData(list);
        // Selected again by stream id after each update, since positions in the new list differ
        // from the old one.
        activity.channelsAdapter.selectByStreamId(activity.channel.getStream_id());
    }

    public static void runFirstListTask(PlayerActivityTV activity, List list) {
        PlayerActivity.fillCategories(activity.categories, activity.categoriesAdapter, list, activity.categoryId);
        // The category column is made visible once it has been filled.
        activity.rvCategories.setVisibility(View.VISIBLE);
    }

    public static void runSecondListTask(PlayerActivityTV activity, List list) {
        // Hiding the column also turns off Left in handleKeyEvent, which moves focus there only
        // while it is VISIBLE.
        activity.rvCategories.setVisibility(View.GONE);
    }

    @Override
    public void CategoryClickListener(LiveCategory category, int index) {
        // Updated on the UI thread, so it always names the most recently clicked category.
        categoryId = category.getCategory_id();
        // Browsing categories counts as activity, keeping the overlay open.
        restartDismissTimer();
        // The lambda captures this category's id rather than the field, so a quick second click
        // cannot change what this task loads; loads run in click order.
        executor.execute(() -> loadChannels(category.getCategory_id()));
        // Focus moves to the channel list right away, before the new channels arrive.
        rvChannels.requestFocus();
    }

    // canal liberado pelo adapter (categoria sem bloqueio, ou PIN/digital certos)
    @Override
    public void CanaisClickListener(LiveChannel liveChannel) {
        runOnUiThread(new PlayerTvChannelRunnable(this, liveChannel, 0));
    }

    public static void runFirstChannelTask(PlayerActivityTV activity, LiveChannel liveChannel) {
        activity.channelsOverlay.setVisibility(View.GONE);
        // Full stream URLs are compared, so choosing the channel already playing only closes the
        // overlay, without stopping or rebuffering.
        if (!Objects.equals(Utils.getLiveStream(activity, liveChannel.getStream_id()), activity.streamUrl)) {
            activity.startNewStream(liveChannel);
        }
    }

    // EPG agora/próximo do canal, de novo a cada minuto
    public static void runSecondChannelTask(PlayerActivityTV activity, LiveChannel liveChannel) {
        PlayerActivity.showEpg(activity, liveChannel, activity.programName, activity.programTime, activity.pbProgram, activity.programNextName);
        // The previous refresh is removed before a new one bound to this channel is posted, so
        // after a switch the old channel's refresh never runs.
        activity.handler.removeCallbacks(activity.epgRunnable);
        activity.epgRunnable = new PlayerTvChannelRunnable(activity, liveChannel, 1);
        // The new post is built with code 1 for this channel and fires after 60000 ms (one
        // minute).
        activity.handler.postDelayed(activity.epgRunnable, 60000);
    }

    private void restartDismissTimer() {
        // Remove-then-post keeps a single pending dismiss, so the overlay closes 10 s after the
        // latest restart, not the first.
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 10000);
    }

    // ====== teclas ======

    /**
     * Keys in the channel list: Left goes to the categories, Back closes the overlay; any key
     * restarts its 10 s timer.
     */
    public static boolean handleKeyEvent(PlayerActivityTV activity, KeyEvent event) {
        // Restarted before the action check, so both the down and up events of a press count as
        // activity.
        activity.restartDismissTimer();
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && activity.rvCategories.getVisibility() == View.VISIBLE) {
            activity.rvCategories.requestFocus();
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            runSecondTask(activity);
            return true;
        }
        return false;
    }

    /**
     * Before the views: with the overlay open, Back closes it. Otherwise OK opens the channels
     * (unless a control button has the focus), Up/Down show the controls with the program info,
     * and the media keys pause and play.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up events pass through untouched; only key-down events are handled here.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event);
        if (channelsOverlay.getVisibility() == View.VISIBLE) {
            // With the overlay open, every key except Back is dispatched normally, so D-pad
            // movement inside the lists works as usual.
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
            runSecondTask(this);
            return true;
        }
        boolean controlsShown = playerView.isControllerFullyVisible();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // break leads to super.dispatchKeyEvent, which delivers OK to the focused Button
                // so its own click fires.
                if (controlsShown && getWindow().getDecorView().findFocus() instanceof Button) break;
                // Posted rather than run inline, so the action runs after this key event has
                // finished dispatching.
                handler.post(new PlayerTvActionRunnable(this, 4));
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Once the controls are visible, Up and Down are dispatched normally to move among
                // them.
                if (controlsShown) break;
                handler.post(new PlayerTvActionRunnable(this, 9));
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                handler.post(new PlayerTvActionRunnable(this, 5));
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                handler.post(new PlayerTvActionRunnable(this, 6));
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Chooses code 5 while playing and 6 otherwise, from the state at the moment of
                // the press.
                handler.post(new PlayerTvActionRunnable(this, exoPlayer.isPlaying() ? 5 : 6));
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // ====== ações (PlayerTvActionRunnable) ======

    // nova tentativa: o mesmo stream preparado de novo
    public static void runFirstTask(PlayerActivityTV activity) {
        // prepare() reuses the media source already set, so the same URL is retried without a new
        // MIME lookup.
        if (activity.exoPlayer != null) {
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.exoPlayer.prepare();
        }
    }

    // fecha o overlay
    public static void runSecondTask(PlayerActivityTV activity) {
        // Cancelling the pending dismiss and moving focus to the player view keeps focus off a
        // hidden list.
        activity.handler.removeCallbacks(activity.dismissRunnable);
        activity.channelsOverlay.setVisibility(View.GONE);
        activity.playerView.requestFocus();
    }

    // esconde os controles
    public static void runThirdTask(PlayerActivityTV activity) {
        activity.playerView.hideController();
    }

    // foco no canal que toca (ou na lista)
    public static void runFourthTask(PlayerActivityTV activity) {
        // A null holder, as for a row not laid out yet or a position of -1, makes focus fall back
        // to the list itself.
        RecyclerView.ViewHolder holder = activity.rvChannels.findViewHolderForAdapterPosition(activity.playingPosition());
        if (holder != null) holder.itemView.requestFocus();
        else activity.rvChannels.requestFocus();
    }

    // abre o overlay de canais, no canal que toca
    public static void runFifthTask(PlayerActivityTV activity) {
        activity.playerView.hideController();
        activity.channelsOverlay.setVisibility(View.VISIBLE);
        // Math.max clamps -1 (playing channel not in the current list) to 0, so the list scrolls
        // to its top instead.
        activity.rvChannels.scrollToPosition(Math.max(0, activity.playingPosition()));
        // The focus step is posted with code 3, so it runs after this method and the scroll
        // request have returned.
        activity.handler.post(new PlayerTvActionRunnable(activity, 3));
        activity.restartDismissTimer();
    }

    /**
     * Linear scan by stream id; for ids "10", "12", "15" with "12" playing it returns 1, and a
     * category without the channel gives -1.
     */
    private int playingPosition() {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getStream_id().equals(channel.getStream_id())) return i;
        }
        return -1;
    }

    public static void runSixthTask(PlayerActivityTV activity) {
        activity.exoPlayer.pause();
    }

    public static void runSeventhTask(PlayerActivityTV activity) {
        activity.exoPlayer.play();
    }

    // fecha o player
    public static void runEighthTask(PlayerActivityTV activity) {
        activity.finish();
    }

    // tamanho do vídeo: ajustar, preencher, zoom
    public static void runNinthTask(PlayerActivityTV activity) {
        PlayerActivity.nextResizeMode(activity.playerView);
    }

    // mostra os controles com o EPG
    public static void runTenthTask(PlayerActivityTV activity) {
        activity.playerView.showController();
    }

    // ====== controles (PlayerTvClickListener) ======

    public static void onFirstControlClick(PlayerActivityTV activity, View view) {
        runFifthTask(activity);
    }

    public static void onSecondControlClick(PlayerActivityTV activity, View view) {
        // The track dialog opens only when willHaveContent reports something to choose; otherwise
        // the click does nothing.
        if (TrackSelectionDialog.willHaveContent(activity.exoPlayer)) {
            TrackSelectionDialog.createForPlayer(activity, activity.exoPlayer, null).show();
        }
    }

    public static void onThirdControlClick(PlayerActivityTV activity, View view) {
        runNinthTask(activity);
    }

    public static void onFourthControlClick(PlayerActivityTV activity, View view) {
        runEighthTask(activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses without releasing, so returning keeps the prepared stream; exoPlayer is null on
        // the external-player path.
        if (exoPlayer != null) exoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending retry, dismiss, EPG refresh and posted key action before the player
        // is released.
        handler.removeCallbacksAndMessages(null);
        // shutdown accepts no new loads but lets one already queued finish.
        executor.shutdown();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        if (exoPlayer != null) {
            exoPlayer.release();
            // Nulling the field is what the null checks in startPlaybackTV, runFirstTask and
            // onStop rely on.
            exoPlayer = null;
        }
    }
}
