/*
 * Loads an Xtream-style account's catalog into the local database and shows the progress on
 * screen. onCreate reads the playlist from the intent and sends the server to ServerChecker
 * through getServer. loadAllDataSequentially then issues six player_api.php requests one after
 * another, each handled by a LoadXtreamStepCallback that runs a DataProcessor and then starts the
 * next index. Each processor streams a JSON array and replaces one table inside a transaction, and
 * the live, movie and series counts are posted to the views with runOnUiThread. On success the
 * continue button leads to navigateToHome; on failure the retry buttons repeat either the whole
 * load or the server check.
 */
package com.torvotra.netplay.activities.mobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.R;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.models.Server;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.models.VodCategory;
import com.torvotra.netplay.tasks.ServerChecker;
import com.torvotra.netplay.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoadXtreamActivity extends AppCompatActivity {
    /**
     * Shared by every parse step; parseJsonArray uses it both to read one raw element from the
     * stream and to map that element to the model class.
     */
    private final Gson gson = new Gson();

    /**
     * One client serves every catalog request; the read timeout applies to each read on the
     * socket, so a large body can keep a step running past 120 s as long as bytes keep arriving.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Found only in the mobile layout and stays null on TV, which is why setAvatarDefault checks
     * it for null.
     */
    private ImageView img_avatar_reaction;
    private TextView tvLivesCount, tvMoviesCount, tvSeriesCount, tv_loadinfo, tv_error_message, tvCheckServer;
    private ProgressBar pbLives, pbMovies, pbSeries, pbCheckServer;
    private MaterialButton btnContinue, btnPlaylists, btnEditPlaylist;

    /**
     * type is 1 for the TV layout and 0 for mobile, set from the is_tv preference; the three
     * counts are filled by the processors and zeroed before each load and after an error.
     */
    private int liveChannelsCount = 0, vodsCount = 0, seriesCount = 0, type = 0;
    /**
     * Incremented by LoadXtreamStepCallback after each step succeeds and zeroed when a load starts
     * or fails; steps are chained, so within one load only one callback updates it at a time.
     */
    private int completedRequests = 0;

    /**
     * playlist comes from the "playlist" extra, or from Utils.getUser when only a "changed"
     * playlist is given; changed then supplies the new server name and host.
     */
    private Playlist playlist, changed;
    private String username, password, serverName, serverHost;
    private Server server;
    /**
     * Set from the autoUpdate extra; when true, both error screens also show the playlists button.
     */
    private boolean isAutoUpdate = false;

    private AppDatabase db;
    private static final String TAG = "LoadXtreamActivity";
    /**
     * Rows per insertAll call in insertInBatches, and also the starting capacity of each parsed
     * list.
     */
    private static final int BATCH_SIZE = 500;
    private static final int TOTAL_REQUESTS = 6;
    /**
     * Extra attempts after a network failure, so each URL is tried at most twice; HTTP error
     * statuses are not retried.
     */
    private static final int MAX_RETRY = 1;

    private SharedPreferences sPreferences;

    /**
     * Values passed to setAvatarDefault, which switches on the same numbers 0 to 2 and shows the
     * normal avatar for any other value.
     */
    private static final int STATUS_LOADING = 0;
    private static final int STATUS_ERROR = 1;
    private static final int STATUS_SUCCESS = 2;
    private static final int STATUS_DEFAULT = 3;
    private boolean openHome = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The is_tv flag in this preference file picks both this layout and, later, which home
        // activity is opened.
        sPreferences = getSharedPreferences("netplay", MODE_PRIVATE);

        if (sPreferences.getBoolean("is_tv", false)) {
            setContentView(R.layout.activity_loadxtream_tv);
            type = 1;
        } else {
            setContentView(R.layout.activity_loadxtream_mobile);
            type = 0;
            img_avatar_reaction = findViewById(R.id.img_avatar_reactions);
        }

        initViews();

        db = AppDatabase.getInstance(this);

        Intent intent = getIntent();
        // Both extras are cast straight to Playlist; either one may be absent, and
        // setupPlaylistData decides which one drives the server check.
        playlist = (Playlist) intent.getSerializableExtra("playlist");
        changed = (Playlist) intent.getSerializableExtra("changed");

        setupPlaylistData();
        setupTvFocusListeners();
        setupPlaylistsButton();

        // Runs after setupPlaylistData because in the changed case that method replaces playlist
        // with the stored user, whose id is what gets saved here.
        sPreferences.edit().putInt("logged_id", playlist.getId()).apply();

        // isAutoUpdate is read only by showLoadError and showServerError.
        if (intent.getBooleanExtra("autoUpdate", false)) {
            isAutoUpdate = true;
        }
    }

    private void initViews() {
        btnPlaylists = findViewById(R.id.btn_playlists);
        btnEditPlaylist = findViewById(R.id.btn_playlist_edit);

        pbLives = findViewById(R.id.pb_lives_loading);
        pbMovies = findViewById(R.id.pb_movies_loading);
        pbSeries = findViewById(R.id.pb_series_loading);

        tvLivesCount = findViewById(R.id.tv_lives_count);
        tvMoviesCount = findViewById(R.id.tv_movies_count);
        tvSeriesCount = findViewById(R.id.tv_series_count);
        tv_loadinfo = findViewById(R.id.tv_loadinfo);

        btnContinue = findViewById(R.id.btn_continue);

        pbCheckServer = findViewById(R.id.pb_checkserver);
        tvCheckServer = findViewById(R.id.tv_checkserver);
        tv_error_message = findViewById(R.id.tv_error_message);
    }

    private void setupPlaylistData() {
        // Three cases: a playlist with a non-empty DNS is checked against its own host; otherwise
        // a changed playlist keeps the stored user's credentials but uses the new server name and
        // host; otherwise the check runs with a null server and the playlist's own credentials.
        if (playlist != null && !playlist.getDns().isEmpty()) {
            server = new Server();
            server.setServerName(playlist.getServerName());
            server.setServerHost(playlist.getDns());
            username = playlist.getUsername();
            password = playlist.getPassword();
            serverName = playlist.getServerName();
            serverHost = playlist.getDns();

           getServer(server);

        } else if (changed != null) {
            server = new Server();
            server.setServerName(changed.getServerName());
            server.setServerHost(changed.getDns());

            playlist = Utils.getUser(this);
            username = playlist.getUsername();
            password = playlist.getPassword();
            serverName = changed.getServerName();
            serverHost = changed.getDns();

            // Favorites and play history are cleared on a background thread while the server check
            // starts, so the two are not ordered against each other.
            Utils.runInBackground(this::clearFavoritesTables);
            getServer(server);
        }else {
            username = playlist.getUsername();
            password = playlist.getPassword();
            serverName = playlist.getServerName();
            serverHost = playlist.getDns();
            getServer(null);
        }
    }

    private void setupPlaylistsButton() {

        btnPlaylists.setOnClickListener(this::onLogoutClick);
    }
    private void setupTvFocusListeners() {
        // Focus highlighting applies only to the TV layout (type 1); on mobile the buttons keep
        // their default look.
        if (type != 1) return;

        btnPlaylists.setOnFocusChangeListener(this::onPlaylistsFocusChanged);
        btnEditPlaylist.setOnFocusChangeListener(this::onEditFocusChanged);
        btnContinue.setOnFocusChangeListener(this::onContinueFocusChanged);
    }

    /**
     * Inicia todas as requisições em sequência.
     */

    @SuppressLint("SetTextI18n")
    void loadAllDataSequentially(String serverUrl, String xtreamUser, String xtreamPass) {
        // Username and password are percent-encoded with Uri.encode so characters such as & or =
        // cannot break the query string; serverUrl is prepended unchanged.
        String baseUrl = serverUrl + "/player_api.php?username=" + Uri.encode(xtreamUser) + "&password=" + Uri.encode(xtreamPass);

        // Reset estado
        liveChannelsCount = 0;
        vodsCount = 0;
        seriesCount = 0;
        completedRequests = 0;
        // The loading state disables the continue button before the first request, so it cannot
        // start a second chain while this one runs.
        setButtonLoading();
        tv_loadinfo.setText("Obtendo Dados");
        pbLives.setVisibility(View.VISIBLE);
        pbMovies.setVisibility(View.VISIBLE);
        pbSeries.setVisibility(View.VISIBLE);
        setAvatarDefault(STATUS_LOADING);
        btnPlaylists.setVisibility(View.GONE);

        // Montar lista de pares (URL, processador)
        List<Pair<String, DataProcessor>> requests = new ArrayList<>();
        // The order is fixed: live and VOD fetch streams before categories, while series fetch
        // categories first; each step starts only after the previous one succeeded, so a failure
        // stops the rest and leaves their tables untouched.
        requests.add(new Pair<>(baseUrl + "&action=get_live_streams", this::processLiveChannels));
        requests.add(new Pair<>(baseUrl + "&action=get_live_categories", this::processLiveCategories));
        requests.add(new Pair<>(baseUrl + "&action=get_vod_streams", this::processVods));
        requests.add(new Pair<>(baseUrl + "&action=get_vod_categories", this::processVodCategories));
        requests.add(new Pair<>(baseUrl + "&action=get_series_categories", this::processSeriesCategories));
        requests.add(new Pair<>(baseUrl + "&action=get_series", this::processSeries));


        // Starts at index 0; every later index is started from the OkHttp callback thread of the
        // step before it.
        executeRequestsSequentially(requests, 0);
    }

    @SuppressLint("SetTextI18n")
    void executeRequestsSequentially(List<Pair<String, DataProcessor>> requests, int index) {
        // Normally reached from an OkHttp callback thread after the sixth processor returned, so
        // the completion that touches views is posted to the main thread.
        if (index >= requests.size()) {
            // Todas concluídas
            runOnUiThread(this::finishRequestSequence);
            return;
        }

        Pair<String, DataProcessor> item = requests.get(index);
        String url = item.first;
        DataProcessor processor = item.second;

        // Callback que processa e dispara a próxima tarefa
        Callback callback = new LoadXtreamStepCallback(this,processor,requests,index);

        // Executa a requisição com nova tentativa em caso de falha
        makeRequestWithRetry(url, callback, MAX_RETRY);
    }

    void processLiveChannels(ResponseBody body) {
        // Runs on the OkHttp thread; the body is streamed here and closed by the step callback's
        // try-with-resources after this returns.
        Reader reader = body.charStream();
        List<LiveChannel> liveChannels = parseJsonArray(reader, LiveChannel.class);

        // The delete and all batch inserts share one transaction, so an exception while inserting
        // rolls back and the old channels stay.
        db.runInTransaction(() -> replaceLiveChannels(liveChannels));

        // The count is the size of the parsed list after skipped or null items, set only after the
        // transaction committed.
        liveChannelsCount = liveChannels.size();

        runOnUiThread(this::updateLiveCountView);
    }

    void processLiveCategories(ResponseBody body) {

        Reader reader = body.charStream();
        // Categories are replaced the same way as channels but change no counter or view.
        List<LiveCategory> categories = parseJsonArray(reader, LiveCategory.class);

        db.runInTransaction(() -> replaceLiveCategories(categories));

    }

    void processVods(ResponseBody body) {
        Reader reader = body.charStream();

        List<Vod> vods = parseJsonArray(reader, Vod.class);

        db.runInTransaction(() -> replaceVods(vods));

        vodsCount = vods.size();

        runOnUiThread(this::updateVodsCountView);

    }

    void processVodCategories(ResponseBody body) {

        Reader reader = body.charStream();
        List<VodCategory> categories = parseJsonArray(reader, VodCategory.class);

        db.runInTransaction(() -> replaceVodCategories(categories));


    }

    void processSeriesCategories(ResponseBody body) {

        Reader reader = body.charStream();
        List<SeriesCategory> categories = parseJsonArray(reader, SeriesCategory.class);

        db.runInTransaction(() -> replaceSeriesCategories(categories));
    }

    void processSeries(ResponseBody body) {
        Reader reader = body.charStream();
        List<Series> series = parseJsonArray(reader, Series.class);

        db.runInTransaction(() -> replaceSeries(series));

        // Only live, VOD and series counts are shown; the three category steps update no view.
        seriesCount = series.size();
        runOnUiThread(this::updateSeriesCountView);
    }

    /**
     * Receives one subList view of at most BATCH_SIZE items from insertInBatches.
     */
    @FunctionalInterface
    public interface BatchInsert<T> {
        void insert(List<T> batch);
    }

    /**
     * Inserts consecutive subList views of at most BATCH_SIZE rows; for 1234 items the inserter
     * gets [0,500), [500,1000) and [1000,1234), and an empty list leads to no call at all.
     */
    private <T> void insertInBatches(List<T> items, BatchInsert<T> inserter) {
        for (int i = 0; i < items.size(); i += BATCH_SIZE) {
            int end = Math.min(i + BATCH_SIZE, items.size());
            inserter.insert(items.subList(i, end));
        }
    }

    /**
     * Streams a top-level JSON array into objects one element at a time. A body that is not an
     * array, or a truncated or broken stream, throws JsonParseException so nothing partial is
     * stored. Elements that decode to null are dropped.
     */
    private <T> List<T> parseJsonArray(Reader reader, Class<T> itemClass) {
        List<T> items = new ArrayList<>(BATCH_SIZE);
        try (JsonReader jsonReader = new JsonReader(reader)) {
            // Lenient mode lets the reader accept relaxed JSON, such as unquoted names or
            // single-quoted strings.
            jsonReader.setLenient(true);
            // A non-array body, such as an object, fails the load, so the table keeps its rows.
            if (jsonReader.peek() != JsonToken.BEGIN_ARRAY) {
                Log.w(TAG, "JSON não começa com array para " + itemClass.getSimpleName());
                throw new JsonParseException("JSON não começa com array para " + itemClass.getSimpleName());
            }
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                JsonElement element = null;
                try {
                    // Reading the raw element first splits failures in two: if this read throws,
                    // element stays null and the stream position is unknown, so the parse aborts;
                    // if only the mapping to itemClass throws, the element was fully consumed and
                    // the loop moves to the next one.
                    element = gson.fromJson(jsonReader, JsonElement.class);
                    T obj = gson.fromJson(element, itemClass);
                    if (obj != null) {
                        items.add(obj);
                    }
                } catch (Exception itemException) {
                    if (element == null) { // Se a leitura falhar, o stream está corrompido, saímos imediatamente.
                        Log.w(TAG, "Stream possivelmente truncado em " + itemClass.getSimpleName() + ", parseados " + items.size() + " itens");
                        throw itemException;
                    }
                    Log.w(TAG, "Item corrompido pulado em " + itemClass.getSimpleName() + ": " + itemException.getMessage());
                }
            }
            // A truncated stream can throw here as well; the outer catch then fails the load.
            jsonReader.endArray();
        } catch (Exception e) {
            Log.w(TAG, "Stream interrompido para " + itemClass.getSimpleName() + ", parseados " + items.size() + " itens: " + e.getMessage());
            // Every failure, including the non-array case thrown above, is rewrapped here, so the
            // processor sees one JsonParseException and its database transaction never starts.
            throw new JsonParseException("Stream interrompido para " + itemClass.getSimpleName(), e);
        }
        return items;
    }
    private void skipJsonValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                reader.beginArray();
                while (reader.hasNext()) skipJsonValue(reader);
                reader.endArray();
                break;
            case BEGIN_OBJECT:
                reader.beginObject();
                while (reader.hasNext()) {
                    reader.nextName();
                    skipJsonValue(reader);
                }
                reader.endObject();
                break;
            default:
                reader.skipValue();
        }
    }


    /**
     * Used on the favorites database inside a transaction by clearFavoritesAndHistory.
     */
    static void clearMainTables(AppDatabase database) {
        database.liveChannelDao().deleteAll();
        database.vodDao().deleteAll();
        database.seriesDao().deleteAll();
    }

    /**
     * Used on the main database alongside clearMainTables on the favorites database.
     */
    static void clearParentalTables(AppDatabase database) {
        database.parentalLivesDao().deleteAll();
        database.parentalMoviesDao().deleteAll();
        database.parentalSeriesDao().deleteAll();
    }

    static void clearLiveVodSeriesTables(AppDatabase data){
        data.liveChannelDao().deleteAll();
        data.vodDao().deleteAll();
        data.seriesDao().deleteAll();
    }

    void insertLiveChannels(List<LiveChannel> items){
        db.liveChannelDao().insertAll(items);
    }

    /**
     * Called inside db.runInTransaction by processLiveChannels, so this delete is undone if a
     * later batch insert fails.
     */
    void replaceLiveChannels(List<LiveChannel> items) {
        db.liveChannelDao().deleteAll();
        insertInBatches(items, this::insertLiveChannels);
    }

    void insertLiveCategories(List<LiveCategory> items){
        db.liveCategoryDao().insertAll(items);
    }

    void replaceLiveCategories(List<LiveCategory> items) {
        db.liveCategoryDao().deleteAll();
        insertInBatches(items, this::insertLiveCategories);
    }

    void insertVods(List<Vod> items){
        db.vodDao().insertAll(items);
    }

    void replaceVods(List<Vod> items) {
        db.vodDao().deleteAll();
        insertInBatches(items, this::insertVods);
    }

    void insertVodCategories(List<VodCategory> items){
        db.vodCategoryDao().insertAll(items);
    }

    void replaceVodCategories(List<VodCategory> items) {
        db.vodCategoryDao().deleteAll();
        insertInBatches(items, this::insertVodCategories);
    }

    void insertSeries(List<Series> items){
        db.seriesDao().insertAll(items);
    }

    void replaceSeries(List<Series> items) {
        db.seriesDao().deleteAll();
        insertInBatches(items, this::insertSeries);
    }

    void insertSeriesCategories(List<SeriesCategory> items){
        db.seriesCategoryDao().insertAll(items);
    }

    void replaceSeriesCategories(List<SeriesCategory> items) {
        db.seriesCategoryDao().deleteAll();
        insertInBatches(items, this::insertSeriesCategories);
    }

    /**
     * Wipes every catalog and parental table of one database; finishToPlaylistsManager calls it on
     * the main database inside a transaction.
     */
    static void clearAllTables(AppDatabase database){
        database.liveChannelDao().deleteAll();
        database.liveCategoryDao().deleteAll();
        database.vodDao().deleteAll();
        database.vodCategoryDao().deleteAll();
        database.seriesDao().deleteAll();
        database.seriesCategoryDao().deleteAll();
        database.parentalLivesDao().deleteAll();
        database.parentalMoviesDao().deleteAll();
        database.parentalSeriesDao().deleteAll();
    }

    /**
     * Builds a fresh request for each attempt; only OkHttp failures count against retryCount, so
     * retryCount 1 gives a first call and one retry, then callback.onFailure with the last call
     * and error.
     */
    private void makeRequestWithRetry(String url, Callback callback, int retryCount) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retryCount > 0) {
                    makeRequestWithRetry(url, callback, retryCount - 1);
                } else {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only successful responses reach the step callback, which closes the body itself;
                // the error branch closes the response here before reporting the status.
                if (response.isSuccessful()) {
                    try {
                        callback.onResponse(call, response);
                    } catch (Exception e) {
                        // An exception thrown by the step callback is turned into a load failure
                        // instead of escaping on the OkHttp thread.
                        callback.onFailure(call, new IOException("Erro ao processar dados", e));
                    }
                } else {
                    response.close();
                    // HTTP error statuses such as 404 or 500 fail the step at once, without a
                    // retry.
                    callback.onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Chamado quando todas as requisições terminaram.
     * Fazemos isso no main thread para atualizar a UI.
     */

    @SuppressLint("SetTextI18n")
    private void onAllRequestsCompleted() {
        // Re-enables the button that setButtonLoading disabled and rewires it from retry to
        // navigation.
        btnContinue.setEnabled(true);
        btnContinue.setClickable(true);

        btnPlaylists.setVisibility(View.GONE);
        btnContinue.setText("Continuar");
        tv_loadinfo.setText("Dados carregados!");
        setAvatarDefault(STATUS_SUCCESS);
        btnContinue.setOnClickListener(this::navigateToHome);
    }

    @SuppressLint("SetTextI18n")
    void showLoadError() {
        tv_loadinfo.setText("Erro ao carregar dados");
        btnContinue.setEnabled(true);
        btnContinue.setClickable(true);
        btnContinue.setText("Tentar Novamente");
        setAvatarDefault(STATUS_ERROR);
        if (isAutoUpdate) {
            btnPlaylists.setVisibility(View.VISIBLE);
        }

        // Reset contadores
        liveChannelsCount = 0;
        vodsCount = 0;
        seriesCount = 0;
        completedRequests = 0;

        tvLivesCount.setText("");
        tvMoviesCount.setText("");
        tvSeriesCount.setText("");

        hideProgressIndicators();

        // Configurar retry
        btnContinue.setOnClickListener(this::onLoadRetryClick);
    }

    @SuppressLint("SetTextI18n")
    void showServerError(Server server) {
        btnContinue.setEnabled(true);
        btnContinue.setClickable(true);
        btnContinue.setText("Tentar Novamente");
        // A server error also offers editing the playlist, which opens LoginActivity with it.
        btnEditPlaylist.setVisibility(View.VISIBLE);
        tv_error_message.setVisibility(View.VISIBLE);
        btnEditPlaylist.setOnClickListener(this::openLoginFromServerError);
        if (isAutoUpdate) {
            btnPlaylists.setVisibility(View.VISIBLE);
        }

        hideProgressIndicators();
        pbCheckServer.setVisibility(View.GONE);
        tvCheckServer.setVisibility(View.GONE);

        // Configurar retry
        btnContinue.setOnClickListener(view -> retryServerCheck(server, view));
    }

    private void hideProgressIndicators() {
        pbLives.setVisibility(View.GONE);
        pbMovies.setVisibility(View.GONE);
        pbSeries.setVisibility(View.GONE);

        tvLivesCount.setVisibility(View.GONE);
        tvMoviesCount.setVisibility(View.GONE);
        tvSeriesCount.setVisibility(View.GONE);
    }

    void onLoadRetryClick(View view) {
        loadAllDataSequentially(serverHost, username, password);
    }
    @SuppressLint("SetTextI18n")
    public void getServer(Server servertest) {
        // Resets every error view and shows the server-check progress before handing off; the
        // result arrives through LoadXtreamServerListener, which is given this activity and the
        // tested server.
        tv_loadinfo.setText("Identificando Servidor");
        setAvatarDefault(STATUS_LOADING);
        btnPlaylists.setVisibility(View.GONE);
        btnEditPlaylist.setVisibility(View.GONE);
        tv_error_message.setVisibility(View.GONE);
        pbCheckServer.setVisibility(View.VISIBLE);
        tvCheckServer.setVisibility(View.VISIBLE);
        pbLives.setVisibility(View.VISIBLE);
        pbMovies.setVisibility(View.VISIBLE);
        pbSeries.setVisibility(View.VISIBLE);
        setButtonLoading();

        new ServerChecker(LoadXtreamActivity.this).fetchAndTestServers(servertest, username, password, new LoadXtreamServerListener(this, servertest));
    }

    /**
     * Clears the favorite live, VOD and series tables and the main database's parental tables,
     * each in its own transaction, then zeroes last_epg_update and deletes the play history.
     */
    private void clearFavoritesAndHistory() {
        AppDatabase appFav = AppDatabase.getFavInstance(this);
        AppDatabase appMain = AppDatabase.getInstance(this);

        appFav.runInTransaction(() -> clearMainTables(appFav));
        appMain.runInTransaction(() -> clearParentalTables(appMain));

        sPreferences.edit()
                .putLong("last_epg_update", 0)
                .apply();

        Utils.deleteAllHistoryPlays(this);
    }

    /**
     * Same clearing of favorites, last_epg_update and history as clearFavoritesAndHistory, but
     * without a transaction and without the parental tables.
     */
    void clearFavoritesTables() {
        AppDatabase appFav = AppDatabase.getFavInstance(this);

        appFav.liveChannelDao().deleteAll();
        appFav.vodDao().deleteAll();
        appFav.seriesDao().deleteAll();

        sPreferences.edit()
                .putLong("last_epg_update", 0)
                .apply();

        Utils.deleteAllHistoryPlays(this);
    }

    void finishRequestSequence() {
        onAllRequestsCompleted();
    }

    /**
     * Runs on the background thread started by navigateToHome; the playlist row is matched by its
     * id as a string and overwritten with the credentials and server used for this load.
     */
    void updatePlaylistAfterLoad() {
        AppDatabase appMain = AppDatabase.getInstance(this);

        appMain.playlistDao().updatePlaylist(
                String.valueOf(playlist.getId()),
                username,
                password,
                serverHost,
                serverName
        );

        sPreferences.edit()
                .putInt("logged_id", playlist.getId())
                .apply();

        // Favorites and history are cleared only when the stored user's DNS differs from
        // playlist's; Objects.equals treats two null DNS values as equal.
        Playlist savedUser = Utils.getUser(this);
        if (savedUser != null && !Objects.equals(playlist.getDns(), savedUser.getDns())) {
            clearFavoritesAndHistory();
        }
    }

    void updateLiveCountView() {
        pbLives.setVisibility(View.GONE);
        tvLivesCount.setVisibility(View.VISIBLE);
        tvLivesCount.setText(String.valueOf(liveChannelsCount));
    }

    @SuppressLint("SetTextI18n")
    void updateVodsCountView() {
        pbMovies.setVisibility(View.GONE);
        tvMoviesCount.setVisibility(View.VISIBLE);
        tvMoviesCount.setText(String.valueOf(vodsCount));
    }

    void updateSeriesCountView() {
        pbSeries.setVisibility(View.GONE);
        tvSeriesCount.setVisibility(View.VISIBLE);
        tvSeriesCount.setText(String.valueOf(seriesCount));
    }

    /**
     * The playlist update runs on its own thread; home starts once the cached user has been
     * reloaded from the updated row, and the activity finishes right after starting it.
     */
    void navigateToHome(View view) {
        // The broadcasts and the last-updated time at the end of this method run on the main
        // thread right away, without waiting for the background playlist update below.
        Intent updateIntent = new Intent("PLAYLIST_UPDATE");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateIntent);

        openHome = true;

        Intent homeIntent;
        if (sPreferences.getBoolean("is_tv",false)) {
            homeIntent = new Intent(this, com.torvotra.netplay.activities.tv.HomeActivity.class);
        } else {
            homeIntent = new Intent(this, HomeActivity.class);
        }

        // getUser2 hands the reloaded user to its callback; only then is home started, the logged
        // flag set and this activity finished.
        Utils.runInBackground(() -> {
            updatePlaylistAfterLoad();
            Utils.getUser2(this, user -> {
                startActivity(homeIntent);

                Utils.setLogged(this, true);
                finish();
            });
        });

        Utils.setLastUpdated(this,String.valueOf(System.currentTimeMillis()));
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("LOGGED_CHANGED"));
    }

    /**
     * Called on a background thread from onLogoutClick: wipes all main tables and the favorite
     * live, VOD and series tables, each in a transaction, then zeroes last_epg_update and deletes
     * history before opening the playlists manager.
     */
    void finishToPlaylistsManager() {

        AppDatabase appMain = AppDatabase.getInstance(this);
        AppDatabase appFav = AppDatabase.getFavInstance(this);

        appMain.runInTransaction(() -> clearAllTables(appMain));
        appFav.runInTransaction(() -> clearLiveVodSeriesTables(appFav));

        sPreferences.edit()
                .putLong("last_epg_update", 0)
                .apply();

        Utils.deleteAllHistoryPlays(this);

        Intent intent = new Intent(this, com.torvotra.netplay.activities.mobile.PlaylistsManagerMobile.class);
        startActivity(intent);
        finish();
    }

    /**
     * The current playlist goes along with isFromLoader set, and this screen finishes so the login
     * screen replaces it.
     */
    void openLoginFromServerError(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("playlist", playlist);
        intent.putExtra("isFromLoader", true);

        startActivity(intent);
        finish();
    }

    public void setAvatarDefault(int Status) {
        // Only the mobile layout has an avatar, so on TV this does nothing; cases 0, 1 and 2 match
        // STATUS_LOADING, STATUS_ERROR and STATUS_SUCCESS.
        if (type == 0 && img_avatar_reaction != null) {
            switch (Status) {
                case 0:
                    img_avatar_reaction.setImageResource(R.drawable.avatar_netplay_loading);
                    break;
                case 1:
                    img_avatar_reaction.setImageResource(R.drawable.avatar_netplay_error);
                    break;
                case 2:
                    img_avatar_reaction.setImageResource(R.drawable.avatar_netplay_success);
                    break;
                default:
                    img_avatar_reaction.setImageResource(R.drawable.avatar_netplay_normal);
                    break;
            }
        }
    }

    // ====== TV-only listeners ======

    void onPlaylistsFocusChanged(View view, boolean hasFocus) {
        // Focused buttons get a colorAccent stroke and unfocused ones return to highLightColor;
        // the continue button instead swaps its background to gray_darkest.
        int color = hasFocus ? R.color.colorAccent : R.color.highLightColor;
        btnPlaylists.setStrokeColor(ColorStateList.valueOf(getResources().getColor(color)));
    }

    void onEditFocusChanged(View view, boolean hasFocus) {
        int color = hasFocus ? R.color.colorAccent : R.color.highLightColor;
        btnEditPlaylist.setStrokeColor(ColorStateList.valueOf(getResources().getColor(color)));
    }

    void onContinueFocusChanged(View view, boolean hasFocus) {
        int color = hasFocus ? R.color.colorAccent : R.color.gray_darkest;
        btnContinue.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * Logout broadcasts LOGGED_CHANGED and clears the logged flag at once; the database wipe and
     * navigation then happen in the background.
     */
    void onLogoutClick(View view) {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("LOGGED_CHANGED"));

        Utils.setLogged(this, false);

        Utils.runInBackground(this::finishToPlaylistsManager);
    }

    void retryServerCheck(Server server, View view) {
        getServer(server);
        btnEditPlaylist.setVisibility(View.GONE);
        tv_error_message.setVisibility(View.GONE);
    }

    /**
     * One step's handler: it gets the open body, may throw any exception, and must finish reading
     * before it returns because the caller closes the body afterwards.
     */
    @FunctionalInterface
    public interface DataProcessor {
        void process(ResponseBody body) throws Exception;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public MaterialButton getBtnPlaylists() {
      return btnPlaylists;
    }

    public TextView getTvCheckServer() {
        return tvCheckServer;
    }

    public ProgressBar getPbCheckServer() {
        return pbCheckServer;
    }

    public TextView getTvLoadinfo() {
        return tv_loadinfo;
    }
    @SuppressLint("SetTextI18n")
    void setButtonLoading() {
        btnContinue.setEnabled(false);
        btnContinue.setClickable(false);
        btnContinue.setText("Carregando...");
    }
    public String getServerHost() {
        return serverHost;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername3() {
        return username;
    }

    public void setServerName2(String serverName2) {
        this.serverName = serverName2;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setCompletedRequests(int completedRequests) {
        this.completedRequests = completedRequests;
    }

    public int getCompletedRequests() {
        return completedRequests;
    }
}
