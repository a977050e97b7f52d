package com.torvotra.netplay.activities.mobile;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.torvotra.netplay.models.LiveCategory;

/**
 * Biometria para abrir uma categoria bloqueada de CanaisActivity2: o sucesso abre a categoria, a
 * falha ou o erro (inclusive o botão "Digitar PIN") abrem o PIN.
 */
class CanaisActivity2$15 extends BiometricPrompt.AuthenticationCallback {
    final CanaisActivity2 activity;
    final int currentPosition;
    final int newPosition;
    final LiveCategory category;

    CanaisActivity2$15(CanaisActivity2 activity, int currentPosition, int newPosition, LiveCategory category) {
        this.activity = activity;
        this.currentPosition = currentPosition;
        this.newPosition = newPosition;
        this.category = category;
    }

    public static void onAuthenticationResult(CanaisActivity2$15 callback, int currentPosition, int newPosition, LiveCategory category) {
        callback.activity.showPinDialog(currentPosition, newPosition, category);
    }

    public static void openCategory(CanaisActivity2$15 callback, LiveCategory category, int newPosition) {
        callback.activity.loadCategoryParental(category, newPosition);
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        activity.showPinDialog(currentPosition, newPosition, category);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        activity.runOnUiThread(new CategoryAuthRunnable(this, currentPosition, newPosition, category, 0));
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        activity.runOnUiThread(new CategoryUpdateRunnable(this, newPosition, 0, category));
    }
}
