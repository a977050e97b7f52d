/*
 * Runs on DetailsMovieActivityTV's worker thread. It fetches the movie's panel information over
 * HTTP with the client from DoHClient, then reads similar titles from the catalogue. A failed
 * request or unreadable JSON is only logged; the finish step and the similar titles still follow.
 * The static methods are the screen-side entry points that DetailsDispatchTask calls on the UI
 * thread.
 */
package com.torvotra.netplay.activities.tv;

import android.net.Uri;
import android.util.Log;

import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.DoHClient;
import com.torvotra.netplay.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Worker step of DetailsMovieActivityTV once the movie is known: asks the logged-in panel for
 * get_vod_info and reads up to five titles of the same category; both go to the screen through
 * DetailsDispatchTask, and the information's progress ends (DetailsFinishTask) answer or not.
 */
public class DetailsMovieInfoTask implements Runnable {
    private final DetailsMovieActivityTV activity;
    private final Vod vod;

    DetailsMovieInfoTask(DetailsMovieActivityTV activity) {
        this.activity = activity;
        // Captured when the task is built, which showVod does right after setting activity.vod.
        this.vod = activity.vod;
    }

    @Override
    public void run() {
        Playlist user = Utils.getUser(activity);
        // Uri.encode escapes the username and password, so characters such as & or = cannot break
        // the query string.
        String url = user.getDns() + "/player_api.php?username=" + Uri.encode(user.getUsername()) + "&password=" + Uri.encode(user.getPassword())
                + "&action=get_vod_info&vod_id=" + vod.getStream_id();
        OkHttpClient client = DoHClient.createClient(activity);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            activity.runOnUiThread(new DetailsDispatchTask(2, this, json));
        } catch (IOException | JSONException e) {
            Log.e("get_vod_info", "Erro ao obter informações do filme: " + e.getMessage());
        }
        // Outside the try block, so it runs whether the request succeeded or failed.
        activity.runOnUiThread(new DetailsFinishTask(activity, 2));

        // Runs even when the network request failed, so similar titles still appear offline.
        List<Vod> similar = activity.db.vodDao().getVodsSimilar(vod.getCategory_id());
        activity.runOnUiThread(new DetailsDispatchTask(1, this, similar));
    }

    public static void showRecommendations(DetailsMovieInfoTask target, List<Vod> similar) {
        target.activity.showRecommendations(similar);
    }

    public static void showMovieInfo(DetailsMovieInfoTask target, JSONObject json) {
        target.activity.showMovieInfo(json);
    }
}
