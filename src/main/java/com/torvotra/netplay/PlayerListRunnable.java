/*
 * Posts a PlayerActivity track-list call with an ArrayList. A caseId of 0 shows the track list,
 * and any other value hides it; the same list is passed either way.
 */
package com.torvotra.netplay;

import java.util.ArrayList;

public final class PlayerListRunnable implements Runnable {
    public final int caseId;
    public final PlayerActivity activity;
    public final ArrayList list;

    public PlayerListRunnable(PlayerActivity playerActivity, ArrayList arrayList, int i) {
        this.caseId = i;
        this.activity = playerActivity;
        this.list = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                PlayerActivity.showTrackList(this.activity, this.list);
                return;
            default:
                PlayerActivity.hideTrackList(this.activity, this.list);
                return;
        }
    }
}
