/*
 * Lets result delivery for several screens and tasks share one Runnable. The constructor captures
 * a target and an untyped payload, and run casts both to the pair that kind expects before calling
 * that target's handler. Kinds 0 to 3 deliver similar-title results as a list or a JSON object.
 * Kind 4 reports a server failure and 5 a finished delete. Kinds 6 to 9 pass loaded lists to the
 * channels and movies screens, and 10 onward feed the series screen.
 */
package com.torvotra.netplay.activities.mobile;

import com.torvotra.netplay.models.Server;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/* Runs one of several activity callbacks, chosen by kind, with the given payload. */
public final class MobileTaskRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Kind comes first here, unlike most runners in this package, which take it last.
     */
    public MobileTaskRunner(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SimilarMoviesTask.onListResult((SimilarMoviesTask) target, (List) payload);
                return;
            case 1:
                SimilarMoviesTask.onJsonResult((SimilarMoviesTask) target, (JSONObject) payload);
                return;
            // Each similar-title task has a pair of kinds: the even kind delivers a List and the
            // odd one after it a JSONObject. Mixing them throws ClassCastException at run time.
            case 2:
                SimilarSeriesTask.onListResult((SimilarSeriesTask) target, (List) payload);
                return;
            case 3:
                SimilarSeriesTask.onJsonResult((SimilarSeriesTask) target, (JSONObject) payload);
                return;
            case 4:
                LoadXtreamServerListener.showFailureUi((LoadXtreamServerListener) target, (Server) payload);
                return;
            case 5:
                PlaylistDeleteTask.onDeleteFinished((PlaylistDeleteTask) target, (AlertDialog) payload);
                return;
            // CanaisActivity2 and MoviesActivity2 each have two entry points that differ by
            // payload type. The order is swapped between them: 6 takes an ArrayList and 7 a List,
            // while 8 takes a List and 9 an ArrayList.
            case 6:
                CanaisActivity2.onArrayListLoaded((CanaisActivity2) target, (ArrayList) payload);
                return;
            case 7:
                CanaisActivity2.onListLoaded((CanaisActivity2) target, (List) payload);
                return;
            case 8:
                MoviesActivity2.onListLoaded((MoviesActivity2) target, (List) payload);
                return;
            case 9:
                MoviesActivity2.onArrayListLoaded((MoviesActivity2) target, (ArrayList) payload);
                return;
            case 10:
                ((SeriesActivity2) target).setupCategories((ArrayList) payload);
                return;
            // Every kind above 10, and any negative one, shows series from a List payload.
            default:
                ((SeriesActivity2) target).showSeries((List) payload);
                return;
        }
    }
}
