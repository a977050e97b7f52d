/*
 * Stand-in for Firebase Remote Config's ConfigUpdateListener (the library is not served by the
 * registry): told when a fetch brings values that differ from the active ones, or when a fetch
 * made for the listeners fails.
 */
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
