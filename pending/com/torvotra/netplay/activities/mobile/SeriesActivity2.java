package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder: the first commit's activities/mobile/SeriesActivity2.java is still left out of the build. It holds only what the
 * compiled dispatchers call; delete this file when activities/mobile/SeriesActivity2.java comes in.
 */
public class SeriesActivity2 extends AppCompatActivity {
    public static void onDialogClick(AlertDialog dialog, View view) {
    }

    public static void onArrayListLoaded(SeriesActivity2 activity, ArrayList list) {
    }

    public static void onListLoaded(SeriesActivity2 activity, List list) {
    }
}
