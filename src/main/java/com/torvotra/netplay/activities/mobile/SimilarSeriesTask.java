/*
 * Loads the series of the shown series' category on a worker thread and removes the shown series.
 * It then hands the list to the main thread, where the static helpers update DetailsSerieActivity.
 */
package com.torvotra.netplay.activities.mobile;

import com.torvotra.netplay.models.Series;

import org.json.JSONObject;

import java.util.List;

/**
 * Séries parecidas (da mesma categoria, em ordem aleatória) para DetailsSerieActivity, lidas fora
 * da thread principal.
 */
class SimilarSeriesTask implements Runnable {
    final DetailsSerieActivity activity;

    SimilarSeriesTask(DetailsSerieActivity activity) {
        this.activity = activity;
    }

    public static void onListResult(SimilarSeriesTask owner, List similar) {
        owner.activity.showSimilar(similar);
    }

    public static void onJsonResult(SimilarSeriesTask owner, JSONObject info) {
        // Only the plot is read from the info object; a missing plot leaves the synopsis empty.
        owner.activity.textSinopse.setText(info.optString("plot"));
    }

    @Override
    public void run() {
        List<Series> similar = activity.db.seriesDao().getSeriesSimilar(activity.serie.getCategory_id());
        // Series are matched by series id, so the series open on screen is never listed as similar
        // to itself.
        similar.removeIf(s -> s.getSeries_id().equals(activity.serie.getSeries_id()));
        activity.runOnUiThread(new MobileTaskRunner(2, this, similar));
    }
}
