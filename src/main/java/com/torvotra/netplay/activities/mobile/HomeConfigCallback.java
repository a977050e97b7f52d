/*
 * Holds one host, flag and second object and exposes them through two interfaces. onResult sends a
 * multi-server check result to a mobile or TV home activity picked by kind, while then passes the
 * same fields to a static method on the config cache client. Because the fields are untyped, host
 * and prefs must match whichever interface the instance is handed to.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.SharedPreferences;

import com.torvotra.netplay.utils.Utils;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

/* Used both as a multi-server listener for the home screens and as a config cache continuation. */
public final class HomeConfigCallback implements Utils.MultiServerListener, SuccessContinuation {
    public final int kind;
    public final Object host;
    public final boolean flag;
    public final Object prefs;

    public HomeConfigCallback(Object host, boolean flag, Object prefs, int kind) {
        this.kind = kind;
        this.host = host;
        this.flag = flag;
        this.prefs = prefs;
    }

    @Override
    public void onResult(boolean result) {
        switch (kind) {
            case 0:
                HomeActivity.onMultiServerResult((HomeActivity) host, flag, (SharedPreferences) prefs, result);
                return;
            // Any kind other than 0 targets the TV home activity. It shares the mobile one's
            // simple class name, so it is written fully qualified.
            default:
                com.torvotra.netplay.activities.tv.HomeActivity.onMultiServerGuide((com.torvotra.netplay.activities.tv.HomeActivity) host, flag, (SharedPreferences) prefs, result);
                return;
        }
    }

    @Override
    public Task then(Object input) {
        return ConfigCacheClient.a((ConfigCacheClient) host, flag, (ConfigContainer) prefs, (Void) input);
    }
}
