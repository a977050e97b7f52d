/*
 * Defers one of two EPG steps on a NetPlayApp$3 instance together with a Map. A caseId of 0 stores
 * the data, and any other value saves it to cache and posts it.
 */
package com.torvotra.netplay;

import java.util.Map;

public final class NetPlayAppRunnable implements Runnable {
    public final int caseId;
    public final NetPlayApp$3 owner;
    public final Map data;

    public NetPlayAppRunnable(NetPlayApp$3 netPlayApp$3, Map map, int i) {
        this.caseId = i;
        this.owner = netPlayApp$3;
        this.data = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                NetPlayApp$3.storeEpgData(this.owner, this.data);
                return;
            default:
                NetPlayApp$3.saveEpgToCacheAndPost(this.owner, this.data);
                return;
        }
    }
}
