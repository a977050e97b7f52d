/*
 * Defers a biometric-authentication outcome as a Runnable: mode 0 hands the stored ids and a live
 * category to CanaisBiometricCallback, mode 1 hands them with a VOD category to
 * MoviesBiometricCallback, and any other value reports a failure on the stored callback.
 */
package com.torvotra.netplay.activities.mobile;

import androidx.biometric.BiometricPrompt;

import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.models.VodCategory;

public final class CategoryAuthRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final BiometricPrompt.AuthenticationCallback callback;

    public final int extraId;

    public final int extraCode;

    /**
     * Held as Object because its runtime type depends on mode; mode 0 needs a LiveCategory and
     * mode 1 a VodCategory, or the cast in run throws ClassCastException.
     */
    public final Object category;

    public CategoryAuthRunnable(BiometricPrompt.AuthenticationCallback callback, int extraId, int extraCode, Object category, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.extraId = extraId;
        this.extraCode = extraCode;
        this.category = category;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CanaisBiometricCallback.onAuthenticationResult((CanaisBiometricCallback) this.callback, this.extraId, this.extraCode, (LiveCategory) this.category);
                return;
            case 1:
                MoviesBiometricCallback.onAuthenticationResult((MoviesBiometricCallback) this.callback, this.extraId, this.extraCode, (VodCategory) this.category);
                return;
            default:
                this.callback.onAuthenticationFailed();
        }
    }
}
