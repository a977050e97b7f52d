package com.torvotra.netplay.activities.mobile;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * insert needs a LoadXtreamActivity target and b needs an UpdateActivity, so each instance works
 * for only one of the two roles.
 */
public final class LoadXtreamBatchInserter implements LoadXtreamActivity.BatchInsert, o5.k_2 {
    public final int kind;
    public final AppCompatActivity target;

    public LoadXtreamBatchInserter(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void insert(List items) {
        // These kind numbers differ from LoadXtreamTaskRunner's: 0 is series here but VODs there.
        // Unknown kinds insert VOD categories.
        switch (kind) {
            case 0:
                LoadXtreamActivity.insertSeries((LoadXtreamActivity) target, items);
                return;
            case 1:
                LoadXtreamActivity.insertVods((LoadXtreamActivity) target, items);
                return;
            case 2:
                LoadXtreamActivity.insertLiveCategories((LoadXtreamActivity) target, items);
                return;
            case 3:
                LoadXtreamActivity.insertSeriesCategories((LoadXtreamActivity) target, items);
                return;
            case 4:
                LoadXtreamActivity.insertLiveChannels((LoadXtreamActivity) target, items);
                return;
            default:
                LoadXtreamActivity.insertVodCategories((LoadXtreamActivity) target, items);
                return;
        }
    }

    @Override
    public void b(Object result) {
        UpdateActivity.handleResult((UpdateActivity) target, (e5.c_2) result);
    }
}
