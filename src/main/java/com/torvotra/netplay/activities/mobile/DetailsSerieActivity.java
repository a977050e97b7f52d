package com.torvotra.netplay.activities.mobile;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Filled by the player/details work.
 */
public class DetailsSerieActivity extends AppCompatActivity {
}
