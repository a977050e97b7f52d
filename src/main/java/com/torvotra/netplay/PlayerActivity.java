package com.torvotra.netplay;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Filled by the player/details work.
 */
public class PlayerActivity extends AppCompatActivity {

    // entrada chamada por PreferencesClickListener
    public static void onPreferencesDialogClick(TextInputEditText editText, SharedPreferences preferences, TextView tv1, TextView tv2, TextView tv3, TextView tv4, View view) {
    }
}
