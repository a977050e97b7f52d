package com.torvotra.netplay.activities.tv;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder: the first commit's activities/tv/UpdateActivity.kt is still left out of the build. It holds only what the
 * TV home and ActivityClickListener name; delete this file when activities/tv/UpdateActivity.kt comes in.
 */
public class UpdateActivity extends AppCompatActivity {
}
