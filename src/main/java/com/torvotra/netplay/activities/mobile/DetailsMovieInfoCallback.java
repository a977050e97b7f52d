package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Resposta de get_vod_info para DetailsMovieActivity. Chega numa thread do OkHttp; a tela muda na
 * thread principal.
 */
class DetailsMovieInfoCallback implements Callback {
    final DetailsMovieActivity activity;
    private JSONObject info;

    DetailsMovieInfoCallback(DetailsMovieActivity activity) {
        this.activity = activity;
    }

    public static void showDetails(DetailsMovieInfoCallback owner) {
        owner.activity.showInfo(owner.info);
    }

    public static void showError(DetailsMovieInfoCallback owner) {
        owner.activity.showInfoError();
    }

    public static void hideProgress(DetailsMovieInfoCallback owner) {
        owner.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        activity.runOnUiThread(new DetailsMovieRunnable(this, 1));
        activity.runOnUiThread(new DetailsMovieRunnable(this, 2));
    }

    /**
     * Um filme que o painel não conhece volta como lista vazia, não como objeto: mostra o erro.
     */
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        try (Response r = response) {
            info = r.isSuccessful() ? new JSONObject(r.body().string()) : null;
        } catch (Exception e) {
            info = null;
        }
        activity.runOnUiThread(new DetailsMovieRunnable(this, info != null ? 0 : 1));
        activity.runOnUiThread(new DetailsMovieRunnable(this, 2));
    }
}
