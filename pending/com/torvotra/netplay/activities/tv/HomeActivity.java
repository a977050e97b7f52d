package com.torvotra.netplay.activities.tv;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Placeholder: the first commit's activities/tv/HomeActivity.java is still left out of the build. It holds only what the
 * compiled dispatchers call; delete this file when activities/tv/HomeActivity.java comes in.
 */
public class HomeActivity extends AppCompatActivity {
    public static void checkRecoveryAnswer(TextInputEditText editText, SharedPreferences preferences, TextView tv1, TextView tv2, TextView tv3, TextView tv4, View view) {
    }
}
