/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (the library is not served by
 * the registry): why a fetch failed (no address configured, network error, bad document).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }

    public FirebaseRemoteConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
