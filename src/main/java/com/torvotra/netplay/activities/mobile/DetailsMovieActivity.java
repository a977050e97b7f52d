package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Filled by the player/details work.
 */
public class DetailsMovieActivity extends AppCompatActivity {

    // entradas chamadas por ClickRouter e PlaylistDetailsRunner
    public static void handleClick(DetailsMovieActivity activity, View view) {
    }

    public static void runUiUpdate(DetailsMovieActivity activity) {
    }
}
