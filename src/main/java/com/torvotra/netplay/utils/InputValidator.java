package com.torvotra.netplay.utils;

import android.widget.EditText;

/**
 * Small text helpers shared by the settings and parental control screens.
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
}
