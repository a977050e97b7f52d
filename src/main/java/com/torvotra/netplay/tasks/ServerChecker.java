package com.torvotra.netplay.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Server;
import com.torvotra.netplay.utils.PrefsHelper;
import com.torvotra.netplay.utils.Utils;
import com.torvotra.netplay.utils.XtreamAuthService;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Finds the first server that accepts the given credentials, using the cached list and then a
 * freshly downloaded one. Work runs on one background thread, and listener calls are posted to the
 * main thread.
 */
public class ServerChecker {

    private static final String TAG = "RemoteConfigServerChecker";
    private static final String REMOTE_CONFIG_KEY = "servers";

    private FirebaseRemoteConfig remoteConfig;
    private int progress = 0;
    /**
     * Shared by every test run of this instance and never reset. Once a server is found, later
     * runs skip every server and make no callback.
     */
    private final AtomicBoolean serverFound = new AtomicBoolean(false);
    private boolean isValidCache = false;
    private AppDatabase db;

    private ExecutorService executors = Executors.newSingleThreadExecutor();

    public final Context context;

    public interface OnServerFoundListener {
        void onServerFound(String serverName, String serverHost);
        void onFailure(String reason);
        void onProgressUpdate(int i, int total);
    }

    public ServerChecker(Context context) {
        this.context = context;
        db = AppDatabase.getInstance(context);
    }

    /**
     * With a non-empty cache this tests twice, first the cache and then the downloaded list. Both
     * are queued on the same single thread, so they run in order. The listener can get onFailure
     * from the first pass and onServerFound from the second.
     */
    public void fetchAndTestServers(Server server, String username, String password, OnServerFoundListener listener) {

        List<Server> cachedServerList = PrefsHelper.getServerList((Context)context);
        if (cachedServerList != null && !cachedServerList.isEmpty()) {
            isValidCache = true;
            testServers(cachedServerList, server, username, password, listener);
        }

        fetchServerListFromRemoteConfig(server, username, password, listener);
    }

    private void fetchServerListFromRemoteConfig(Server server, String username, String password, OnServerFoundListener listener) {
        executors.execute(new ServerListFetcher(this, server, username, password, listener));
    }

    /**
     * Overwrites the cached list before testing, so the next call starts from this list.
     */
    public void onPanelServersLoaded(List<Server> panelServers, Server server, String username, String password, OnServerFoundListener listener) {
        PrefsHelper.saveServerList((Context)context, panelServers);
        testServers(panelServers, server, username, password, listener);
    }

    /**
     * The given server goes first, and list entries sharing its host are skipped.
     */
    private void testServers(final List<Server> serverList, Server server, String username, String password, OnServerFoundListener listener) {
        executors.execute(() -> {
            ArrayList<Server> list = new ArrayList<>();
            if (server != null) {
                list.add(server);
            }
            for (Server server2 : serverList) {
                if (server == null || !server2.getServerHost().equals(server.getServerHost())) {
                    list.add(server2);
                }
            }
            // Drops hosts already stored with these credentials, except the given server's own
            // host. Example: given A, list A, B, C and stored B, A gives tested A, C.
            List<Server> serversByUserAndPassword = this.db.playlistDao().getServersByUserAndPassword(username, password);
            ArrayList<Server> list2 = new ArrayList<>();
            for (Server server2 : list) {
                boolean z = false;
                for (Server server3 : serversByUserAndPassword) {
                    if ((server == null || !server3.getServerHost().equals(server.getServerHost())) && server3.getServerHost().equals(server2.getServerHost())) {
                        z = true;
                        break;
                    }
                }
                if (!z) {
                    list2.add(server2);
                }
            }
            // One client is shared by all attempts. Each call allows 10 s to connect, read and
            // write, so a dead host can cost about 10 s before the next one is tried.
            OkHttpClient build = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).build();
            int size1 = list2.size();
            Iterator<Server> it = list2.iterator();
            int i = 0;
            // Stops at the first success, or at once if the shared flag was set by an earlier run.
            while (it.hasNext() && !this.serverFound.get()) {
                i++;
                Server server2 = it.next();
                String serverName = server2.getServerName();
                String serverHost = server2.getServerHost();
                try {
                    final int finalI = i;
                    final int finalSize = size1;
                    // Progress is 1-based and posted before each attempt: with 3 servers the
                    // listener sees 1/3, 2/3 and 3/3.
                    new Handler(Looper.getMainLooper()).post(() -> listener.onProgressUpdate(finalI, finalSize));
                    // Any exception here, including a host that baseUrl rejects, counts as a
                    // failed server, and the loop moves on.
                    Response<String> execute = new Retrofit.Builder().baseUrl(serverHost).client(build).addConverterFactory(ScalarsConverterFactory.create()).build().create(XtreamAuthService.class).authenticate(username, password).execute();
                    // A successful JSON response counts as a match only when it accepts the account.
                    if (execute.isSuccessful() && isJSONValid((String) execute.body()) && Utils.acceptsAccount((String) execute.body())) {
                        this.serverFound.set(true);
                        new Handler(Looper.getMainLooper()).post(() -> notifyServerFound(listener, serverName, serverHost));
                        return;
                    }
                } catch (Exception unused) {
                }
            }
            if (!this.serverFound.get()) {
                new Handler(Looper.getMainLooper()).post(() -> notifyNoServerFound(listener, size1));
            }
        });
    }

    boolean isServerFound() {
        return serverFound.get();
    }

    private static void notifyServerFound(OnServerFoundListener listener, String name, String host) {
        listener.onServerFound(name, host);
    }

    /**
     * After reporting the failure, progress is reset to 0 of total.
     */
    private static void notifyNoServerFound(OnServerFoundListener listener, int total) {
        listener.onFailure("Nenhum servidor respondeu.");
        listener.onProgressUpdate(0, total);
    }

    /**
     * Only a syntax error means invalid. Any JSON value passes, including a bare number or a JSON
     * error page.
     */
    private boolean isJSONValid(String test) {
        try {
            new JsonParser().parse(test);
            return true;
        } catch (JsonSyntaxException ex) {
            return false;
        }
    }

    private static HashMap<String, Object> createDefaultServerList() {
        HashMap<String, Object> defaultServerList = new HashMap<>();
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        defaultServerList.put(REMOTE_CONFIG_KEY, (Object) Utils.getDemo());

        return defaultServerList;
    }

    public static void onRemoteConfigFetched(ServerChecker this$0, Server server, final String username, final String password, final OnServerFoundListener listener, Task tracker) {}

    private void handleRemoteConfigResult(Server server, String username, String password, final OnServerFoundListener listener, Task<Void> task) {}
}
