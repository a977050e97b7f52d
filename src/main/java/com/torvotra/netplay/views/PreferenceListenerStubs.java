/*
 * Holds static methods that take a PreferenceListener and, as written, do nothing with it or with
 * isChecked, so calling any of them has no effect.
 */
package com.torvotra.netplay.views;

/**
 * Implementações padrão vazias para {@link CustomListPreference.PreferenceListener}.
 */
public abstract class PreferenceListenerStubs {
    public static void notifyPreferenceClicked(CustomListPreference.PreferenceListener target) { }

    public static void notifyActionClicked(CustomListPreference.PreferenceListener target) { }

    public static void notifySwitchToggled(CustomListPreference.PreferenceListener target, boolean isChecked) { }
}
