/*
 * Plays a live channel on a phone with Media3. onCreate reads the channel and category from the
 * intent and may hand the stream to another app. Otherwise it builds the player, the overlay lists
 * and the OkHttp data source, then calls startNewStream. startNewStream resets the retry state,
 * stops the player and starts an asynchronous type lookup, and fills the EPG now/next views
 * alongside. Channel and category lists are read from the Room database on a single background
 * executor and posted back to the UI thread. A channel click reads its category lock in the
 * background, then switches at once or asks for biometrics or the PIN. Static helpers that take
 * the activity give the runnables, listeners and callbacks access to its private state. One
 * main-looper Handler carries the retry, EPG and overlay timers, and onDestroy clears all of them.
 */
package com.torvotra.netplay;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.torvotra.netplay.adapter.player.CanaisAdapterPlayerTV;
import com.torvotra.netplay.adapter.player.LiveCatPlayerAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.epg.EpgCacheManager;
import com.torvotra.netplay.epg.models.EpgProgram;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.BrightnessMonitor;
import com.torvotra.netplay.utils.DoHClient;
import com.torvotra.netplay.utils.MimeTypeChecker;
import com.torvotra.netplay.utils.TrackSelectionDialog;
import com.torvotra.netplay.utils.Utils;
import com.torvotra.netplay.utils.Utils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Player de canais ao vivo (celular). Aberto por Utils.initializePlayer / Utils.loadAction com os
 * extras "channel" e "categoryId". Monta o endereço do canal pela playlist e por "format_stream",
 * descobre o tipo (MimeTypeChecker, PlayerMimeCallback) e toca com Media3 por OkHttp ("user_agent",
 * DoH conforme "app_doh"). O listener do player (PlayerStateListener) mostra o carregamento e tenta
 * de novo três vezes. Tem as listas de canais e categorias com a checagem parental ao trocar de
 * canal (PlayerBiometricCallback ou PIN), o EPG agora/próximo e os controles (play/pause, tamanho,
 * tela cheia, faixas, picture-in-picture).
 * Com "player_default" = 1 o stream vai para outro app.
 * Sem classes anônimas: o listener, o retorno do tipo e a biometria ficam nos arquivos ao lado.
 */
public class PlayerActivity extends AppCompatActivity implements CanaisListener, CategoryListener {

    /**
     * Action of the picture-in-picture broadcast. updatePictureInPictureActions builds it,
     * onPictureInPictureModeChanged registers a filter for it, and PlayerReceiver tells it apart
     * from "LIVE_STARTED".
     */
    static final String ACTION_MEDIA_CONTROL = "media_control";
    /**
     * Int extra on that broadcast: 1 when the action is play, 2 when it is pause, as enterPip
     * chooses.
     */
    static final String EXTRA_CONTROL_TYPE = "control_type";

    /**
     * Always this activity. It is handed to PlayerBiometricCallback as its Context.
     */
    Context context;
    /**
     * Set to null by releasePlayer and onDestroy, so the helpers that can run after those check
     * for null before using it.
     */
    ExoPlayer exoPlayer;

    private SharedPreferences preferences;
    private PlayerView playerView;
    private View loadingView;
    private View controlsLayout;
    private TextView streamTitle;
    private TextView programName;
    private TextView programTime;
    private TextView programNextName;
    private ProgressBar pbProgram;
    private ProgressBar brightnessBar;
    private RecyclerView rvChannels;
    private RecyclerView rvCategories;
    private CanaisAdapterPlayerTV channelsAdapter;
    private LiveCatPlayerAdapter categoriesAdapter;
    private final List<LiveCategory> categories = new ArrayList<>();

    private LiveChannel channel;
    /**
     * Channel waiting for the parental decision. runFirstChannelTask sets it on the UI thread
     * right before runFirstFlagTask reads it, and a later click overwrites it.
     */
    private LiveChannel pendingChannel;
    private String categoryId;
    /**
     * Address of the stream now playing. runSecondChannelTask and the biometric callback compare
     * against it, so choosing the same channel again does not restart playback.
     */
    private String streamUrl;
    /**
     * Built once in onCreate and reused for every channel this activity plays.
     */
    private OkHttpDataSource.Factory dataSourceFactory;
    private BrightnessMonitor brightnessMonitor;
    /**
     * One receiver instance is registered twice. It is registered with the local broadcast manager
     * for "LIVE_STARTED" for the activity's whole life. It is also registered with the system for
     * the PiP action, but only while in picture-in-picture.
     */
    private final PlayerReceiver receiver = new PlayerReceiver(this);

    /**
     * Retries used on the current stream. startNewStream resets it to 0, and PlayerStateListener
     * reads and writes it through getRetryCount and setRetryCount.
     */
    private int retryCount = 0;
    /**
     * Main-looper handler that carries the retry, EPG refresh and overlay dismiss timers, plus the
     * key and PiP posts. onDestroy removes everything queued on it.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * The runnables are created once so removeCallbacks can cancel the exact instance that was
     * posted. A new instance per post could not be cancelled this way.
     */
    private final Runnable retryRunnable = new PlayerActionRunnable(this, 9);
    private final Runnable progressRunnable = new PlayerActionRunnable(this, 5);
    private final Runnable dismissRunnable = new PlayerActionRunnable(this, 12);
    /**
     * A single thread, so database work runs one task at a time in submission order: the list
     * load, category loads and lock checks.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferences = getSharedPreferences("netplay", MODE_PRIVATE);
        // The "channel" extra is required: the next line reads its stream id before anything else.
        channel = (LiveChannel) getIntent().getSerializableExtra("channel");
        categoryId = getIntent().getStringExtra("categoryId");
        // Checked before setContentView. With "player_default" 1 the activity has already
        // finished, so no layout, player or receiver is created.
        if (openInExternalPlayer(this, Utils.getLiveStream(this, channel.getStream_id()))) return;
        setContentView(R.layout.activity_player_live_mobile);

        playerView = findViewById(R.id.PlayerView);
        loadingView = findViewById(R.id.container_loading);
        controlsLayout = findViewById(R.id.container_channels);
        brightnessBar = findViewById(R.id.verticalProgressBar);
        streamTitle = findViewById(R.id.stream_title);
        programName = findViewById(R.id.program_name);
        programTime = findViewById(R.id.program_time);
        programNextName = findViewById(R.id.program_next_name);
        pbProgram = findViewById(R.id.pb_program);
        findViewById(R.id.btn_back_player).setOnClickListener(new PlayerControlClickListener(this, 0));
        findViewById(R.id.btn_pip).setOnClickListener(new PlayerControlClickListener(this, 1));
        findViewById(R.id.btn_resize_video).setOnClickListener(new PlayerControlClickListener(this, 2));
        findViewById(R.id.btn_open_channels).setOnClickListener(new PlayerControlClickListener(this, 3));
        findViewById(R.id.img_setting).setOnClickListener(new PlayerControlClickListener(this, 4));
        findViewById(R.id.btn_fullscreen).setOnClickListener(new PlayerControlClickListener(this, 5));
        findViewById(R.id.btn_playpause).setOnClickListener(new PlayerControlClickListener(this, 6));
        // The PiP button is hidden where Utils.isPiPSupported says no. enterPip checks the same
        // condition again before acting.
        findViewById(R.id.btn_pip).setVisibility(Utils.isPiPSupported(this) ? View.VISIBLE : View.GONE);

        // listas do overlay: o próprio player faz a checagem parental ao trocar de canal
        rvCategories = findViewById(R.id.rv_categories_landscape);
        rvCategories.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list instance that fillCategories later clears, refills and
        // notifies in place.
        categoriesAdapter = new LiveCatPlayerAdapter(this, categories, this);
        rvCategories.setAdapter(categoriesAdapter);
        rvChannels = findViewById(R.id.rv_canais_landscape);
        rvChannels.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty. applyChannelList fills it once the background load posts the database
        // result.
        channelsAdapter = new CanaisAdapterPlayerTV(this, new ArrayList<>(), this);
        // The adapter is told the category is unlocked and to show the parental indicator. The
        // real lock check happens when a channel is clicked, in runFirstChannelTask.
        channelsAdapter.setCatUnlocked(true);
        channelsAdapter.setParentalIndicator(true);
        rvChannels.setAdapter(channelsAdapter);

        exoPlayer = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(exoPlayer);
        exoPlayer.addListener(new PlayerStateListener(this));
        // With play-when-ready set once here, each newly prepared stream starts by itself, without
        // a play call per channel.
        exoPlayer.setPlayWhenReady(true);
        dataSourceFactory = buildDataSourceFactory(this);
        // Each brightness reading, as a percent, moves the vertical bar.
        brightnessMonitor = new BrightnessMonitor(this, percent -> brightnessBar.setProgress(percent));
        // A "LIVE_STARTED" local broadcast reaches PlayerReceiver's non-PiP branch, which posts
        // PlayerActionRunnable code 0.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("LIVE_STARTED"));

        // Playback starts before the lists exist. applyChannelList marks this channel once the
        // channel list arrives.
        startNewStream(channel);
        // The database reads stay off the main thread. loadLists posts its results back with
        // runOnUiThread.
        executor.execute(this::loadLists);
    }

    // ====== fonte de mídia, compartilhada com os outros players ======

    /**
     * OkHttp source with the app's client (DoH as "app_doh" says) and the "user_agent" setting
     * (Media3's default agent for the app when none is set).
     */
    public static OkHttpDataSource.Factory buildDataSourceFactory(Context context) {
        // The preference is read on every call, so a changed "user_agent" only affects factories
        // built afterwards, not one already held.
        String userAgent = context.getSharedPreferences("netplay", MODE_PRIVATE)
                .getString("user_agent", Util.getUserAgent(context, context.getString(R.string.app_name)));
        return new OkHttpDataSource.Factory(DoHClient.createClient(context)).setUserAgent(userAgent);
    }

    /**
     * Type by the address's extension: HLS for .m3u8, null (progressive) otherwise.
     */
    public static String mimeTypeOf(Uri uri) {
        return Util.inferContentType(uri) == C.CONTENT_TYPE_HLS ? MimeTypes.APPLICATION_M3U8 : null;
    }

    /**
     * HLS source for an HLS type, progressive source (TS, MP4 ...) for anything else.
     */
    public static MediaSource buildMediaSource(Uri uri, DataSource.Factory factory, String mimeType) {
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // Both the Media3 HLS constant and the Apple HLS type match, ignoring case. A checker that
        // returns either one gets an HLS source, while null or any other type falls through to
        // progressive.
        if (MimeTypes.APPLICATION_M3U8.equalsIgnoreCase(mimeType) || "application/vnd.apple.mpegurl".equalsIgnoreCase(mimeType)) {
            return new HlsMediaSource.Factory(factory).createMediaSource(mediaItem);
        }
        return new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem);
    }

    /**
     * "player_default" 1: the stream goes to another app (chooser) and this player closes.
     */
    public static boolean openInExternalPlayer(Activity activity, String url) {
        // An unset preference counts as 0, so only the exact value 1 sends the stream elsewhere.
        if (activity.getSharedPreferences("netplay", MODE_PRIVATE).getInt("player_default", 0) != 1) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
        // The activity finishes here. A caller that gets true must return at once, as onCreate
        // does.
        activity.finish();
        return true;
    }

    // ====== acessos usados por PlayerStateListener, PlayerMimeCallback e PlayerBiometricCallback ======

    public static int getRetryCount(PlayerActivity activity) {
        // These static accessors read the activity's live fields each time, so helpers always see
        // the current retry count, views and stream address.
        return activity.retryCount;
    }

    public static void setRetryCount(PlayerActivity activity, int count) {
        activity.retryCount = count;
    }

    public static Handler getRetryHandler(PlayerActivity activity) {
        return activity.retryHandler;
    }

    public static Runnable getRetryRunnable(PlayerActivity activity) {
        return activity.retryRunnable;
    }

    public static View getLoadingView(PlayerActivity activity) {
        return activity.loadingView;
    }

    public static View getControlsLayout(PlayerActivity activity) {
        return activity.controlsLayout;
    }

    public static String getStreamUrl(PlayerActivity activity) {
        return activity.streamUrl;
    }

    public static String detectMimeType(PlayerActivity activity, Uri uri) {
        // The activity argument is not used; the type comes only from the address, through
        // mimeTypeOf.
        return mimeTypeOf(uri);
    }

    public static MediaSource createMediaSource(PlayerActivity activity, Uri uri, OkHttpDataSource.Factory factory, String mimeType) {
        return buildMediaSource(uri, factory, mimeType);
    }

    // ====== stream ======

    /**
     * Plays the channel: its address, a fresh retry budget, the loading view, then the type check
     * ($22 sets the source and prepares). Also marks it in the list and loads its EPG.
     */
    void startNewStream(LiveChannel liveChannel) {
        // The field is updated first, so applyChannelList and updateProgress use the new channel
        // from this point on.
        channel = liveChannel;
        streamUrl = Utils.getLiveStream(this, liveChannel.getStream_id());
        // The budget is reset and any pending retry cancelled, so a retry scheduled for the
        // previous channel cannot fire during the new lookup.
        retryCount = 0;
        retryHandler.removeCallbacks(retryRunnable);
        // The old stream stops before the asynchronous type lookup, so it does not keep playing
        // while the new source is resolved.
        exoPlayer.stop();
        loadingView.setVisibility(View.VISIBLE);
        streamTitle.setText(liveChannel.getName());
        channelsAdapter.selectByStreamId(liveChannel.getStream_id());
        // The lookup finishes outside this method, with the shared data source factory. The player
        // is not prepared here.
        MimeTypeChecker.getMimeTypeFromUrl(streamUrl, new PlayerMimeCallback(this, dataSourceFactory));
        showEpg(this, liveChannel, programName, programTime, pbProgram, programNextName);
    }

    // ====== EPG ======

    /**
     * Now/next of the channel from the EPG cache: the current program's title, hours and progress,
     * then the one that starts after it. Channels without an EPG id show no program.
     */
    public static void showEpg(Context context, LiveChannel channel, TextView name, TextView time, ProgressBar progress, TextView nextName) {
        // The placeholders are reset first. A channel without an EPG id, an empty result or a
        // failed lookup then shows "Sem informação" instead of the previous channel's program.
        name.setText("Sem informação");
        time.setText("");
        progress.setProgress(0);
        nextName.setText("");
        String epgId = channel.getEpg_channel_id();
        // Both a null id and an empty id skip the cache lookup.
        if (epgId == null || epgId.isEmpty()) return;
        // The cast requires the application object to be NetPlayApp.
        EpgCacheManager epg = NetPlayApp.getEpgCacheManager((NetPlayApp) context.getApplicationContext());
        epg.getCurrentProgram(epgId, new EpgViews(epg, epgId, name, time, progress, nextName));
    }

    /** Fills the now views and asks for the program after it; with no manager it is that "next" answer. */
    static final class EpgViews implements EpgCacheManager.EpgProgramCallback {
        /**
         * Also marks which stage this callback is: non-null means the current program, null means
         * the next program.
         */
        private final EpgCacheManager epg;
        private final String epgId;
        private final TextView name, time, nextName;
        private final ProgressBar progress;

        EpgViews(EpgCacheManager epg, String epgId, TextView name, TextView time, ProgressBar progress, TextView nextName) {
            this.epg = epg;
            this.epgId = epgId;
            this.name = name;
            this.time = time;
            this.progress = progress;
            this.nextName = nextName;
        }

        @Override
        public void onProgramLoaded(EpgProgram program) {
            // No program leaves the placeholders set by showEpg.
            if (program == null) return;
            if (epg == null) {
                nextName.setText(program.getTitle());
                return;
            }
            // The formatter is created per call and uses the default time zone. For example, a
            // program starting at 20:00 and ending at 21:30 local time shows as "20:00 - 21:30".
            SimpleDateFormat hours = new SimpleDateFormat("HH:mm", Locale.getDefault());
            name.setText(program.getTitle());
            time.setText(hours.format(new Date(program.getStart())) + " - " + hours.format(new Date(program.getEnd())));
            progress.setProgress(program.getProgressPercentage());
            // the cache's lookup covers both ends of a program: 1 ms after this one is the next
            epg.getNextProgram(epgId, program.getEnd() + 1, new EpgViews(null, epgId, name, time, progress, nextName));
        }

        /**
         * Errors are ignored, so the views keep whatever the earlier step wrote.
         */
        @Override
        public void onError(Exception e) {
        }
    }

    // ====== listas ======

    // em segundo plano: categorias e canais da categoria aberta (todos quando não há categoria)
    private void loadLists() {
        // Runs on the executor, so the Room queries do not block the UI.
        AppDatabase db = AppDatabase.getInstance(this);
        ArrayList<LiveCategory> liveCategories = new ArrayList<>(db.liveCategoryDao().getAll());
        // The list is copied and posted to the UI thread. The runnable's mode is 1 when no
        // category exists and 0 otherwise.
        runOnUiThread(new PlayerListRunnable(this, liveCategories, liveCategories.isEmpty() ? 1 : 0));
        // The channels come after the categories on the same background thread, for the category
        // from the intent, or all channels when it is null.
        loadChannels(categoryId);
    }

    private void loadChannels(String category) {
        // liveChannelsOf is evaluated before the post, on the calling thread. The caller must
        // therefore be off the main thread, and only the finished list reaches the UI thread.
        runOnUiThread(new MultiTaskRunnable(2, this, liveChannelsOf(this, category)));
    }

    /** The channels of a category, all of them when there is none (runs off the main thread). */
    public static List<LiveChannel> liveChannelsOf(Context context, String category) {
        AppDatabase db = AppDatabase.getInstance(context);
        // Only null means all channels. An empty string still goes to the by-category query.
        return category == null ? db.liveChannelDao().getAll() : db.liveChannelDao().getChannelsByCategoryId(category);
    }

    public static void applyChannelList(PlayerActivity activity, List list) {
        activity.channelsAdapter.updateData(list);
        // After the data is replaced, the playing channel is selected again, so the highlight
        // survives each reload.
        activity.channelsAdapter.selectByStreamId(activity.channel.getStream_id());
    }

    public static void showTrackList(PlayerActivity activity, ArrayList list) {
        // Despite its name, this fills and shows the category list.
        fillCategories(activity.categories, activity.categoriesAdapter, list, activity.categoryId);
        activity.rvCategories.setVisibility(View.VISIBLE);
    }

    /** Puts the loaded categories in the list and marks the open one. */
    public static void fillCategories(List<LiveCategory> categories, LiveCatPlayerAdapter adapter, List<LiveCategory> loaded, String categoryId) {
        // The list is changed in place because the adapter holds this same instance.
        categories.clear();
        categories.addAll(loaded);
        for (int i = 0; i < categories.size(); i++) {
            // With several matches the last one stays selected. A null categoryId matches nothing,
            // so no row is marked.
            if (categories.get(i).getCategory_id().equals(categoryId)) adapter.setSelectedPosition(i);
        }
        adapter.notifyDataSetChanged();
    }

    public static void hideTrackList(PlayerActivity activity, ArrayList list) {
        // Hides the category list; the list argument is not read.
        activity.rvCategories.setVisibility(View.GONE);
    }

    @Override
    public void CategoryClickListener(LiveCategory category, int index) {
        categoryId = category.getCategory_id();
        // The 10 s dismiss countdown restarts on each category click, so the overlay stays open
        // while the user browses.
        retryHandler.removeCallbacks(dismissRunnable);
        retryHandler.postDelayed(dismissRunnable, 10000);
        // The category's channels are read on the executor, and applyChannelList shows them once
        // posted back.
        executor.execute(() -> loadChannels(category.getCategory_id()));
    }

    /**
     * Zapping: the lock of the channel's category is read in the background (PlayerChannelRunnable
     * 0), then PlayerFlagRunnable 0 switches at once or asks for the fingerprint or the PIN first.
     */
    @Override
    public void CanaisClickListener(LiveChannel liveChannel) {
        executor.execute(new PlayerChannelRunnable(this, liveChannel, 0));
    }

    public static void runFirstChannelTask(PlayerActivity activity, LiveChannel liveChannel) {
        // Runs on the executor. A channel counts as locked when its category is in the parental
        // table.
        boolean locked = AppDatabase.getInstance(activity).parentalLivesDao().categoryExists(liveChannel.getCategory_id());
        activity.runOnUiThread(() -> {
            // pendingChannel is set and the flag runnable runs right away on the UI thread, so
            // runFirstFlagTask reads this same channel.
            activity.pendingChannel = liveChannel;
            new PlayerFlagRunnable(activity, locked, 0).run();
        });
    }

    public static void runFirstFlagTask(PlayerActivity activity, boolean locked) {
        LiveChannel liveChannel = activity.pendingChannel;
        if (!locked) {
            runSecondChannelTask(activity, liveChannel);
        } else if (activity.preferences.getBoolean("use_fingerprint", false)
                && BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
            // Biometrics are only offered when "use_fingerprint" is on and strong biometrics can
            // authenticate; otherwise the PIN dialog opens directly.
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Autenticação Biométrica")
                    .setSubtitle("Toque no sensor de biometria")
                    .setNegativeButtonText("Digitar PIN")
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .build();
            // No VOD or series is given. If biometrics fail, the callback opens the PIN dialog for
            // this same channel.
            new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                    new PlayerBiometricCallback(activity, activity, liveChannel, null, null, activity.context)).authenticate(promptInfo);
        } else {
            activity.showPinDialog(activity, liveChannel, null, null);
        }
    }

    // canal liberado: fecha o overlay e troca, se for outro stream
    public static void runSecondChannelTask(PlayerActivity activity, LiveChannel liveChannel) {
        // The overlay is closed first. Passing true also hides the player's controller.
        if (activity.controlsLayout.getVisibility() == View.VISIBLE) {
            activity.toggleLayoutVisibility(true);
        }
        // Built addresses are compared, so picking the channel already playing only closes the
        // overlay.
        if (!Objects.equals(Utils.getLiveStream(activity, liveChannel.getStream_id()), activity.streamUrl)) {
            activity.startNewStream(liveChannel);
        }
    }

    /**
     * The PIN dialog; the right PIN lets the channel through (PlayerChannelRunnable 1).
     */
    void showPinDialog(FragmentActivity activity, LiveChannel liveChannel, Vod vod, Series series) {
        // A correct PIN yields the channel, which goes through PlayerChannelRunnable code 1 on the
        // UI thread.
        Utils2.showPinDialog(activity, liveChannel, vod, series, c -> runOnUiThread(new PlayerChannelRunnable(this, c, 1)), null, null);
    }

    /**
     * Shows or hides the overlay with the lists; a shown overlay closes by itself after 10 s.
     */
    void toggleLayoutVisibility(boolean hideController) {
        // The pending dismiss is cancelled in both branches, so an old timer cannot close an
        // overlay that was just shown.
        retryHandler.removeCallbacks(dismissRunnable);
        if (controlsLayout.getVisibility() == View.VISIBLE) {
            controlsLayout.setVisibility(View.GONE);
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
            // Focus moves to the channel list so keys act on it at once.
            rvChannels.requestFocus();
            retryHandler.postDelayed(dismissRunnable, 10000);
        }
        if (hideController) hideControls(this);
    }

    // ====== ações (PlayerActionRunnable) ======

    public static void releasePlayer(PlayerActivity activity) {
        // The null check makes a second call skip the release and only finish.
        if (activity.exoPlayer != null) {
            activity.exoPlayer.release();
            activity.exoPlayer = null;
        }
        activity.finish();
    }

    public static void pausePlayback(PlayerActivity activity) {
        activity.exoPlayer.pause();
    }

    public static void resumePlayback(PlayerActivity activity) {
        activity.exoPlayer.play();
    }

    public static void hideControls(PlayerActivity activity) {
        activity.playerView.hideController();
    }

    public static void showControls(PlayerActivity activity) {
        activity.playerView.showController();
    }

    // EPG de novo a cada minuto (programa e progresso)
    public static void updateProgress(PlayerActivity activity) {
        showEpg(activity, activity.channel, activity.programName, activity.programTime, activity.pbProgram, activity.programNextName);
        // Posts progressRunnable again in 60 s. Each run schedules the next one until
        // stopPlaybackTimer removes it.
        activity.retryHandler.postDelayed(activity.progressRunnable, 60000);
    }

    public static void seekForward(PlayerActivity activity) {
        activity.exoPlayer.seekForward();
    }

    public static void seekBackward(PlayerActivity activity) {
        activity.exoPlayer.seekBack();
    }

    public static void toggleFullscreen(PlayerActivity activity) {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The current orientation decides: landscape goes to portrait, anything else goes to
        // landscape on either side. The requested orientation then stays fixed instead of
        // following the device.
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    // nova tentativa depois de um erro ($21): prepara o mesmo stream outra vez
    public static void onRetryClick(PlayerActivity activity) {
        // The media already set is prepared again. retryCount is not changed here.
        if (activity.exoPlayer != null) {
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.exoPlayer.prepare();
        }
    }

    public static void startPlaybackTimer(PlayerActivity activity) {
        // Removing before posting means repeated onResume calls never queue two refresh timers.
        activity.retryHandler.removeCallbacks(activity.progressRunnable);
        activity.retryHandler.postDelayed(activity.progressRunnable, 60000);
    }

    public static void stopPlaybackTimer(PlayerActivity activity) {
        activity.retryHandler.removeCallbacks(activity.progressRunnable);
    }

    public static void dismissOverlay(PlayerActivity activity) {
        // Only hides the overlay. A pending dismiss timer is left as it is.
        activity.controlsLayout.setVisibility(View.GONE);
    }

    // ====== controles (PlayerControlClickListener) ======

    // voltar
    public static void onFirstControlClick(PlayerActivity activity, View view) {
        activity.finish();
    }

    // picture-in-picture
    public static void onSecondControlClick(PlayerActivity activity, View view) {
        activity.enterPip();
    }

    // tamanho do vídeo: ajustar, preencher, zoom
    public static void onThirdControlClick(PlayerActivity activity, View view) {
        // For example, FIT becomes FILL and the toast reads "Preencher".
        int mode = nextResizeMode(activity.playerView);
        Toast.makeText(activity, mode == AspectRatioFrameLayout.RESIZE_MODE_FIT ? "Ajustar"
                : mode == AspectRatioFrameLayout.RESIZE_MODE_FILL ? "Preencher" : "Zoom", Toast.LENGTH_SHORT).show();
    }

    /** Fit, fill, zoom, fit ...: sets the next one and returns it. */
    public static int nextResizeMode(PlayerView playerView) {
        // Any mode other than FIT or FILL, zoom included, goes back to FIT.
        int mode = playerView.getResizeMode();
        int next = mode == AspectRatioFrameLayout.RESIZE_MODE_FIT ? AspectRatioFrameLayout.RESIZE_MODE_FILL
                : mode == AspectRatioFrameLayout.RESIZE_MODE_FILL ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                : AspectRatioFrameLayout.RESIZE_MODE_FIT;
        playerView.setResizeMode(next);
        return next;
    }

    // canais
    public static void onFourthControlClick(PlayerActivity activity, View view) {
        activity.toggleLayoutVisibility(true);
    }

    // faixas de áudio, legenda e vídeo
    public static void onFifthControlClick(PlayerActivity activity, View view) {
        // The dialog only opens when it would list tracks; otherwise a toast says none are
        // available.
        if (TrackSelectionDialog.willHaveContent(activity.exoPlayer)) {
            TrackSelectionDialog.createForPlayer(activity, activity.exoPlayer, null).show();
        } else {
            Toast.makeText(activity, "Nenhuma faixa disponível", Toast.LENGTH_SHORT).show();
        }
    }

    // tela cheia
    public static void onSixthControlClick(PlayerActivity activity, View view) {
        toggleFullscreen(activity);
    }

    // play/pause
    public static void onSeventhControlClick(PlayerActivity activity, View view) {
        if (activity.exoPlayer.isPlaying()) pausePlayback(activity);
        else resumePlayback(activity);
    }

    // ====== picture-in-picture ======

    private void enterPip() {
        if (Utils.isPiPSupported(this)) {
            // The PiP button offers the opposite of the current state. A playing stream gets the
            // pause icon with control 2, and a paused one gets play with control 1. The request
            // code equals the control type, so the two PendingIntents stay distinct.
            updatePictureInPictureActions(exoPlayer.isPlaying() ? R.drawable.ic_pause_black_24dp : R.drawable.ic_play_arrow_black_24dp,
                    exoPlayer.isPlaying() ? R.string.exo_controls_pause_description : R.string.exo_controls_play_description,
                    exoPlayer.isPlaying() ? 2 : 1, exoPlayer.isPlaying() ? 2 : 1);
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        }
    }

    /**
     * The one PiP action: a broadcast with the control type (1 play, 2 pause) for PlayerReceiver.
     */
    void updatePictureInPictureActions(int iconId, int titleResId, int controlType, int requestCode) {
        // RemoteAction and PiP params need API 26, so older systems get no custom action.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        // setPackage keeps the broadcast inside this app.
        Intent intent = new Intent(ACTION_MEDIA_CONTROL).setPackage(getPackageName()).putExtra(EXTRA_CONTROL_TYPE, controlType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        String title = getString(titleResId);
        ArrayList<RemoteAction> actions = new ArrayList<>();
        actions.add(new RemoteAction(Icon.createWithResource(this, iconId), title, title, pendingIntent));
        setPictureInPictureParams(new PictureInPictureParams.Builder().setActions(actions).build());
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            // From API 33 the flag argument is available. RECEIVER_NOT_EXPORTED limits the
            // receiver to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, new IntentFilter(ACTION_MEDIA_CONTROL), RECEIVER_NOT_EXPORTED);
            else registerReceiver(receiver, new IntentFilter(ACTION_MEDIA_CONTROL));
        } else {
            // Leaving PiP removes the system registration. The local "LIVE_STARTED" registration
            // stays.
            unregisterReceiver(receiver);
        }
        // The view changes for the new mode run as a posted PlayerFlagRunnable that carries the
        // mode flag.
        retryHandler.post(new PlayerFlagRunnable(this, isInPictureInPictureMode, 1));
    }

    // em PiP só o vídeo: sem controles nem overlay
    public static void runSecondFlagTask(PlayerActivity activity, boolean inPictureInPicture) {
        // In PiP the controller is switched off, so touches on the small window do not show
        // controls.
        activity.playerView.setUseController(!inPictureInPicture);
        if (inPictureInPicture) dismissOverlay(activity);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app while playing goes to PiP; a paused player simply goes to the
        // background.
        if (exoPlayer != null && exoPlayer.isPlaying()) enterPip();
    }

    /**
     * PiP actions and "LIVE_STARTED" (another live player, a logout or a playlist change): the
     * first play or pause, the second closes this player.
     */
    static final class PlayerReceiver extends BroadcastReceiver {
        private final PlayerActivity activity;

        PlayerReceiver(PlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                // Control 1 (play) posts PlayerActionRunnable code 2. Any other value, including a
                // missing extra read as 0, posts code 1.
                activity.runOnUiThread(new PlayerActionRunnable(activity, intent.getIntExtra(EXTRA_CONTROL_TYPE, 0) == 1 ? 2 : 1));
            } else {
                // Every other action, in practice "LIVE_STARTED", posts code 0.
                activity.runOnUiThread(new PlayerActionRunnable(activity, 0));
            }
        }
    }

    // ====== diálogos de PIN (ViewActionClickListener 0, ObjectClickListener 0/1, PreferencesClickListener 0) ======

    public static void onInputDialogClick(PlayerActivity activity, TextInputEditText editText, TextView tv_code_1, TextView tv_code_2, TextView tv_code_3, TextView tv_code_4, View view) {
        // Passes the activity's "netplay" preferences to the shared handler.
        onPreferencesDialogClick(editText, activity.preferences, tv_code_1, tv_code_2, tv_code_3, tv_code_4, view);
    }

    // resposta de recuperação certa: mostra os quatro dígitos do PIN
    public static void onPreferencesDialogClick(TextInputEditText editText, SharedPreferences preferences, TextView tv_code_1, TextView tv_code_2, TextView tv_code_3, TextView tv_code_4, View view) {
        Utils2.showParentalPassword(editText, preferences, tv_code_1, tv_code_2, tv_code_3, tv_code_4, view);
    }

    public static void onFirstDialogClick(AlertDialog dialog, View view) {
        // cancel() also fires the dialog's cancel listener before dismissing; dismiss() in the
        // next helper does not.
        dialog.cancel();
    }

    public static void onSecondDialogClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    // ====== ciclo de vida ======

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Media keys are posted as actions 6 and 7 and return true, so the system does not handle
        // them as well.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            retryHandler.post(new PlayerActionRunnable(this, 6));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            retryHandler.post(new PlayerActionRunnable(this, 7));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back closes the overlay first; only a second press leaves the player.
        if (controlsLayout.getVisibility() == View.VISIBLE) {
            toggleLayoutVisibility(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brightness monitoring and the EPG refresh run only while resumed, and onPause stops
        // both.
        brightnessMonitor.startMonitoring();
        startPlaybackTimer(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        brightnessMonitor.stopMonitoring();
        stopPlaybackTimer(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses when the activity is no longer visible, unless it is in picture-in-picture, where
        // video should keep playing.
        if (exoPlayer != null && !isInPictureInPictureMode()) exoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message: retries, EPG refresh, dismiss
        // and posted actions.
        retryHandler.removeCallbacksAndMessages(null);
        // The executor takes no new tasks after this.
        executor.shutdown();
        // Removes the "LIVE_STARTED" registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
