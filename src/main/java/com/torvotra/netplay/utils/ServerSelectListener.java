/*
 * Receives a server picked from either the mobile or the TV server list adapter and forwards it,
 * with the stored activity and open dialog, to a server-change confirmation. Action 0 selects the
 * mobile confirmation and any other action value selects the TV one.
 */
package com.torvotra.netplay.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.torvotra.netplay.adapter.ServerAdapter;
import com.torvotra.netplay.adapter.tv.ServerAdapterTV;
import com.torvotra.netplay.models.ServerModel;

public final class ServerSelectListener implements ServerAdapter.OnServerSelected, ServerAdapterTV.OnServerSelected {
    public final int action;
    public final Activity activity;
    public final AlertDialog dialog;

    public ServerSelectListener(Activity activity, AlertDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // com.torvotra.netplay.adapter.ServerAdapter.OnServerSelected
    public final void onSelect(ServerModel serverModel) {
        switch (this.action) {
            case 0:
                Utils.confirmServerChangeMobile(this.activity, this.dialog, serverModel);
                return;
            default:
                Utils.confirmServerChangeTV(this.activity, this.dialog, serverModel);
                return;
        }
    }
}
