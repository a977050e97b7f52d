package com.torvotra.netplay.activities.tv;

import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Vod;

/**
 * Worker step of DetailsMovieActivityTV: reads the movie of "movie_id" from the catalogue (the
 * "vod" extra when the catalogue no longer has it) and whether it is a favourite, then hands both
 * to the screen (DetailsDispatchTask, DetailsFinishTask).
 */
public class DetailsMovieLoadTask implements Runnable {
    private final DetailsMovieActivityTV activity;
    private boolean favorite;

    DetailsMovieLoadTask(DetailsMovieActivityTV activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Vod vod = activity.db.vodDao().getVodByStreamId(activity.movieId);
        if (vod == null) {
            vod = (Vod) activity.getIntent().getSerializableExtra("vod");
        }
        if (vod != null) {
            favorite = AppDatabase.getFavInstance(activity).vodDao().vodExists(vod.getStream_id());
            activity.runOnUiThread(new DetailsDispatchTask(0, this, vod));
        } else {
            activity.runOnUiThread(new DetailsFinishTask(this, 1));
        }
        activity.runOnUiThread(new DetailsFinishTask(this, 0));
    }

    public static void showVodDetails(DetailsMovieLoadTask target, Vod vod) {
        target.activity.showVod(vod, target.favorite);
    }

    public static void hideLoading(DetailsMovieLoadTask target) {
        target.activity.hideScreenLoading();
    }

    public static void showLoadError(DetailsMovieLoadTask target) {
        target.activity.showLoadError();
    }
}
