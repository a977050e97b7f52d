/*
 * Serves two roles through one captured activity. As a batch inserter it sends a list of loaded
 * items to the LoadXtreamActivity insert method chosen by kind. As a fetch2 Func it reports a
 * start error to an UpdateActivity. Which role works depends on the concrete activity passed in,
 * since each method casts target to its own type.
 */
package com.torvotra.netplay.activities.mobile;

import androidx.appcompat.app.AppCompatActivity;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;

import java.util.List;

public final class LoadXtreamBatchInserter implements LoadXtreamActivity.BatchInsert, Func {
    public final int kind;
    public final AppCompatActivity target;

    public LoadXtreamBatchInserter(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Items are handed over as they are, so an empty or null list goes straight to the chosen
     * insert method.
     */
    @Override
    public void insert(List items) {
        switch (kind) {
            case 0:
                ((LoadXtreamActivity) target).insertSeries(items);
                return;
            case 1:
                ((LoadXtreamActivity) target).insertVods(items);
                return;
            case 2:
                ((LoadXtreamActivity) target).insertLiveCategories(items);
                return;
            case 3:
                ((LoadXtreamActivity) target).insertSeriesCategories(items);
                return;
            case 4:
                ((LoadXtreamActivity) target).insertLiveChannels(items);
                return;
            // Kind 5 and any unmatched value insert VOD categories.
            default:
                ((LoadXtreamActivity) target).insertVodCategories(items);
                return;
        }
    }

    @Override
    public void call(Object result) {
        ((UpdateActivity) target).onStartError((Error) result);
    }
}
