package com.torvotra.netplay.phone;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.PrefsHelper;

import org.robolectric.Robolectric;

/**
 * The phone tests' start: logs "demo" in and loads the panel's catalogue through LoadXtreamActivity,
 * as the app does, up to its "Continuar" (or another account); plus small view helpers.
 */
final class PhoneCatalogue {
    private PhoneCatalogue() {
    }

    static void load(NetPlayApp app) {
        load(app, "demo", "demo123");
    }

    static void load(NetPlayApp app, String user, String password) {
        // Remote Config's "servers" fill the cached server list at start
        waitFor(() -> PrefsHelper.getServerList(app) != null);
        AppDatabase db = AppDatabase.getInstance(app);
        Playlist demo = offMain(() -> db.playlistDao().getPlaylistById(String.valueOf(db.playlistDao().insert(new Playlist(user, password, "", "Nenhum")))));
        LoadXtreamActivity loader = Robolectric.buildActivity(LoadXtreamActivity.class,
                new Intent(app, LoadXtreamActivity.class).putExtra("playlist", demo)).setup().get();
        waitFor(() -> "Continuar".equals(((TextView) loader.findViewById(R.id.btn_continue)).getText().toString()));
        loader.findViewById(R.id.btn_continue).performClick();
        waitFor(loader::isFinishing);
        // the loader's way on to the home screen: the tests start the screens themselves
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** Waits until the list shows at least n rows and returns row i. */
    static View row(RecyclerView list, int n, int i) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n && list.getChildCount() > i);
        return list.getChildAt(i);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Texts of the rows' views with this id, in order. */
    static String names(RecyclerView list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (sb.length() > 0) sb.append('|');
            sb.append(text(list.getChildAt(i), id));
        }
        return sb.toString();
    }
}
