/*
 * Packs an owner and up to two arguments into a Runnable, so a call can be posted, for example
 * with runOnUiThread, and later forwarded to one static target chosen by caseId. Each case casts
 * owner, first and second to different types, so the constructor arguments must match the case
 * chosen.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.activities.tv.PlayerActivityTV;
import android.content.Context;
import android.content.Intent;

import androidx.media3.datasource.okhttp.OkHttpDataSource;

import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.LiveChannel;

public final class DispatchRunnable implements Runnable {
    public final int caseId;
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * The case number comes last here, while most of the other dispatch classes take it first.
     */
    public DispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.caseId = i;
        this.owner = obj;
        this.first = obj2;
        this.second = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                ((Runnable) this.owner).run(); // the login's save-and-open runnable (LoginClickListener)
                return;
            case 1:
                // Posted by PlayerMimeCallback.onMimeTypeChecked with its factory and the resolved
                // MIME type.
                PlayerMimeCallback.startPlayback((PlayerMimeCallback) this.owner, (OkHttpDataSource.Factory) this.first, (String) this.second);
                return;
            case 2:
                // Posted by PlayerBiometricCallback.onAuthenticationSucceeded with its context and
                // channel.
                PlayerBiometricCallback.handleAuthSuccess((PlayerBiometricCallback) this.owner, (Context) this.first, (LiveChannel) this.second);
                return;
            default:
                PlayerActivityTV.startPlaybackTV((PlayerActivityTV) this.owner, (OkHttpDataSource.Factory) this.first, (String) this.second);
                return;
        }
    }
}
