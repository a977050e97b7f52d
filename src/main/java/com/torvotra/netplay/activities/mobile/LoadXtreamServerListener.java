/*
 * Passes ServerChecker callbacks to LoadXtreamActivity, and each one posts its UI work with
 * runOnUiThread. A progress update rewrites the check-server text. A failure shows the error state
 * for the server given in the constructor. A found server stores its name and URL, hides the check
 * views, sets the playlist DNS, and starts loading all data with the activity's username and
 * password.
 */
package com.torvotra.netplay.activities.mobile;

import android.annotation.SuppressLint;
import android.view.View;

import com.torvotra.netplay.models.Server;
import com.torvotra.netplay.tasks.ServerChecker;

/**
 * Receives ServerChecker results and moves every UI change to the main thread.
 */
class LoadXtreamServerListener implements ServerChecker.OnServerFoundListener {
    final LoadXtreamActivity activity;
    final Server server;

    public LoadXtreamServerListener(LoadXtreamActivity activity, Server server) {
        this.activity = activity;
        this.server = server;
    }

    @SuppressLint("SetTextI18n")
    private void showFailureUi(Server server) {
        activity.getTvLoadinfo().setText("Erro ao obter servidor");
        activity.setAvatarDefault(1);
        activity.showServerError(server);
    }

    /**
     * Static entry that forwards to the private instance method of the same name.
     */
    public static void showFailureUi(LoadXtreamServerListener listener, Server server) {
        listener.showFailureUi(server);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFailure(String serverName) {
        // Retry uses the server given at construction, not serverName.
        activity.runOnUiThread(() -> showFailureUi(server));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProgressUpdate(int current, int total) {
        // For example, current 2 and total 5 end the text with (2/5).
        activity.runOnUiThread(() -> activity.getTvCheckServer().setText("Obtendo servidor...(" + current + "/" + total + ")"));
    }

    @Override
    public void onServerFound(String serverName, String serverUrl) {
        activity.runOnUiThread(() -> {
            activity.setServerName2(serverName);
            activity.setServerHost(serverUrl);
            activity.getPbCheckServer().setVisibility(View.GONE);
            activity.getTvCheckServer().setVisibility(View.GONE);

            // The host is read back after setServerHost, so the playlist DNS and the data load
            // both use the value the activity stored.
            activity.getPlaylist().setDns(activity.getServerHost());
            activity.loadAllDataSequentially(activity.getServerHost(), activity.getUsername3(), activity.getPassword());

        });
    }
}
