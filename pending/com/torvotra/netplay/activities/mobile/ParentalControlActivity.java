package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder: the first commit's activities/mobile/ParentalControlActivity.java is still left out of the build. It holds only what the
 * compiled dispatchers call; delete this file when activities/mobile/ParentalControlActivity.java comes in.
 */
public class ParentalControlActivity extends AppCompatActivity {
    public static void onDialogClick(AlertDialog dialog, View view) {
    }

    public static void onSecondDialogClick(AlertDialog dialog, View view) {
    }
}
