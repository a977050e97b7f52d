/*
 * Parses the series-info reply on an OkHttp thread into two parallel lists, one season entry and
 * one episode list per season. It then posts the plot, the seasons and a closing screen step to
 * the main thread. The static helpers are the main-thread side: onLoaded copies the pairs into
 * DetailsSerieActivity's season list and its per-season episode map. Network and parsing failures
 * both go through failed(), which posts the same three kinds of step with failure codes.
 */
package com.torvotra.netplay.activities.mobile;

import androidx.annotation.NonNull;

import com.torvotra.netplay.models.EpisodesItem;
import com.torvotra.netplay.models.SeriesCategory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Resposta de get_series_info para DetailsSerieActivity: a sinopse, as temporadas e os episódios de
 * cada uma. Chega numa thread do OkHttp; a tela muda na thread principal.
 */
public class SeriesLoadCallback implements Callback {
    final DetailsSerieActivity activity;
    /**
     * Parallel to episodes: index i of both lists belongs to the same season, and onLoaded relies
     * on that when it pairs them.
     */
    private final List<SeriesCategory> seasons = new ArrayList<>();
    private final List<List<EpisodesItem>> episodes = new ArrayList<>();

    SeriesLoadCallback(DetailsSerieActivity activity) {
        this.activity = activity;
    }

    public static void onLoaded(SeriesLoadCallback owner) {
        for (int i = 0; i < owner.seasons.size(); i++) {
            owner.activity.seasons.add(owner.seasons.get(i));
            // Episodes are keyed by the season number set as the category id in onResponse, so
            // season 2's list sits under "2".
            owner.activity.episodes.put(owner.seasons.get(i).getCategory_id(), owner.episodes.get(i));
        }
        owner.activity.showSeasons();
    }

    public static void onFailed(SeriesLoadCallback owner) {
        owner.activity.seasons.clear();
    }

    public static void onTextLoaded(SeriesLoadCallback owner, String text) {
        owner.activity.textSinopse.setText(text);
    }

    public static void onTextFailed(SeriesLoadCallback owner, String text) {
        owner.activity.showLoadError(text);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        failed();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // The try-with-resources block closes the response on every path, a parse failure
        // included.
        try (Response r = response) {
            JSONObject json = new JSONObject(r.body().string());
            // getJSONObject throws when "info" is absent, which sends the reply to failed();
            // "episodes" and "seasons" may be missing without failing.
            JSONObject info = json.getJSONObject("info");
            JSONObject byNumber = json.optJSONObject("episodes");
            JSONArray list = json.optJSONArray("seasons");
            for (int i = 0; list != null && i < list.length(); i++) {
                String number = list.getJSONObject(i).optString("season_number");
                JSONArray eps = byNumber == null ? null : byNumber.optJSONArray(number);
                // A season with no episode array under its number is left out of both lists, so
                // the two lists keep the same length.
                if (eps == null) continue;
                SeriesCategory season = new SeriesCategory();
                season.setCategory_id(number);
                // A season without a name falls back to "Temporada" plus its number, for example
                // "Temporada 3".
                season.setCategory_name(list.getJSONObject(i).optString("name", "Temporada " + number));
                seasons.add(season);
                episodes.add(parseEpisodes(eps, number));
            }
            activity.runOnUiThread(new SeriesTaskRunnable(this, info.optString("plot"), 0));
            activity.runOnUiThread(new SeriesActionTask(this, 0));
            // Posted last on both paths. Posts from this thread run in order on the main thread,
            // so this step comes after the plot and the seasons.
            activity.runOnUiThread(new DetailsSerieTaskRunner(activity, 3));
        } catch (Exception e) {
            // Uma série que o painel não conhece volta como lista vazia, não como objeto.
            failed();
        }
    }

    public static List<EpisodesItem> parseEpisodes(JSONArray eps, String seasonNumber) throws org.json.JSONException {
        List<EpisodesItem> items = new ArrayList<>();
        for (int j = 0; j < eps.length(); j++) {
            JSONObject e = eps.getJSONObject(j);
            JSONObject info = e.optJSONObject("info");
            EpisodesItem item = new EpisodesItem();
            // An episode without a number takes its 1-based position, so the third entry becomes
            // 3.
            item.setId(e.optInt("episode_num", j + 1));
            item.setStream_id(e.optString("id"));
            item.setTitle(e.optString("title"));
            item.setSeason_number(seasonNumber);
            if (info != null) {
                item.setSinopse(info.optString("plot"));
                item.setCover(info.optString("movie_image"));
                // The duration is stored as a string of seconds, such as "2700". A missing value
                // gives "0".
                item.setEpisodeTime(String.valueOf(info.optInt("duration_secs")));
            }
            items.add(item);
        }
        return items;
    }

    private void failed() {
        activity.runOnUiThread(new SeriesActionTask(this, 1));
        activity.runOnUiThread(new SeriesTaskRunnable(this, "Não foi possível carregar os episódios", 1));
        activity.runOnUiThread(new DetailsSerieTaskRunner(activity, 3));
    }
}
