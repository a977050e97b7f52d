package com.torvotra.netplay;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.torvotra.netplay.adapter.RVEpisodesAdapter;
import com.torvotra.netplay.models.EpisodesItem;

import java.util.List;

/**
 * The activity is cast per method. onClick needs a VodPlayerActivity and a() needs a
 * PlayerActivityTV, so an instance only works for the calls that match its activity.
 */
public final class PlayerEpisodeListener implements RVEpisodesAdapter.Listener, u4.h {
    public final int caseId;
    public final AppCompatActivity activity;

    public PlayerEpisodeListener(AppCompatActivity appCompatActivity, int i) {
        this.caseId = i;
        this.activity = appCompatActivity;
    }

    @Override // u4.h
    public boolean a(KeyEvent keyEvent) {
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
