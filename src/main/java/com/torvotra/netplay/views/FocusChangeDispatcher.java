/*
 * Receives focus changes and hands them to target, cast according to selector: a
 * CustomListPreference for 0, a b_2 for 1 and a d_2 otherwise. A target of the wrong type makes
 * the cast throw ClassCastException.
 */
package com.torvotra.netplay.views;

import android.view.View;

import com.google.android.material.textfield.b_2;
import com.google.android.material.textfield.d_2;

/**
 * Dispatcher de foco. {@code selector} 0 = chama
 * {@link CustomListPreference#onPreferenceFocusChanged} via {@code target};
 * 1 e demais delegam para classes do pacote textfield do Material.
 */
public final class FocusChangeDispatcher implements View.OnFocusChangeListener {
    private final int selector;
    private final Object target;

    public FocusChangeDispatcher(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (selector) {
            case 0:
                CustomListPreference.onPreferenceFocusChanged((CustomListPreference) target, v, hasFocus);
                break;
            // This branch ignores hasFocus and v; it only passes the result of u() on target back
            // into t().
            case 1: {
                b_2 inputLayout = (b_2) target;
                inputLayout.t(inputLayout.u());
                break;
            }
            // Stores hasFocus in l and calls q() on every change; only on focus loss does it also
            // call t(false) and clear m.
            default: {
                d_2 inputLayout = (d_2) target;
                inputLayout.l = hasFocus;
                inputLayout.q();
                if (!hasFocus) {
                    inputLayout.t(false);
                    inputLayout.m = false;
                }
                break;
            }
        }
    }
}
