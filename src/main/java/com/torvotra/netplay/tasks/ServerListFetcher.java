package com.torvotra.netplay.tasks;

import android.os.Handler;
import android.os.Looper;

import com.torvotra.netplay.models.Server;
import com.torvotra.netplay.util.xrkrn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads the server list and hands it to ServerChecker. Every failure path posts the same
 * failure message to the main thread, unless the cached list already gave a server.
 */
public final class ServerListFetcher implements Runnable {

    private final ServerChecker checker;
    private final Server server;
    private final String username;
    private final String password;
    private final ServerChecker.OnServerFoundListener listener;

    public ServerListFetcher(ServerChecker serverChecker, Server server, String user, String pass, ServerChecker.OnServerFoundListener listener) {
        this.checker = serverChecker;
        this.server = server;
        this.username = user;
        this.password = pass;
        this.listener = listener;
    }

    private void postFailure() {
        if (checker.isServerFound()) return;
        new Handler(Looper.getMainLooper()).post(new FailureNotifier(listener));
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            // A false result stops here with the generic failure, before any network call.
            if (!xrkrn.pc(checker.context.getPackageName())) {
                postFailure();
                return;
            }

            String urlString = xrkrn.zn() + "/app/servers.json";

            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("X-NP-Auth", xrkrn.mb());

            if (conn.getResponseCode() == 200) {
                StringBuilder response = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    // Lines are joined without separators; for JSON that only removes whitespace.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                }

                Gson gson = new Gson();
                Type listType = new TypeToken<List<Server>>(){}.getType();
                List<Server> servers = gson.fromJson(response.toString(), listType);

                // A null or empty list counts as failure, and the cached list is left untouched.
                if (servers != null && !servers.isEmpty()) {
                    // Testing continues on the checker's executor, not on this thread.
                    checker.onPanelServersLoaded(servers, server, username, password, listener);
                } else {
                    postFailure();
                }
            } else {
                postFailure();
            }
        } catch (Exception e) {
            postFailure();
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
