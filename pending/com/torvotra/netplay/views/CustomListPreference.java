package com.torvotra.netplay.views;

import android.view.View;

/**
 * Placeholder: the first commit's views/CustomListPreference.java is still left out of the build. It holds only what the
 * compiled dispatchers call; delete this file when views/CustomListPreference.java comes in.
 */
public class CustomListPreference {
    public static void onRowClick(CustomListPreference preference, String type, View view) {
    }
}
