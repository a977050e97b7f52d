/*
 * A Runnable that delivers one loaded value, a Vod, a List or a JSONObject, to a static display
 * method on a movie or series info task chosen by kind.
 */
package com.torvotra.netplay.activities.tv;

import com.torvotra.netplay.models.Vod;

import java.util.List;

import org.json.JSONObject;

public final class DetailsDispatchTask implements Runnable {
    public final int kind;
    /**
     * Both target and value are Object so that four callback shapes fit one class, and run casts
     * each by kind. Kind 0 needs a DetailsMovieLoadTask with a Vod; any kind beyond 2 needs a
     * DetailsSerieInfoTask with a JSONObject.
     */
    public final Object target;
    public final Object value;

    public DetailsDispatchTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Kinds 1 and 2 share a DetailsMovieInfoTask target but differ in value: a List versus
        // a JSONObject.
        switch (this.kind) {
            case 0:
                DetailsMovieLoadTask.showVodDetails((DetailsMovieLoadTask) this.target, (Vod) this.value);
                return;
            case 1:
                DetailsMovieInfoTask.showRecommendations((DetailsMovieInfoTask) this.target, (List) this.value);
                return;
            case 2:
                DetailsMovieInfoTask.showMovieInfo((DetailsMovieInfoTask) this.target, (JSONObject) this.value);
                return;
            default:
                DetailsSerieInfoTask.showSeriesInfo((DetailsSerieInfoTask) this.target, (JSONObject) this.value);
                return;
        }
    }
}
