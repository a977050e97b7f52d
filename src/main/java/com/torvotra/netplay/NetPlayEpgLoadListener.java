/*
 * Takes EPG load results for NetPlayApp. On success it writes the map to the cache on the app's
 * executor, then posts it as the new epgData on the main thread. A failure changes nothing, so the
 * current data stays in use.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.epg.models.EpgProgram;
import com.torvotra.netplay.tasks.EpgLoader;

import java.util.List;
import java.util.Map;

class NetPlayEpgLoadListener implements EpgLoader.EpgLoadListener {
    final NetPlayApp app;

    public NetPlayEpgLoadListener(NetPlayApp app) {
        this.app = app;
    }

    @Override
    public void onEpgLoaded(Map<String, List<EpgProgram>> newData) {
        // salva o EPG em cache e depois atualiza os dados na thread principal
        NetPlayApp.getExecutor(app).execute(() -> {
            NetPlayApp.getEpgCacheManager(app).saveEpgData(newData);
            NetPlayApp.getHandler(app).post(() -> NetPlayApp.setEpgData(app, newData));
        });
    }

    @Override
    public void onEpgLoadFailed(String error) {
    }
}
