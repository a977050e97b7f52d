package com.torvotra.netplay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.PlayerActivity;
import com.torvotra.netplay.R;
import com.torvotra.netplay.VodPlayerActivity;
import com.torvotra.netplay.activities.mobile.DetailsMovieActivity;
import com.torvotra.netplay.activities.mobile.DetailsSerieActivity;
import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.activities.mobile.SplashActivity;
import com.torvotra.netplay.activities.tv.DetailsMovieActivityTV;
import com.torvotra.netplay.activities.tv.DetailsSerieActivityTV;
import com.torvotra.netplay.activities.tv.PlayerActivityTV;
import com.torvotra.netplay.activities.tv.VodPlayerActivityTV;
import com.torvotra.netplay.adapter.ServerAdapter;
import com.torvotra.netplay.adapter.tv.ServerAdapterTV;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.EpisodesItem;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Server;
import com.torvotra.netplay.models.ServerModel;
import com.torvotra.netplay.models.Vod;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Helpers shared by the screens: the logged-in playlist (kept in the "netplay" preferences so it
 * survives a restart), login state, last update, play history, stream and EPG addresses, the
 * multi-server check and server switch dialogs, parental unlock and opening a content.
 */
public class Utils {

    private static final String PREFS_NAME = "netplay";
    private static final String KEY_USER = "logged_user";
    private static final String KEY_LOGGED = "logged";
    private static final String KEY_LAST_UPDATE = "last_update";
    private static final String KEY_HISTORY = "history_plays";

    /**
     * One thread for the playlist refresh (posted every 200 ms by NetPlayApp) and the other small
     * background jobs, so they never pile up threads.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Runs the task on a thread of its own, which ends once the task is done.
     */
    public static void runInBackground(Runnable task) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
        executor.shutdown();
    }

    public interface PlaylistCallback {
        void onPlaylistLoaded(Playlist playlist);
    }

    public interface MultiServerListener {
        void onResult(boolean isMultiServer);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ====== usuário logado ======

    /**
     * The logged-in playlist as last loaded by getUser2, or null. Reads only the preferences, so
     * it is safe on the main thread.
     */
    public static Playlist getUser(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, Playlist.class);
    }

    /**
     * Loads the playlist of "logged_id" from the database off the main thread, stores it as the
     * cached user (removed when no row has that id) and hands it to the callback on the main
     * thread.
     */
    public static void getUser2(Context context, PlaylistCallback callback) {
        Context app = context.getApplicationContext();
        executor.execute(() -> {
            Playlist playlist = AppDatabase.getInstance(app).playlistDao().getPlaylistById(String.valueOf(prefs(app).getInt("logged_id", -1)));
            String json = playlist == null ? null : new Gson().toJson(playlist);
            // gravado só quando muda: o NetPlayApp chama isto a cada 200 ms
            if (!Objects.equals(json, prefs(app).getString(KEY_USER, null))) {
                prefs(app).edit().putString(KEY_USER, json).apply();
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onPlaylistLoaded(playlist));
        });
    }

    public static boolean isLogged(Context context) {
        return prefs(context).getBoolean(KEY_LOGGED, false);
    }

    public static void setLogged(Context context, boolean logged) {
        prefs(context).edit().putBoolean(KEY_LOGGED, logged).apply();
    }

    public static boolean isTV(Context context) {
        return SplashActivity.isTV(context);
    }

    // ====== última atualização ======

    public static void setLastUpdated(Context context, String millis) {
        prefs(context).edit().putString(KEY_LAST_UPDATE, millis).apply();
    }

    /**
     * Time of the last catalogue load in milliseconds, 0 when it never happened.
     */
    public static long getLastUpdate(Context context) {
        return Long.parseLong(prefs(context).getString(KEY_LAST_UPDATE, "0"));
    }

    /**
     * Time since the last load in words, for "Atualizado há: ...", e.g. "5 minutos", "2 horas",
     * "3 dias".
     */
    public static String getLastUpdatedString(Context context) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - getLastUpdate(context));
        if (minutes < 60) {
            return minutes + (minutes == 1 ? " minuto" : " minutos");
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + (hours == 1 ? " hora" : " horas");
        }
        long days = hours / 24;
        return days + (days == 1 ? " dia" : " dias");
    }

    // ====== histórico ======

    /**
     * Play history, most recent first, stored as a JSON list in the preferences.
     */
    public static List<HistoryItem> getHistoryPlays(Context context) {
        String json = prefs(context).getString(KEY_HISTORY, null);
        List<HistoryItem> items = json == null ? null : new Gson().fromJson(json, new TypeToken<List<HistoryItem>>() {}.getType());
        return items == null ? new ArrayList<>() : items;
    }

    /**
     * Puts the item first, replacing the entry of the same movie or of the same series (one entry
     * per series, holding the episode last played), and stamps it with the current time.
     */
    public static void saveHistoryPlay(Context context, HistoryItem item) {
        List<HistoryItem> items = getHistoryPlays(context);
        removeHistoryPlay(items, item);
        item.setLast_modified(System.currentTimeMillis());
        items.add(0, item);
        prefs(context).edit().putString(KEY_HISTORY, new Gson().toJson(items)).apply();
    }

    public static void deleteHistoryPlay(Context context, HistoryItem item) {
        List<HistoryItem> items = getHistoryPlays(context);
        removeHistoryPlay(items, item);
        prefs(context).edit().putString(KEY_HISTORY, new Gson().toJson(items)).apply();
    }

    public static void deleteAllHistoryPlays(Context context) {
        prefs(context).edit().remove(KEY_HISTORY).apply();
    }

    private static void removeHistoryPlay(List<HistoryItem> items, HistoryItem item) {
        boolean isSeries = "series".equals(item.getContent_type());
        for (Iterator<HistoryItem> it = items.iterator(); it.hasNext(); ) {
            HistoryItem saved = it.next();
            if (!String.valueOf(saved.getContent_type()).equals(String.valueOf(item.getContent_type()))) continue;
            if (isSeries ? String.valueOf(saved.getSeries_id()).equals(item.getSeries_id())
                    : String.valueOf(saved.getContent_id()).equals(item.getContent_id())) {
                it.remove();
            }
        }
    }

    // ====== endereços ======

    /**
     * XMLTV guide of the logged-in playlist, or null when nobody is logged in.
     */
    public static String getEpgUrl(Context context) {
        Playlist user = getUser(context);
        if (user == null) return null;
        return user.getDns() + "/xmltv.php?username=" + Uri.encode(user.getUsername()) + "&password=" + Uri.encode(user.getPassword());
    }

    /**
     * Live stream address; "format_stream" 0 gives MPEG-TS (.ts), 1 (the default) HLS (.m3u8).
     */
    public static String getLiveStream(Context context, String streamId) {
        Playlist user = getUser(context);
        String extension = prefs(context).getInt("format_stream", 1) == 0 ? ".ts" : ".m3u8";
        return user.getDns() + "/live/" + user.getUsername() + "/" + user.getPassword() + "/" + streamId + extension;
    }

    /**
     * Default of the Remote Config "servers" key: a JSON list of servers. It is empty, so the
     * servers come only from Remote Config and from the panel's list.
     */
    public static Object getDemo() {
        return "[]";
    }

    // ====== multi servidor ======

    /**
     * Reports on the main thread whether more than one server is known.
     */
    public static void isMultiServer(Activity activity, MultiServerListener listener) {
        executor.execute(() -> checkMultiServer(activity, listener));
    }

    private static void checkMultiServer(Activity activity, MultiServerListener listener) {
        List<Server> servers = PrefsHelper.getServerList(activity);
        if (servers == null) {
            activity.runOnUiThread(new ServerListenerRunnable(listener, 0));
        } else if (servers.size() > 1) {
            activity.runOnUiThread(new ServerListenerRunnable(listener, 1));
        } else {
            activity.runOnUiThread(new ServerListenerRunnable(listener, 2));
        }
    }

    public static void reportNoMultiServer(MultiServerListener listener) {
        listener.onResult(false);
    }

    public static void notifyMultiServerFound(MultiServerListener listener) {
        listener.onResult(true);
    }

    public static void notifyMultiServerNotFound(MultiServerListener listener) {
        listener.onResult(false);
    }

    // ====== troca de servidor ======

    /**
     * One row per known server for the logged-in credentials, each starting as "checking".
     */
    private static List<ServerModel> getServerModels(Context context) {
        Playlist user = getUser(context);
        List<ServerModel> models = new ArrayList<>();
        List<Server> servers = PrefsHelper.getServerList(context);
        if (user == null || servers == null) return models;
        for (Server server : servers) {
            String url = server.getServerHost() + "/player_api.php?username=" + Uri.encode(user.getUsername()) + "&password=" + Uri.encode(user.getPassword());
            models.add(new ServerModel(server.getServerName(), server.getServerHost(), url, user.getUsername(), user.getPassword()));
        }
        return models;
    }

    /**
     * Whether a player_api.php answer accepts the account: its user_info has auth 1. A panel answers
     * wrong credentials with {"user_info":{"auth":0}}; a body of another shape throws.
     */
    public static boolean acceptsAccount(String body) {
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("user_info").get("auth").getAsInt() == 1;
    }

    /**
     * Tests each server in turn: online (1) when the account answers with HTTP 2xx and
     * acceptsAccount, else offline (-1). The changed row is redrawn on the main thread.
     */
    private static void checkServers(Activity activity, List<ServerModel> models, RecyclerView.Adapter<?> adapter) {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
        runInBackground(() -> {
            for (int i = 0; i < models.size(); i++) {
                ServerModel model = models.get(i);
                try (Response response = client.newCall(new Request.Builder().url(model.url).build()).execute()) {
                    model.status = response.isSuccessful() && acceptsAccount(response.body().string()) ? 1 : -1;
                } catch (Exception e) {
                    model.status = -1;
                }
                if (adapter instanceof ServerAdapterTV) {
                    activity.runOnUiThread(new TvAdapterRunnable((ServerAdapterTV) adapter, i, 1));
                } else {
                    int position = i;
                    activity.runOnUiThread(() -> adapter.notifyItemChanged(position));
                }
            }
        });
    }

    public static void openChangeServerMobile(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_changeserver_mobile, null);
        RecyclerView rvServers = view.findViewById(R.id.rv_servers);
        TextView tvInfo = view.findViewById(R.id.tv_info_server);
        Playlist user = getUser(activity);
        if (user != null) tvInfo.setText(user.getServerName());

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogTransparent).setView(view).create();
        List<ServerModel> models = getServerModels(activity);
        ServerAdapter adapter = new ServerAdapter(activity, models, new ServerSelectListener(activity, dialog, 0));
        rvServers.setLayoutManager(new LinearLayoutManager(activity));
        rvServers.setAdapter(adapter);
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();
        checkServers(activity, models, adapter);
    }

    public static void openChangeServerTV(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_changeserver_tv, null);
        RecyclerView rvServers = view.findViewById(R.id.rv_servers);
        TextView tvInfo = view.findViewById(R.id.tv_info_server);
        MaterialButton btnClose = view.findViewById(R.id.dialog_close);
        Playlist user = getUser(activity);
        if (user != null) tvInfo.setText(user.getServerName());

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogTransparent).setView(view).create();
        List<ServerModel> models = getServerModels(activity);
        ServerAdapterTV adapter = new ServerAdapterTV(activity, models, new ServerSelectListener(activity, dialog, 1));
        rvServers.setLayoutManager(new LinearLayoutManager(activity));
        rvServers.setAdapter(adapter);
        btnClose.setOnClickListener(new DispatchClickListener(dialog, 0));
        btnClose.setOnFocusChangeListener(new ButtonFocusListener(btnClose, activity, 1));
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();
        for (int i = 0; i < models.size(); i++) {
            activity.runOnUiThread(new TvAdapterRunnable(adapter, i, 0));
        }
        checkServers(activity, models, adapter);
    }

    public static void refreshServerItem(ServerAdapterTV adapter, int position) {
        adapter.notifyItemChanged(position);
    }

    public static void notifyServerItemChanged(ServerAdapterTV adapter, int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Closes the server list and asks to confirm the switch to the chosen server.
     */
    private static void confirmServerChange(Activity activity, AlertDialog listDialog, ServerModel model, int mode) {
        listDialog.dismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialgo_advert_changeserver, null);
        TextView tvServerName = view.findViewById(R.id.tv_servername);
        MaterialButton btnCancel = view.findViewById(R.id.btn_cancel);
        MaterialButton btnConfirm = view.findViewById(R.id.btn_confirm);
        tvServerName.setText(model.name);

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogTransparent).setView(view).create();
        btnConfirm.setOnClickListener(new ServerClickListener(activity, model, dialog, mode == 1 ? 0 : 1));
        btnCancel.setOnClickListener(new DispatchClickListener(dialog, 2));
        btnConfirm.setOnFocusChangeListener(new ButtonFocusListener(btnConfirm, activity, mode));
        btnCancel.setOnFocusChangeListener(new ButtonFocusListener(btnCancel, activity, mode));
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();
    }

    public static void confirmServerChangeMobile(Activity activity, AlertDialog dialog, ServerModel model) {
        confirmServerChange(activity, dialog, model, 0);
    }

    public static void confirmServerChangeTV(Activity activity, AlertDialog dialog, ServerModel model) {
        confirmServerChange(activity, dialog, model, 1);
    }

    /**
     * Reloads the catalogue from the chosen server: LoadXtreamActivity gets the logged-in playlist
     * with the new host and server name as the "changed" extra.
     */
    private static void applyServerChange(Activity activity, ServerModel model, AlertDialog dialog) {
        dialog.dismiss();
        Playlist user = getUser(activity);
        Playlist changed = new Playlist(user.getUsername(), user.getPassword(), model.dns, model.name);
        changed.setId(user.getId());
        Intent intent = new Intent(activity, LoadXtreamActivity.class);
        intent.putExtra("changed", changed);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void applyServerChangeMobile(Activity activity, ServerModel model, AlertDialog dialog, View view) {
        applyServerChange(activity, model, dialog);
    }

    public static void applyServerChangeTV(Activity activity, ServerModel model, AlertDialog dialog, View view) {
        applyServerChange(activity, model, dialog);
    }

    public static void dismissServerDialogTV(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissForgotPassDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissAdvertDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Phone dialogs: a focused button gets the accent outline.
     */
    public static void highlightButtonMobile(MaterialButton button, Activity activity, View view, boolean hasFocus) {
        button.setStrokeColorResource(hasFocus ? R.color.colorAccent : R.color.gray_darkest);
    }

    /**
     * TV dialogs: a focused button gets the accent background.
     */
    public static void highlightButtonTV(MaterialButton button, Activity activity, View view, boolean hasFocus) {
        button.setBackgroundColor(activity.getResources().getColor(hasFocus ? R.color.colorAccent : R.color.gray_darkest));
    }

    // ====== controle parental ======

    public static void checkParentalAnswer(TextInputEditText editText, SharedPreferences preferences, TextView tv_code_1, TextView tv_code_2, TextView tv_code_3, TextView tv_code_4, View view) {
        Utils2.showParentalPassword(editText, preferences, tv_code_1, tv_code_2, tv_code_3, tv_code_4, view);
    }

    /**
     * Asks for the parental PIN (or fingerprint) and then opens the content.
     */
    public static void authenticateParental(Activity activity, LiveChannel channel, Vod vod, Series series, String categoryId) {
        Utils2.authenticateConteudoParental(activity, channel, vod, series,
                c -> loadAction(activity, c, null, null, categoryId),
                v -> loadAction(activity, null, v, null, categoryId),
                s -> loadAction(activity, null, null, s, categoryId));
    }

    /**
     * Opens the one non-null content: a channel goes to the player, a movie or a series to its
     * details screen (extras "movie_id" + "vod", "serie_id" + "serie", as the other screens pass).
     */
    public static void loadAction(Activity activity, LiveChannel channel, Vod vod, Series series, String categoryId) {
        boolean tv = prefs(activity).getBoolean("is_tv", false);
        if (channel != null) {
            initializePlayer(activity, "live", channel, null, null, channel.getStream_id(), null, 0, categoryId);
        } else if (vod != null) {
            Intent intent = new Intent(activity, tv ? DetailsMovieActivityTV.class : DetailsMovieActivity.class);
            intent.putExtra("movie_id", vod.getStream_id());
            intent.putExtra("vod", vod);
            activity.startActivity(intent);
        } else if (series != null) {
            Intent intent = new Intent(activity, tv ? DetailsSerieActivityTV.class : DetailsSerieActivity.class);
            intent.putExtra("serie_id", series.getSeries_id());
            intent.putExtra("serie", series);
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the player for a channel ("live") or a movie or series episode ("movie", "series").
     * Extras: "type", "channel" / "vod" / "serie", "contentId", "episodes" (series), "position"
     * (ms to resume from) and "categoryId".
     */
    public static void initializePlayer(Context context, String type, LiveChannel channel, Vod vod, Series series, String contentId, List<EpisodesItem> episodes, long position, String categoryId) {
        boolean tv = prefs(context).getBoolean("is_tv", false);
        Intent intent;
        if ("live".equals(type)) {
            intent = new Intent(context, tv ? PlayerActivityTV.class : PlayerActivity.class);
            intent.putExtra("channel", channel);
        } else {
            intent = new Intent(context, tv ? VodPlayerActivityTV.class : VodPlayerActivity.class);
            intent.putExtra("vod", vod);
            intent.putExtra("serie", series);
            intent.putExtra("episodes", episodes == null ? null : (Serializable) new ArrayList<>(episodes));
        }
        intent.putExtra("type", type);
        intent.putExtra("contentId", contentId);
        intent.putExtra("position", position);
        intent.putExtra("categoryId", categoryId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Picture-in-picture needs Android 8 and the device feature.
     */
    public static boolean isPiPSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }
}
