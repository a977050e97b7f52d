package com.torvotra.netplay.utils;

import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Small text helpers shared by the settings, parental control and content screens.
 */
public class InputValidator {

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }

    public static boolean matches(EditText editText, String expected) {
        return editText.getText().toString().equals(expected);
    }

    /**
     * Ends the user agent that the caller began: the device model, then the closing part.
     */
    public static String buildUserAgent(StringBuilder start, String model, String end) {
        return start.append(model).append(end).toString();
    }

    /**
     * Lays the list out as a grid of the given number of columns.
     */
    public static void setGridColumns(int columns, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), columns));
    }
}
