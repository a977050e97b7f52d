package com.torvotra.netplay;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Filled by the player/details work.
 */
public class VodPlayerActivity extends AppCompatActivity {
}
