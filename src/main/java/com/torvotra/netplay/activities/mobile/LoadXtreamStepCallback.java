/*
 * Handles one step of the sequential catalog load: it runs its DataProcessor on the response body,
 * bumps the activity's completed-request count and starts the step at index + 1, so each request
 * is sent only after the previous one was stored. A network failure, HTTP error or processing
 * exception instead shows the activity's load error on the main thread and ends the chain.
 */
package com.torvotra.netplay.activities.mobile;

import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class LoadXtreamStepCallback implements Callback {
    final LoadXtreamActivity activity;
    final LoadXtreamActivity.DataProcessor processor;
    /**
     * Raw list of (URL, processor) pairs, only passed back to executeRequestsSequentially.
     */
    final List requests;
    final int index;

    public LoadXtreamStepCallback(LoadXtreamActivity activity, LoadXtreamActivity.DataProcessor processor, List list, int i) {
        this.activity = activity;
        this.processor = processor;
        this.requests = list;
        this.index = i;
    }

    void handleFailureUi() {
        activity.showLoadError();
    }

    /**
     * Re-applies the loading state after each successful step.
     */
    void handleSuccessUi() {
        activity.setButtonLoading();
        activity.getBtnPlaylists().setVisibility(View.GONE);
        activity.setAvatarDefault(0);
    }

    void handleParseErrorUi() {
        activity.showLoadError();
    }

    void handleHttpErrorUi() {
        activity.showLoadError();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("LoadXtreamActivity", "Falha no request: " + e.getMessage());
        activity.runOnUiThread(this::handleFailureUi);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // try-with-resources closes the body after the processor and the next enqueue, and
            // also on the early return and on exceptions.
            try (ResponseBody body = response.body()) {
                if (!response.isSuccessful() || body == null) {
                    activity.runOnUiThread(this::handleHttpErrorUi);
                    return;
                }
                processor.process(body);
                activity.setCompletedRequests(activity.getCompletedRequests() + 1);
                activity.runOnUiThread(this::handleSuccessUi);
                // Runs on this OkHttp thread; it only enqueues the next call, or posts the finish
                // when index + 1 reaches the end.
                activity.executeRequestsSequentially(requests, index + 1);
            }
        } catch (Exception e) {
            Log.e("LoadXtreamActivity", "Erro ao processar resposta", e);
            activity.runOnUiThread(this::handleParseErrorUi);
        }
    }
}
