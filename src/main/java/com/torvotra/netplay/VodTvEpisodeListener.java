/*
 * Connects an episode list on the VOD TV screen to VodPlayerActivityTV. Key events seen by the
 * DpadRecyclerView go to handleKeyEvent, and episode clicks go to onEpisodeClick with the clicked
 * item and the list the adapter supplies. It has no caseId, so one instance can serve both roles
 * at once.
 */
package com.torvotra.netplay;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.torvotra.netplay.activities.tv.VodPlayerActivityTV;
import android.view.KeyEvent;

import com.torvotra.netplay.adapter.RVEpisodesAdapter;
import com.torvotra.netplay.models.EpisodesItem;

import java.util.List;

public final class VodTvEpisodeListener implements RVEpisodesAdapter.Listener, DpadRecyclerView.OnKeyInterceptListener {
    public final VodPlayerActivityTV activity;

    public VodTvEpisodeListener(VodPlayerActivityTV vodPlayerActivityTV) {
        this.activity = vodPlayerActivityTV;
    }

    @Override // DpadRecyclerView.OnKeyInterceptListener
    public boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        VodPlayerActivityTV vodPlayerActivityTV = this.activity;
        return VodPlayerActivityTV.handleKeyEvent(vodPlayerActivityTV, keyEvent);
    }

    @Override // com.torvotra.netplay.adapter.RVEpisodesAdapter.Listener
    public void onClick(EpisodesItem episodesItem, List list) {
        // The list is handed on as received, so the handler sees exactly what RVEpisodesAdapter
        // passed to onClick.
        VodPlayerActivityTV.onEpisodeClick(this.activity, episodesItem, list);
    }
}
