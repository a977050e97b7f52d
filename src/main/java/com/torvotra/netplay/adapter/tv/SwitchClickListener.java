/*
 * One click listener shared by several screens: the kind chosen at construction decides which
 * handler runs, and target and argument are cast to the types that handler expects. A kind paired
 * with the wrong objects is not caught when the listener is built; it fails with
 * ClassCastException only when a click arrives.
 */
package com.torvotra.netplay.adapter.tv;

import android.app.Activity;
import android.view.View;

import com.torvotra.netplay.models.ServerModel;
import com.torvotra.netplay.utils.Utils2;
import com.torvotra.netplay.utils.Utils;
import com.torvotra.netplay.views.CustomListPreference;

import androidx.appcompat.app.AlertDialog;


public final class SwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SwitchClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The position is read from the holder at click time, not at bind time, and the
                // inline favourite toggle is handed to Utils.runInBackground rather than run
                // inside onClick.
                Utils.runInBackground(new SeriesViewRunnable((SeriesAdapterTV.SeriesViewHolder) this.target, ((SeriesAdapterTV.SeriesViewHolder) this.target).getBindingAdapterPosition(), (View) this.argument, 1));
                return;
            case 1:
                ServerAdapterTV.onItemClick((ServerAdapterTV) this.target, (ServerModel) this.argument, view);
                return;
            case 2:
                ((VodAdapterTV.VodViewHolder) this.target).runFavToggleTask((View) this.argument, view);
                return;
            case 3:
                Utils2.openForgotPassDialog((AlertDialog) this.target, (Activity) this.argument, view);
                return;
            // Every kind other than 0 to 3 lands here and must come with a CustomListPreference
            // target and a String argument.
            default:
                CustomListPreference.onRowClick((CustomListPreference) this.target, (String) this.argument, view);
                return;
        }
    }
}
