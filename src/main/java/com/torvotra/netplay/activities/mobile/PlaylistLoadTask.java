/*
 * Run from getPlaylists through Utils.runInBackground: it reads every saved playlist, replaces the
 * owner's list field with the result and posts PlaylistDetailsRunner to the UI thread.
 * setupPlaylistsOnUi, reached through updateUi, passes that stored list to setupPlaylists, which
 * touches views.
 */
package com.torvotra.netplay.activities.mobile;

import com.torvotra.netplay.database.AppDatabase;

    class PlaylistLoadTask implements Runnable {
        final PlaylistsManagerMobile owner;

        public PlaylistLoadTask(PlaylistsManagerMobile owner) {
            this.owner = owner;
        }

        @Override // java.lang.Runnable
        public void run() {
            PlaylistsManagerMobile.setPlaylists(this.owner, AppDatabase.getInstance(this.owner).playlistDao().getAll());
            this.owner.runOnUiThread(new PlaylistDetailsRunner(this, 0));
        }

        private void setupPlaylistsOnUi() {
            this.owner.setupPlaylists(PlaylistsManagerMobile.getPlaylistList(this.owner));
        }

        public static void updateUi(PlaylistLoadTask task) {
            task.setupPlaylistsOnUi();
        }
    }
