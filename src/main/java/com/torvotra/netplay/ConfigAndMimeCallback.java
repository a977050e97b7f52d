/*
 * Routes two kinds of asynchronous result to static handlers. A finished Firebase Remote Config
 * task goes to NetPlayApp.onRemoteConfigFetched, and a resolved MIME type goes to
 * PlayerActivityTV.onMimeTypeResolved. The caller decides at construction what owner and value
 * hold, and each is cast only when the matching callback fires.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.activities.tv.PlayerActivityTV;
import androidx.media3.datasource.okhttp.OkHttpDataSource;

import com.torvotra.netplay.utils.MimeTypeChecker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class ConfigAndMimeCallback implements OnCompleteListener, MimeTypeChecker.MimeTypeCallback {
    /**
     * Read only by onComplete; onMimeTypeChecked ignores it.
     */
    public final int caseId;
    public final Object owner;
    public final Object value;

    public ConfigAndMimeCallback(int i, Object obj, Object obj2) {
        this.caseId = i;
        this.owner = obj;
        this.value = obj2;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (this.caseId) {
            // Case 0 needs a RemoteConfigUpdateListener owner. Any other value needs a NetPlayApp owner. Both
            // get the same FirebaseRemoteConfig and task.
            case 0:
                NetPlayApp.onRemoteConfigFetched(((RemoteConfigUpdateListener) this.owner).app, (FirebaseRemoteConfig) this.value, task);
                return;
            default:
                NetPlayApp.onRemoteConfigFetched((NetPlayApp) this.owner, (FirebaseRemoteConfig) this.value, task);
                return;
        }
    }

    @Override // com.torvotra.netplay.utils.MimeTypeChecker.MimeTypeCallback
    public void onMimeTypeChecked(String str) {
        // Works only when owner is a PlayerActivityTV and value is an OkHttpDataSource.Factory;
        // any other pairing throws ClassCastException here.
        PlayerActivityTV.onMimeTypeResolved((PlayerActivityTV) this.owner, (OkHttpDataSource.Factory) this.value, str);
    }
}
