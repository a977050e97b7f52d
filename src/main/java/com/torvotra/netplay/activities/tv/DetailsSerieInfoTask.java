/*
 * Runs off the UI thread to fetch one series' info from the panel's player API with the stored
 * login, then posts the parsed JSON and the follow-up steps to the activity's UI thread. A network
 * or parse failure is only logged, and the last two posts run in both outcomes.
 */
package com.torvotra.netplay.activities.tv;

import android.net.Uri;
import android.util.Log;

import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.DoHClient;
import com.torvotra.netplay.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Worker step of DetailsSerieActivityTV: asks the logged-in panel for get_series_info and hands
 * the answer to the screen (DetailsDispatchTask), which then lists the seasons; the loading ends
 * either way (SerieDetailsTask).
 */
public class DetailsSerieInfoTask implements Runnable {
    private final DetailsSerieActivityTV activity;

    DetailsSerieInfoTask(DetailsSerieActivityTV activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Playlist user = Utils.getUser(activity);
        // Username and password go through Uri.encode, so characters such as & or spaces cannot
        // split the query string; the series id is appended as it stands.
        String url = user.getDns() + "/player_api.php?username=" + Uri.encode(user.getUsername()) + "&password=" + Uri.encode(user.getPassword())
                + "&action=get_series_info&series_id=" + activity.serieId;
        OkHttpClient client = DoHClient.createClient(activity);
        // execute() blocks on the network, so run() must stay off the main thread;
        // try-with-resources closes the response on every path.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            // On success the dispatch with code 3 is queued before SerieDetailsTask with 3;
            // neither is queued when the request or the JSON parsing throws.
            activity.runOnUiThread(new DetailsDispatchTask(3, this, json));
            activity.runOnUiThread(new SerieDetailsTask(activity, 3));
        } catch (IOException | JSONException e) {
            Log.e("get_series_info", "Erro ao obter informações da série: " + e.getMessage());
        }
        // Queued after the try in both outcomes, so on success the UI thread receives the code-3
        // steps before this code-1 step.
        activity.runOnUiThread(new SerieDetailsTask(activity, 1));
        activity.runOnUiThread(new SerieDetailsRefreshTask());
    }

    /**
     * Static hook that lets the dispatch runnable reach the private activity field.
     */
    public static void showSeriesInfo(DetailsSerieInfoTask target, JSONObject json) {
        target.activity.showSeriesInfo(json);
    }

    public static void onInfoRequestDone() {
        Log.d("get_series_info", "Pedido de informações da série concluído");
    }
}
