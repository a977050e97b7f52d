package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder: the first commit's activities/mobile/HomeActivity.java is still left out of the build. It holds only what the
 * compiled dispatchers call; delete this file when activities/mobile/HomeActivity.java comes in.
 */
public class HomeActivity extends AppCompatActivity {
    public static void onDialogClick(AlertDialog dialog, View view) {
    }
}
