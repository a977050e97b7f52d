/*
 * Loads the movies of the shown movie's category on a worker thread and removes the shown movie.
 * It then hands the list to the main thread, where the static helpers pass results to
 * DetailsMovieActivity.
 */
package com.torvotra.netplay.activities.mobile;

import com.torvotra.netplay.models.Vod;

import org.json.JSONObject;

import java.util.List;

/**
 * Filmes parecidos (da mesma categoria, em ordem aleatória) para DetailsMovieActivity, lidos fora
 * da thread principal.
 */
class SimilarMoviesTask implements Runnable {
    final DetailsMovieActivity activity;

    SimilarMoviesTask(DetailsMovieActivity activity) {
        this.activity = activity;
    }

    public static void onListResult(SimilarMoviesTask owner, List similar) {
        owner.activity.showSimilar(similar);
    }

    public static void onJsonResult(SimilarMoviesTask owner, JSONObject info) {
        owner.activity.showInfo(info);
    }

    @Override
    public void run() {
        List<Vod> similar = activity.db.vodDao().getVodsSimilar(activity.vod.getCategory_id());
        // Movies are matched by stream id, so the movie open on screen is never listed as similar
        // to itself.
        similar.removeIf(v -> v.getStream_id().equals(activity.vod.getStream_id()));
        activity.runOnUiThread(new MobileTaskRunner(0, this, similar));
    }
}
