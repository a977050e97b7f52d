package com.torvotra.netplay;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.torvotra.netplay.activities.tv.PlayerActivityTV;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.torvotra.netplay.adapter.RVEpisodesAdapter;
import com.torvotra.netplay.models.EpisodesItem;

import java.util.List;

/**
 * The activity is cast per method. onClick needs a VodPlayerActivity and onInterceptKeyEvent() needs a
 * PlayerActivityTV, so an instance only works for the calls that match its activity.
 */
public final class PlayerEpisodeListener implements RVEpisodesAdapter.Listener, DpadRecyclerView.OnKeyInterceptListener {
    public final int caseId;
    public final AppCompatActivity activity;

    public PlayerEpisodeListener(AppCompatActivity appCompatActivity, int i) {
        this.caseId = i;
        this.activity = appCompatActivity;
    }

    @Override // DpadRecyclerView.OnKeyInterceptListener
    public boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        return PlayerActivityTV.handleKeyEvent((PlayerActivityTV) this.activity, keyEvent);
    }

    @Override // com.torvotra.netplay.adapter.RVEpisodesAdapter.Listener
    public void onClick(EpisodesItem episodesItem, List list) {
        // caseId 0 plays the episode at once. Any other value queues it.
        switch (this.caseId) {
            case 0:
                VodPlayerActivity.playEpisode((VodPlayerActivity) this.activity, episodesItem, list);
                return;
            default:
                VodPlayerActivity.queueEpisode((VodPlayerActivity) this.activity, episodesItem, list);
                return;
        }
    }
}
