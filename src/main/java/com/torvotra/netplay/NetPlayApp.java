/*
 * Process-wide setup that keeps remote server settings, stored playlists and the EPG guide data in
 * step. Remote Config supplies a server list and update info; valid server JSON is saved to
 * preferences and pushed into the matching playlists' DNS on the single-thread executor, then
 * PLAYLIST_UPDATE is broadcast on the main thread. EPG data is loaded from cache at start, taken
 * from the network when the cache is empty, and refetched every minute. The handler posts results
 * back to the main thread, and the static accessors let helper classes reach the executor, handler
 * and cache manager.
 */
package com.torvotra.netplay;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.epg.EpgCacheManager;
import com.torvotra.netplay.epg.models.EpgProgram;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Server;
import com.torvotra.netplay.tasks.EpgLoader;
import com.torvotra.netplay.utils.PrefsHelper;
import com.torvotra.netplay.utils.Utils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetPlayApp extends Application {

    /**
     * All epgData writes and PLAYLIST_UPDATE broadcasts go through this main-thread handler, so
     * readers on the UI thread see them in order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker runs database and cache jobs one after another, so a DNS rewrite and an EPG
     * save never run at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Runnable epgUpdateRunnable;
    private Runnable loggedPlaylistRunnable;
    private EpgCacheManager epgCacheManager;
    private Map<String, List<EpgProgram>> epgData;

    public interface EpgDataCallback {
        void onDataLoaded(Map<String, List<EpgProgram>> data);
    }

    /**
     * Reacts to PLAYLIST_UPDATE, which applyRemoteConfig sends after rewriting DNS values, by
     * calling Utils.getUser2 with an empty callback.
     */
    private BroadcastReceiver PLAYLIST_UPDATE = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PLAYLIST_UPDATE")) {
                Utils.getUser2(NetPlayApp.this, new Utils.PlaylistCallback() {
                    @Override
                    public void onPlaylistLoaded(Playlist playlistLogged) {

                    }
                });
            }
        }
    };

    // acesso aos campos do app para as classes auxiliares
    public static EpgCacheManager getEpgCacheManager(NetPlayApp app) {
        return app.epgCacheManager;
    }

    public static ExecutorService getExecutor(NetPlayApp app) {
        return app.executor;
    }

    public static Handler getHandler(NetPlayApp app) {
        return app.handler;
    }

    public static void setEpgData(NetPlayApp app, Map<String, List<EpgProgram>> epgData) {
        app.epgData = epgData;
    }

    public static void refreshRemoteConfig(NetPlayApp app, FirebaseRemoteConfig config) {
        app.applyRemoteConfig(config);
    }

    @Override
    public void onCreate() {

        // Created before super.onCreate so the cache manager is ready for loadEpgDataAsync below.
        this.epgCacheManager = new EpgCacheManager(this);

        super.onCreate();

        LocalBroadcastManager.getInstance(this).registerReceiver(PLAYLIST_UPDATE, new IntentFilter("PLAYLIST_UPDATE"));

        updateLoginPlaylist();

        // Remote Config: lista de servidores padrão, busca inicial e atualizações em tempo real
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        // Utils.getDemo() is the value for "servers" until a fetch activates remote values.
        defaults.put("servers", Utils.getDemo());
        remoteConfig.setDefaultsAsync(defaults);
        // On first launch the values are applied only once fetch and activation succeed; later
        // changes come through RemoteConfigUpdateListener.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> onRemoteConfigFetched(this, remoteConfig, task));
        remoteConfig.addOnConfigUpdateListener(new RemoteConfigUpdateListener(this, remoteConfig));

        // EPG: cache (ou rede) agora, depois atualização periódica
        loadEpgDataAsync();
        setupEpgUpdates();
    }

    /**
     * Applies the values only when the fetch and activation succeeded.
     */
    public static void onRemoteConfigFetched(NetPlayApp app, FirebaseRemoteConfig config, Task<Boolean> task) {
        if (task.isSuccessful()) {
            app.applyRemoteConfig(config);
        }
    }

    public static void loadEpgData(NetPlayApp app) {
        app.loadEpgDataAsync();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory(); // Libera caches do Glide quando o Android pede
    }

    @Override
    public void onTrimMemory(int mode) {
        super.onTrimMemory(mode);
        // Levels at or above TRIM_MEMORY_MODERATE drop Glide's memory cache. Milder levels leave
        // it alone.
        if (mode >= TRIM_MEMORY_MODERATE) {
            Glide.get(this).clearMemory();
        }
    }

    private void applyRemoteConfig(FirebaseRemoteConfig remoteConfig) {
            // --- CARREGA SERVIDORES REMOTOS ---
            String serversJson = remoteConfig.getString("servers");
            // Blank or malformed JSON is skipped, so the saved list and the playlists keep their
            // last good values.
            if (!serversJson.isEmpty() && isJSONValid(serversJson)) {
                Type listType = new TypeToken<List<Server>>(){}.getType();
                List<Server> serversList = new Gson().fromJson(serversJson, listType);

                if (serversList != null && !serversList.isEmpty()) {
                    // 1. Salva localmente os DNS
                    PrefsHelper.saveServerList(NetPlayApp.this, serversList);

                    // 2. Inicializa o banco de dados
                    AppDatabase db = AppDatabase.getInstance(NetPlayApp.this);

                    // The broadcast below is sent after this task finishes, so listeners see the
                    // updated DNS values.
                    executor.execute(() -> {
                        // For example, a server "A" whose host changed to h2 rewrites every
                        // playlist named "A" whose dns is not h2.
                        updatePlaylistDns(db, serversList);
                        handler.post(() -> {
                            Intent intent = new Intent("PLAYLIST_UPDATE");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        });
                    });

                }
            }

            // --- VERIFICA AS ATUALIZAÇÕES ---
            String update_str = remoteConfig.getString("update");
            // The raw JSON is saved as is and parsed later by isUpdateAvailable.
            if (!update_str.isEmpty() && isJSONValid(update_str)) {
                PrefsHelper.saveUpdateInfo(NetPlayApp.this, update_str);
            }
    }

    /**
     * Only syntax errors count as invalid. The string is parsed once here and again by Gson for
     * the real read.
     */
    private boolean isJSONValid(String jsonInString) {
        try {
            // Tenta criar um parser para a string.
            // Se a string não for um JSON válido, uma exceção será lançada.
            new JsonParser().parse(jsonInString);
            return true;
        } catch (JsonSyntaxException jse) {
            return false;
        }
    }

    /**
     * Groups playlists by server name, then for each server rewrites the dns of its playlists when
     * it differs from the server host; credentials and name are kept. Playlists whose name matches
     * no server are left as they are. If two servers share a name, each one writes in turn, so the
     * later one in the list wins.
     */
    static void updatePlaylistDns(AppDatabase db, List<Server> serverList) {
        // pega todas as playlist do banco
        List<Playlist> playlists = db.playlistDao().getAll();

        // cria map para guardar listas de plalists
        final Map<String, List<Playlist>> playlistMap = new HashMap<>();

        // adiciona as playlists ao map
        for (Playlist playlist : playlists) {
            if (!playlistMap.containsKey(playlist.getServerName())) {
                playlistMap.put(playlist.getServerName(), new ArrayList<Playlist>());
            }

            playlistMap.get(playlist.getServerName()).add(playlist);
        }

        // atualiza o dns das playlists
        for (Server server : serverList) {
            List<Playlist> playlistsList = playlistMap.get(server.getServerName());
            if (playlistsList != null) {
                for (Playlist playlist : playlistsList) {
                    if (!server.getServerHost().equals(playlist.getDns())) {
                        db.playlistDao().updatePlaylist(String.valueOf(playlist.getId()), playlist.getUsername(), playlist.getPassword(), server.getServerHost(), playlist.getServerName());
                    }
                }
            }
        }
    }

    private void loadEpgDataAsync() {
        executor.execute(() -> {
            // The cache read runs on the worker; the result is handed to the main thread.
            Map<String, List<EpgProgram>> cachedData = epgCacheManager.loadEpgData();
            handler.post(() -> {
                // epgData is replaced even when the cache gave null or an empty map; a network
                // fetch then fills it.
                epgData = cachedData;
                // sem cache, busca o EPG na rede
                if (cachedData != null && !cachedData.isEmpty()) {
                    return;
                }
                fetchEpgFromNetwork();
            });
        });
    }

    private void setupEpgUpdates() {
        epgUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                fetchEpgFromNetwork();
                // Reschedules itself, so after the first run at 60000 ms (one minute) it fetches
                // every minute for the life of the process.
                getHandler(NetPlayApp.this).postDelayed(this, 60000); // força update todo minuto
            }
        };
        handler.postDelayed(epgUpdateRunnable, 60000);
    }

    public Map<String, List<EpgProgram>> getEpgData() {
        return epgData;
    }


    public boolean isUpdateAvailable() {
        String updateInfo = PrefsHelper.getUpdateInfo(this);
        // The stored JSON must have an integer latestVersionCode. With VERSION_CODE 14, a value of
        // 15 means an update and 14 does not.
        if (updateInfo == null) return false;

        Gson gson = new Gson();
        JsonObject json = gson.fromJson(updateInfo, JsonObject.class);
        int latestVersion = json.get("latestVersionCode").getAsInt();
        int currentVersion = BuildConfig.VERSION_CODE;
        return latestVersion > currentVersion;
    }

    public void updateLoginPlaylist() {

        loggedPlaylistRunnable = new Runnable() {
            @Override
            public void run() {
                Utils.getUser2(NetPlayApp.this, new Utils.PlaylistCallback() {
                    @Override
                    public void onPlaylistLoaded(Playlist playlistLogged) {

                    }
                });
                // Re-posts itself every 200 ms from the first run on, calling Utils.getUser2 with
                // an empty callback each time.
                getHandler(NetPlayApp.this).postDelayed(this, 200); // força update todo 200ms

            }
        };

        handler.postDelayed(loggedPlaylistRunnable, 200);

    }

    public void fetchEpgFromNetwork() {
        // Results arrive in NetPlayEpgLoadListener, which saves them to the cache and then
        // replaces epgData.
        EpgLoader.loadFromUrl(this, Utils.getEpgUrl(NetPlayApp.this), new NetPlayEpgLoadListener(this));
    }
}
