package com.torvotra.netplay.activities.tv;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Filled by the player/details work.
 */
public class DetailsMovieActivityTV extends AppCompatActivity {
}
