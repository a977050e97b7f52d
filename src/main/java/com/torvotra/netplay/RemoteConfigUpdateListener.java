/*
 * Applies Remote Config values pushed in real time after startup. Each update is activated, and
 * only a successful activation runs the app's applyRemoteConfig, which refreshes the server list,
 * playlist DNS values and update info. Errors are ignored, so the last applied values stay.
 */
package com.torvotra.netplay;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

class RemoteConfigUpdateListener implements ConfigUpdateListener {
    final NetPlayApp app;

    final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigUpdateListener(NetPlayApp app, FirebaseRemoteConfig remoteConfig) {
        this.app = app;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onUpdate(ConfigUpdate configUpdate) {
        // activate() makes the fetched values current. Reading them before it finishes would
        // return the previous set.
        Task<Boolean> task = this.remoteConfig.activate();
        FirebaseRemoteConfig config = this.remoteConfig;
        // aplica a nova configuração quando a ativação terminar com sucesso
        task.addOnCompleteListener(completedTask -> {
            if (completedTask.isSuccessful()) {
                NetPlayApp.refreshRemoteConfig(app, config);
            }
        });
    }

    @Override
    public void onError(FirebaseRemoteConfigException error) {
    }
}
