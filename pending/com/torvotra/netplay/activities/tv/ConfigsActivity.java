package com.torvotra.netplay.activities.tv;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder: the first commit's activities/tv/ConfigsActivity.java is still left out of the build. It holds only what the
 * TV home names; delete this file when activities/tv/ConfigsActivity.java comes in.
 */
public class ConfigsActivity extends AppCompatActivity {
}
