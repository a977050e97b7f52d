package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

/**
 * Placeholder: the first commit's activities/mobile/UpdateActivity.kt is still left out of the build. It holds only what the
 * compiled dispatchers call; delete this file when activities/mobile/UpdateActivity.kt comes in.
 */
public class UpdateActivity extends AppCompatActivity {
    public static void onButtonsClick(UpdateActivity activity, MaterialButton first, MaterialButton second, View view) {
    }
}
