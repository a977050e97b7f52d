package com.torvotra.netplay.activities.tv;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder: the first commit's activities/tv/ParentalControlActivityTV.java is still left out of the build. It holds only what the
 * TV home names; delete this file when activities/tv/ParentalControlActivityTV.java comes in.
 */
public class ParentalControlActivityTV extends AppCompatActivity {
}
