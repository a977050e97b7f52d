package com.torvotra.netplay.activities.mobile;

import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Playlist;

    /**
     * Deletes one playlist in the background, then reloads the list and closes the dialog on the
     * UI thread.
     */
    class PlaylistDeleteTask implements Runnable {
        final PlaylistClickHandler handler;
        final Playlist playlist;
        final g.k_2 dialog;

        public PlaylistDeleteTask(PlaylistClickHandler handler, Playlist playlist, g.k_2 dialog) {
            this.handler = handler;
            this.playlist = playlist;
            this.dialog = dialog;
        }

        @Override // java.lang.Runnable
        public void run() {
            // The DAO takes the id in its string form.
            AppDatabase.getInstance(this.handler.owner).playlistDao().deleteById(String.valueOf(this.playlist.getId()));
            this.handler.owner.runOnUiThread(new MobileTaskRunner(5, this, this.dialog));
        }

        /**
         * Runs on the UI thread. The reload starts before the dialog is dismissed.
         */
        private void refreshAndDismiss(g.k_2 dialog) {
            this.handler.owner.getPlaylists();
            dialog.dismiss();
        }

        public static void onDeleteFinished(PlaylistDeleteTask task, g.k_2 dialog) {
            task.refreshAndDismiss(dialog);
        }
    }
