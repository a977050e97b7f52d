/*
 * Reports whether the device can authenticate with a strong biometric or a device credential. It
 * returns false below API 23, and also for any manager status other than success, such as no
 * enrolled biometrics or no suitable hardware.
 */
package com.torvotra.netplay.utils;

import android.content.Context;
import android.os.Build;

import androidx.biometric.BiometricManager;

public class BiometricUtils {
    public static boolean isBiometricAvailable(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BiometricManager biometricManager = BiometricManager.from(context);
            int canAuthenticate = biometricManager.canAuthenticate(
                    BiometricManager.Authenticators.BIOMETRIC_STRONG | 
                    BiometricManager.Authenticators.DEVICE_CREDENTIAL
            );
            return canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS;
        }
        return false;
    }
}
