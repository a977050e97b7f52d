/*
 * Forwards three unrelated callbacks to static helpers on the one activity it holds, casting that
 * activity to the type each helper needs.
 */
package com.torvotra.netplay.activities.tv;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torvotra.netplay.adapter.tv.HistoryAdapterTV;

import e5.FetchError;

import o5.ResultCallback;

public final class ActivityCallbackListener implements HistoryAdapterTV.ListenerHistoryPlays, Response.ErrorListener, ResultCallback {
    /**
     * Typed only as AppCompatActivity. The cast inside each callback decides which subclass it
     * must be: onResult needs an UpdateActivity, and the other two need a HomeActivity, or the
     * call throws ClassCastException.
     */
    public final AppCompatActivity activity;

    public ActivityCallbackListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        UpdateActivity.showDownloadError((UpdateActivity) this.activity, (FetchError) result);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        HomeActivity.onAccountInfoError((HomeActivity) this.activity, volleyError);
    }

    @Override
    public void onItemRemoved(int position) {
        HomeActivity.onHistoryTabSelected((HomeActivity) this.activity, position);
    }
}
