package com.torvotra.netplay.activities.mobile;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.torvotra.netplay.models.VodCategory;

/**
 * Biometria para abrir uma categoria bloqueada de MoviesActivity2: o sucesso abre a categoria, a
 * falha ou o erro (inclusive o botão "Digitar PIN") abrem o PIN.
 */
class MoviesBiometricCallback extends BiometricPrompt.AuthenticationCallback {
    final MoviesActivity2 activity;
    final int currentPosition;
    final int newPosition;
    final VodCategory category;
    // O prompt continua aberto após um dedo recusado: só a primeira falha ou erro abre o PIN.
    private boolean pinShown;

    MoviesBiometricCallback(MoviesActivity2 activity, int currentPosition, int newPosition, VodCategory category) {
        this.activity = activity;
        this.currentPosition = currentPosition;
        this.newPosition = newPosition;
        this.category = category;
    }

    public static void onAuthenticationResult(MoviesBiometricCallback callback, int currentPosition, int newPosition, VodCategory category) {
        callback.activity.showPinDialog(currentPosition, newPosition, category);
    }

    public static void openCategory(MoviesBiometricCallback callback, VodCategory category, int newPosition) {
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
        activity.runOnUiThread(new CategoryAuthRunnable(this, currentPosition, newPosition, category, 1));
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        activity.runOnUiThread(new CategoryUpdateRunnable(this, newPosition, 1, category));
    }
}
