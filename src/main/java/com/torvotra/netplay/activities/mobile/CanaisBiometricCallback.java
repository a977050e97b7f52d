package com.torvotra.netplay.activities.mobile;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.torvotra.netplay.models.LiveCategory;

/**
 * Biometria para abrir uma categoria bloqueada de CanaisActivity2: o sucesso abre a categoria, a
 * falha ou o erro (inclusive o botão "Digitar PIN") abrem o PIN.
 */
class CanaisBiometricCallback extends BiometricPrompt.AuthenticationCallback {
    final CanaisActivity2 activity;
    final int currentPosition;
    final int newPosition;
    final LiveCategory category;
    // O prompt continua aberto após um dedo recusado: só a primeira falha ou erro abre o PIN.
    private boolean pinShown;

    CanaisBiometricCallback(CanaisActivity2 activity, int currentPosition, int newPosition, LiveCategory category) {
        this.activity = activity;
        this.currentPosition = currentPosition;
        this.newPosition = newPosition;
        this.category = category;
    }

    public static void onAuthenticationResult(CanaisBiometricCallback callback, int currentPosition, int newPosition, LiveCategory category) {
        callback.activity.showPinDialog(currentPosition, newPosition, category);
    }

    public static void openCategory(CanaisBiometricCallback callback, LiveCategory category, int newPosition) {
        callback.activity.loadCategoryParental(category, newPosition);
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        if (pinShown) return;
        activity.showPinDialog(currentPosition, newPosition, category);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (pinShown) return;
        pinShown = true;
        activity.runOnUiThread(new CategoryAuthRunnable(this, currentPosition, newPosition, category, 0));
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        activity.runOnUiThread(new CategoryUpdateRunnable(this, newPosition, 0, category));
    }
}
