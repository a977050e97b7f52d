package com.torvotra.netplay.activities.tv;

import com.torvotra.netplay.models.Vod;

import java.util.List;

import org.json.JSONObject;

/**
 * Both the target type and the value type depend on kind. A wrong pairing fails only when run,
 * with ClassCastException.
 */
public final class DetailsDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public DetailsDispatchTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Kinds 1 and 2 share a DetailsMovieActivityTV$6 target but differ in value: a List versus
        // a JSONObject.
        switch (this.kind) {
            case 0:
                DetailsMovieActivityTV$2.showVodDetails((DetailsMovieActivityTV$2) this.target, (Vod) this.value);
                return;
            case 1:
                DetailsMovieActivityTV$6.showRecommendations((DetailsMovieActivityTV$6) this.target, (List) this.value);
                return;
            case 2:
                DetailsMovieActivityTV$6.showMovieInfo((DetailsMovieActivityTV$6) this.target, (JSONObject) this.value);
                return;
            default:
                DetailsSerieActivityTV$4.showSeriesInfo((DetailsSerieActivityTV$4) this.target, (JSONObject) this.value);
                return;
        }
    }
}
