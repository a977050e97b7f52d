/*
 * Routes a button click to one of four dismiss routines, each given the dialog captured at
 * construction and the clicked view; selector fixes the routine once, when the listener is built.
 */
package com.torvotra.netplay.utils;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Click listener que, conforme {@code selector}, encaminha o clique para
 * {@link Utils#dismissServerDialogTV} (0), {@link Utils#dismissForgotPassDialog} (1),
 * {@link Utils#dismissAdvertDialog} (2) ou {@link Utils2#closeDialog} (demais).
 */
public final class DispatchClickListener implements View.OnClickListener {
    private final int selector;
    private final AlertDialog target;

    public DispatchClickListener(AlertDialog target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Values other than 0, 1 and 2, negative ones included, all reach the default branch, so
        // an unexpected selector still closes through Utils2.
        switch (selector) {
            case 0:
                Utils.dismissServerDialogTV(target, v);
                break;
            case 1:
                Utils.dismissForgotPassDialog(target, v);
                break;
            case 2:
                Utils.dismissAdvertDialog(target, v);
                break;
            default:
                Utils2.closeDialog(target, v);
                break;
        }
    }
}
