/*
 * Defers a category action as a Runnable whose target and category types are picked by mode: 0 and
 * 1 open a live or VOD category through the matching biometric callback, 2 to 4 pass a live, VOD
 * or series category to a CategoryListener, and any other value reports a successful
 * authentication with a null result.
 */
package com.torvotra.netplay.activities.mobile;

import androidx.biometric.BiometricPrompt;

import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.models.VodCategory;

public final class CategoryUpdateRunnable implements Runnable {
    // Selects which handler runs.
    public final int mode;

    public final Object target;

    public final Object category;

    public final int extra;

    /**
     * The argument order differs from the field order, with mode third and category last, so
     * callers must pass (target, extra, mode, category).
     */
    public CategoryUpdateRunnable(Object target, int extra, int mode, Object category) {
        this.mode = mode;
        this.target = target;
        this.category = category;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Target and category are cast only here, so a mode that does not match their runtime
        // types throws ClassCastException when the Runnable runs, not when it is built.
        switch (this.mode) {
            case 0:
                CanaisBiometricCallback.openCategory((CanaisBiometricCallback) this.target, (LiveCategory) this.category, this.extra);
                return;
            case 1:
                MoviesBiometricCallback.openCategory((MoviesBiometricCallback) this.target, (VodCategory) this.category, this.extra);
                return;
            case 2:
                ((CategoryListener) this.target).CategoryClickListener((LiveCategory) this.category, this.extra);
                return;
            case 3:
                ((CategoryListener) this.target).CategoryClickListener((VodCategory) this.category, this.extra);
                return;
            case 4:
                ((CategoryListener) this.target).CategoryClickListener((SeriesCategory) this.category, this.extra);
                return;
            default:
                ((BiometricPrompt.AuthenticationCallback) this.target).onAuthenticationSucceeded(null);
        }
    }
}
