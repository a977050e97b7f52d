/*
 * Shared setup for the player tests. logIn stores a playlist that points at the test panel,
 * together with two live categories and three channels. It then marks playlist 1 as logged in and
 * sets a fixed user agent. The builders create the channel, series and episode models that the
 * tests pass to Utils.initializePlayer. waitForAppRequest polls the panel's request log until the
 * app has fetched a given path with that user agent.
 */
package com.torvotra.netplay;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;

import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.EpisodesItem;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import panel.PanelServer;

/** The players' tests: user "demo" logged in to the panel stand-in, with part of its sample catalogue stored. */
public final class PlayerFixture {
    private PlayerFixture() {
    }

    public static void logIn(NetPlayApp app, TestPanel panel) {
        AppDatabase db = AppDatabase.getInstance(app);
        // All inserts run in a single offMain block, off the main thread.
        offMain(() -> {
            db.playlistDao().insert(new Playlist("demo", "demo123", panel.baseUrl(), "Servidor Local"));
            // Category 1 gets two channels and category 2 gets one. The zapping tests rely on this
            // when they filter by category.
            db.liveCategoryDao().insertAll(Arrays.asList(category("1", "Notícias"), category("2", "Esportes")));
            db.liveChannelDao().insertAll(Arrays.asList(channel("1001", "Jornal 24h", "1", "jornal24.br"),
                    channel("1002", "Notícias Agora", "1", "noticiasagora.br"), channel("1003", "Esporte Total", "2", "esportetotal.br")));
        });
        // In an empty database the playlist inserted first gets id 1, which is the id logged_id
        // points at. The user agent set here is the one waitForAppRequest matches.
        app.getSharedPreferences("netplay", 0).edit().putInt("logged_id", 1).putString("user_agent", "NetPlayTest/1").apply();
        // The app caches the logged user asynchronously. This waits until Utils.getUser sees it,
        // and only then flags the session as logged.
        waitFor(() -> Utils.getUser(app) != null);
        Utils.setLogged(app, true);
    }

    /**
     * Sets just the id, name, category and guide id. Tests pass an empty epgId when they want no
     * guide entries for the channel.
     */
    public static LiveChannel channel(String id, String name, String categoryId, String epgId) {
        LiveChannel channel = new LiveChannel();
        channel.setStream_id(id);
        channel.setName(name);
        channel.setCategory_id(categoryId);
        channel.setEpg_channel_id(epgId);
        return channel;
    }

    private static LiveCategory category(String id, String name) {
        LiveCategory category = new LiveCategory();
        category.setCategory_id(id);
        category.setCategory_name(name);
        return category;
    }

    public static Series series() {
        Series series = new Series();
        series.setSeries_id("3001");
        series.setName("Vidas Cruzadas");
        series.setCover("cover.png");
        return series;
    }

    /** Season 2 of the sample series: two episodes of 2 s (stream.ts). */
    public static List<EpisodesItem> episodes() {
        List<EpisodesItem> list = new ArrayList<>();
        // The episode tests expect requests for these two ids, 30021 and then 30022; each title is
        // built from its id.
        for (String id : new String[]{"30021", "30022"}) {
            EpisodesItem item = new EpisodesItem();
            item.setStream_id(id);
            item.setTitle("Episódio " + id);
            list.add(item);
        }
        return list;
    }

    /** Waits for a request of the path sent with the app's user agent (the type check sends its own). */
    public static void waitForAppRequest(TestPanel panel, String path) {
        // Scans the whole request log on each try, so a matching request made before the call also
        // counts. A test that needs a new request clears the log first.
        waitFor(() -> {
            for (PanelServer.Hit hit : panel.server().requests()) {
                // Requests without this exact user agent are ignored, for example the one the type
                // check sends with its own agent.
                if (hit.target.equals(path) && "NetPlayTest/1".equals(hit.userAgent)) return true;
            }
            return false;
        });
    }
}
