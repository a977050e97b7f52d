/*
 * Launch screen that records whether the device is a TV, resets a stored login that lacks a user,
 * DNS or server name, and then picks and starts the next screen. routeNextScreenBody reads the
 * saved playlists and the login state to choose between LoginActivity, PlaylistsManagerMobile and
 * the TV or phone home screen. When an auto-update is due, it defers to SplashRunnable index 0
 * instead. The chosen Intent is kept in a field and launched by launchNextAndFinishBody, which
 * clears the task; the public static methods forward to the private bodies, taking the activity
 * explicitly.
 */
package com.torvotra.netplay.activities.mobile;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.R;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.Utils;

import java.util.List;
import java.util.concurrent.Executors;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before scheduleSplashBody runs SplashRunnable index 2, here three
     * seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private SharedPreferences sPreferences;
    /**
     * Set by routeNextScreenBody or prepareLoginOrLoadBody; launchNextAndFinishBody dereferences
     * it, so it must be assigned first.
     */
    private Intent intent;

    /**
     * True if any signal marks a TV: the UI mode is television, the system reports the television
     * or leanback feature, or the manufacturer, model, hardware or board string contains one of
     * the listed substrings. A null context gives false.
     */
    public static boolean isTV(Context context) {
        if (context == null) return false;
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(UI_MODE_SERVICE);
        PackageManager pm = context.getPackageManager();
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        String model = android.os.Build.MODEL.toLowerCase();
        String hardware = android.os.Build.HARDWARE.toLowerCase();
        String board = android.os.Build.BOARD.toLowerCase();

        // The build strings were lowercased above, so these substring checks ignore case.
        boolean isAndroidTvBox = manufacturer.contains("rockchip") ||
                manufacturer.contains("amlogic") ||
                manufacturer.contains("tanix") ||
                manufacturer.contains("x96") ||
                manufacturer.contains("mxq") ||
                model.contains("rk33") ||
                model.contains("h96") ||
                model.contains("tv box") ||
                hardware.contains("rk33") ||
                board.contains("rk33");

        return (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) ||
                pm.hasSystemFeature("android.hardware.type.television") ||
                pm.hasSystemFeature("android.software.leanback") ||
                isAndroidTvBox;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_mobile);

        sPreferences = getSharedPreferences("netplay", MODE_PRIVATE);
        // Detection runs only while the key is absent, so after the first launch the stored value
        // wins; PlaylistsManagerMobile reads it to choose its layout.
        if (!sPreferences.contains("is_tv")) {
            sPreferences.edit().putBoolean("is_tv", Utils.isTV(this)).apply();
        }

        View mainView = findViewById(R.id.main);

        ViewCompat.setOnApplyWindowInsetsListener(mainView, SplashActivity::applyWindowInsets);

        // A login flag with no stored user, or with a user missing DNS or server name, is reset:
        // the flag is cleared, play history is deleted and SplashRunnable index 3 or 4 runs on its
        // own executor.
        if (Utils.isLogged(this)) {
            if (Utils.getUser(this) == null) {
                Utils.setLogged(this, false);
                Utils.deleteAllHistoryPlays(this);
                Executors.newSingleThreadExecutor().execute(new SplashRunnable(this, 3));
            } else if (Utils.getUser(this).getDns() == null || Utils.getUser(this).getServerName() == null) {
                Utils.setLogged(this, false);
                Utils.deleteAllHistoryPlays(this);
                Executors.newSingleThreadExecutor().execute(new SplashRunnable(this, 4));
            }
        }

        // Pick the next screen in the background; the launch itself runs on the UI thread
        Executors.newSingleThreadExecutor().execute(new SplashRunnable(this, 5));
    }

    /**
     * Returns the insets unchanged rather than consuming them, so child views still receive them.
     */
    private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
        // pad the view by the window insets
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    private void routeNextScreenBody() {
        int updateConfig;
        List<Playlist> playlists = AppDatabase.getInstance(this).playlistDao().getAll();
        // With no playlists saved, login comes first regardless of the logged flag.
        if (playlists.isEmpty()) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            if (!Utils.isLogged(this)) {
                intent = new Intent(this, PlaylistsManagerMobile.class);
            } else {
                // auto_update_time is a count of days; 0 skips the update check and goes straight
                // to home.
                updateConfig = getAutoUpdateConfig();
                if (updateConfig == 0) {
                    if (sPreferences.getBoolean("is_tv", false)) {
                        intent = new Intent(this, com.torvotra.netplay.activities.tv.HomeActivity.class);
                    } else {
                        intent = new Intent(this, HomeActivity.class);
                    }
                } else if (isUpdateNecessary(getAutoUpdateConfig())) {
                    new SplashRunnable(this, 0).run();
                } else {
                    if (sPreferences.getBoolean("is_tv", false)) {
                        intent = new Intent(this, com.torvotra.netplay.activities.tv.HomeActivity.class);
                    } else {
                        intent = new Intent(this, HomeActivity.class);
                    }
                }
            }
        }
        // Posted to the UI thread after the choice, in every branch.
        runOnUiThread(new SplashRunnable(this, 1));
    }

    private void launchNextAndFinishBody() {
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the next screen does not
        // return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Counts whole days since Utils.getLastUpdate, and integer division drops partial days: with
     * days 2, an update 47 hours old gives 169200000 / 86400000 = 1 and false, while one 49 hours
     * old gives 2 and true.
     */
    public boolean isUpdateNecessary(int days) {
        long currentDate = System.currentTimeMillis();
        long lastUpdate = Utils.getLastUpdate(this);
        long diffMillis = currentDate - lastUpdate;
        long diffDays = diffMillis / (24 * 60 * 60 * 1000);
        return diffDays >= days;
    }

    /**
     * Falls back to 2 days when the preference has never been set.
     */
    public int getAutoUpdateConfig() {
        return sPreferences.getInt("auto_update_time", 2);
    }

    private void scheduleSplashBody() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new SplashRunnable(this, 2), SPLASH_TIME_OUT);
    }

    private void prepareLoginOrLoadBody() {
        Playlist user = Utils.getUser(this);
        // A stored user goes to LoadXtreamActivity with autoUpdate true; without one, this intent
        // is replaced by one for LoginActivity.
        intent = new Intent(this, LoadXtreamActivity.class);
        if (user != null) {
            intent.putExtra("playlist", user);
            intent.putExtra("autoUpdate", true);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
    }

    /**
     * Empties the channel, VOD and series tables and their category tables, the favorites
     * database's live, VOD and series tables and the three parental tables, then sets
     * last_epg_update to 0.
     */
    private void clearCachedDataRetryBody() {
        AppDatabase database = AppDatabase.getInstance(this);
        AppDatabase databaseFav = AppDatabase.getFavInstance(this);
        database.liveChannelDao().deleteAll();
        database.liveCategoryDao().deleteAll();
        database.vodDao().deleteAll();
        database.vodCategoryDao().deleteAll();
        database.seriesDao().deleteAll();
        database.seriesCategoryDao().deleteAll();
        databaseFav.liveChannelDao().deleteAll();
        databaseFav.vodDao().deleteAll();
        databaseFav.seriesDao().deleteAll();
        database.parentalLivesDao().deleteAll();
        database.parentalMoviesDao().deleteAll();
        database.parentalSeriesDao().deleteAll();
        sPreferences.edit().putLong("last_epg_update", 0L).apply();
    }

    /**
     * Performs the same deletions and reset as clearCachedDataRetryBody, in the same order.
     */
    private void clearCachedDataBody() {
        AppDatabase database = AppDatabase.getInstance(this);
        AppDatabase databaseFav = AppDatabase.getFavInstance(this);

        database.liveChannelDao().deleteAll();
        database.liveCategoryDao().deleteAll();
        database.vodDao().deleteAll();
        database.vodCategoryDao().deleteAll();
        database.seriesDao().deleteAll();
        database.seriesCategoryDao().deleteAll();

        databaseFav.liveChannelDao().deleteAll();
        databaseFav.vodDao().deleteAll();
        databaseFav.seriesDao().deleteAll();

        database.parentalLivesDao().deleteAll();
        database.parentalMoviesDao().deleteAll();
        database.parentalSeriesDao().deleteAll();

        sPreferences.edit().putLong("last_epg_update", 0L).apply();
    }

    /**
     * Static entry points that take the activity explicitly and forward to the private bodies.
     */
    public static void clearCachedData(SplashActivity activity) {
        activity.clearCachedDataBody();
    }

    public static void routeNextScreen(SplashActivity activity) {
        activity.routeNextScreenBody();
    }

    public static void launchNextAndFinish(SplashActivity activity) {
        activity.launchNextAndFinishBody();
    }

    public static void clearCachedDataRetry(SplashActivity activity) {
        activity.clearCachedDataRetryBody();
    }

    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        return applyInsetsPadding(view, insets);
    }

    public static void prepareLoginOrLoad(SplashActivity activity) {
        activity.prepareLoginOrLoadBody();
    }

    public static void scheduleSplash(SplashActivity activity) {
        activity.scheduleSplashBody();
    }

}
