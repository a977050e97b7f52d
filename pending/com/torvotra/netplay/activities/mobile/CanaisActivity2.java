package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder for CanaisActivity2, which the first commit lacks. It holds only what the compiled
 * dispatchers call; delete this file when the phone screens work writes CanaisActivity2 in src/main/java.
 */
public class CanaisActivity2 extends AppCompatActivity {
    public static void onDialogClick(AlertDialog dialog, View view) {
    }

    public static void onArrayListLoaded(CanaisActivity2 activity, ArrayList list) {
    }

    public static void onListLoaded(CanaisActivity2 activity, List list) {
    }
}
