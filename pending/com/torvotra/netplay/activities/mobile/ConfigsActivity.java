package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Placeholder: the first commit's activities/mobile/ConfigsActivity.java is still left out of the build. It holds only what the
 * compiled dispatchers call; delete this file when activities/mobile/ConfigsActivity.java comes in.
 */
public class ConfigsActivity extends AppCompatActivity {
    public static void onDialogClick(AlertDialog dialog, View view) {
    }

    public static void onInputDialogClick(ConfigsActivity activity, TextInputEditText input, AlertDialog dialog, View view) {
    }
}
