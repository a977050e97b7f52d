/*
 * Applies a chosen server when its view is clicked: the activity, server model and dialog are
 * captured at construction, and onClick passes them with the clicked view to a TV or a mobile
 * routine in Utils, chosen by selector.
 */
package com.torvotra.netplay.utils;

import android.app.Activity;
import android.view.View;

import com.torvotra.netplay.models.ServerModel;

import androidx.appcompat.app.AlertDialog;

/**
 * Click listener de servidor: selector 0 = TV, demais = mobile.
 */
public final class ServerClickListener implements View.OnClickListener {

    private final int selector;
    private final Activity activity;
    private final ServerModel model;
    private final AlertDialog callback;

    public ServerClickListener(Activity activity, ServerModel model, AlertDialog callback, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only 0 selects the TV path; any other value uses the mobile path.
        switch (selector) {
            case 0:
                Utils.applyServerChangeTV(activity, model, callback, v);
                break;
            default:
                Utils.applyServerChangeMobile(activity, model, callback, v);
                break;
        }
    }
}
