/*
 * Defines the action name strings LOGIN, DELETE and EDIT as public static fields.
 */
package com.torvotra.netplay.utils;

public class Constants {

    public static String ACTION_LOGIN = "LOGIN";

    public static String ACTION_DELETE = "DELETE";

    public static String ACTION_EDIT = "EDIT";

}
