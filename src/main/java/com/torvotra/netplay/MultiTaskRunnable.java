/*
 * Wraps one of four static calls in a Runnable so it can be posted elsewhere. The calls are:
 * updating playlist DNS through AppDatabase, setting EPG data on NetPlayApp, and applying a
 * channel list to the phone or the TV player. caseId picks the call, and owner and value are cast
 * to that call's types only when it runs, so a mismatch throws ClassCastException.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.activities.tv.PlayerActivityTV;
import com.torvotra.netplay.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MultiTaskRunnable implements Runnable {
    public final int caseId;
    public final Object owner;
    public final Object value;

    public MultiTaskRunnable(int i, Object obj, Object obj2) {
        this.caseId = i;
        this.owner = obj;
        this.value = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                NetPlayApp.updatePlaylistDns((AppDatabase) this.owner, (List) this.value);
                return;
            case 1:
                NetPlayApp.setEpgData((NetPlayApp) this.owner, (Map) this.value);
                return;
            case 2:
                PlayerActivity.applyChannelList((PlayerActivity) this.owner, (List) this.value);
                return;
            default:
                PlayerActivityTV.applyChannelListTV((PlayerActivityTV) this.owner, (ArrayList) this.value);
                return;
        }
    }
}
