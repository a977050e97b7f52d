package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Placeholder: the first commit's activities/mobile/HomeActivity$4.java is still left out of the build. It holds only what the
 * compiled dispatchers call; delete this file when activities/mobile/HomeActivity$4.java comes in.
 */
class HomeActivity$4 {
    public static void onDialogClick(AlertDialog dialog, View view) {
    }

    public static void onSecondDialogClick(AlertDialog dialog, View view) {
    }
}
