/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig (the library is not served by the
 * registry). Values are the defaults the app sets, overridden by the active values of the last
 * activated fetch. A fetch is a plain HTTP GET of the JSON object at the address in the Java system
 * property "netplay.remoteconfig.url" (the panel stand-in serves one at /remote-config.json); its
 * string values are taken as they are, other values as their JSON text. With no address set a fetch
 * fails as offline and the defaults stay. Fetches run off the main thread; the Tasks (from the served
 * play-services-tasks) complete there, so listeners added with addOnCompleteListener run on the main
 * thread. When a fetch brings values that differ from the active ones, the update listeners get
 * onUpdate with the changed keys on the main thread (fetchAndActivate has activated them by then).
 * Adding a listener makes one such fetch at once, as the real-time connection would; a positive
 * "netplay.remoteconfig.pollSeconds" repeats it at that interval.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FirebaseRemoteConfig {
    public static final String URL_PROPERTY = "netplay.remoteconfig.url";
    public static final String POLL_PROPERTY = "netplay.remoteconfig.pollSeconds";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private final CopyOnWriteArrayList<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "remote-config");
        t.setDaemon(true);
        return t;
    });
    private boolean polling;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (this) {
            defaults.clear();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Object v = e.getValue();
                if (v == null) continue;
                defaults.put(e.getKey(), v instanceof String || v instanceof Number || v instanceof Boolean
                        ? String.valueOf(v)
                        : v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : new Gson().toJson(v));
            }
        }
        return Tasks.forResult(null);
    }

    /** The active value, else the default, else "" (as Remote Config answers for an unknown key). */
    public synchronized String getString(String key) {
        String v = active.get(key);
        if (v == null) v = defaults.get(key);
        return v == null ? "" : v;
    }

    /** Fetches the values without activating them. */
    public Task<Void> fetch() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        worker.execute(() -> {
            try {
                fetchNow(false);
                done.setResult(null);
            } catch (FirebaseRemoteConfigException e) {
                done.setException(e);
            }
        });
        return done.getTask();
    }

    /** Makes the last fetched values active; true when there were fetched values to activate. */
    public Task<Boolean> activate() {
        synchronized (this) {
            if (fetched == null) return Tasks.forResult(false);
            active = fetched;
            fetched = null;
        }
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> done = new TaskCompletionSource<>();
        worker.execute(() -> {
            try {
                fetchNow(true);
                done.setResult(true);
            } catch (FirebaseRemoteConfigException e) {
                done.setException(e);
            }
        });
        return done.getTask();
    }

    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        worker.execute(this::fetchForListeners);
        synchronized (this) {
            long every = Long.getLong(POLL_PROPERTY, 0L);
            if (every > 0 && !polling) {
                polling = true;
                worker.scheduleWithFixedDelay(this::fetchForListeners, every, every, TimeUnit.SECONDS);
            }
        }
        return () -> listeners.remove(listener);
    }

    private void fetchForListeners() {
        if (listeners.isEmpty()) return;
        try {
            fetchNow(false);
        } catch (FirebaseRemoteConfigException e) {
            main.post(() -> {
                for (ConfigUpdateListener l : listeners) l.onError(e);
            });
        }
    }

    /** Runs on the worker: downloads, stores (and maybe activates), then tells listeners what changed. */
    private void fetchNow(boolean activateNow) throws FirebaseRemoteConfigException {
        Map<String, String> values = download();
        Set<String> changed = new LinkedHashSet<>();
        synchronized (this) {
            for (String key : values.keySet()) {
                if (!values.get(key).equals(active.get(key))) changed.add(key);
            }
            for (String key : active.keySet()) {
                if (!values.containsKey(key)) changed.add(key);
            }
            if (activateNow) {
                active = values;
                fetched = null;
            } else {
                fetched = values;
            }
        }
        if (!changed.isEmpty()) {
            ConfigUpdate update = ConfigUpdate.create(changed);
            main.post(() -> {
                for (ConfigUpdateListener l : listeners) l.onUpdate(update);
            });
        }
    }

    private static Map<String, String> download() throws FirebaseRemoteConfigException {
        String address = System.getProperty(URL_PROPERTY);
        if (address == null || address.isEmpty()) {
            throw new FirebaseRemoteConfigException("offline: no Remote Config address (" + URL_PROPERTY + ")");
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(10_000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) throw new FirebaseRemoteConfigException("fetch failed: HTTP " + code);
            String body;
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject doc = JsonParser.parseString(body).getAsJsonObject();
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : doc.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) continue;
                values.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return values;
        } catch (FirebaseRemoteConfigException e) {
            throw e;
        } catch (Exception e) {
            throw new FirebaseRemoteConfigException("fetch failed: " + e, e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
