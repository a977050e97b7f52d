package com.torvotra.netplay.utils;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The TV settings screen's name for the {@link InputValidator} helpers, plus the focus colour one.
 */
public class ViewHelper extends InputValidator {

    public static void applyColorResource(int colorRes, Context context, View view) {
        view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }
}
