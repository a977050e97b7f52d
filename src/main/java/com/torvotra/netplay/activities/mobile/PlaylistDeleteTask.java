/*
 * Deletes one playlist row by its id, converted to a string, then posts a MobileTaskRunner to the
 * owner's UI thread. refreshAndDismiss, reachable from other classes through onDeleteFinished,
 * reloads the owner's list and closes the confirmation dialog.
 */
package com.torvotra.netplay.activities.mobile;

import androidx.appcompat.app.AlertDialog;

import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Playlist;

    class PlaylistDeleteTask implements Runnable {
        final PlaylistClickHandler handler;
        final Playlist playlist;
        final AlertDialog dialog;

        public PlaylistDeleteTask(PlaylistClickHandler handler, Playlist playlist, AlertDialog dialog) {
            this.handler = handler;
            this.playlist = playlist;
            this.dialog = dialog;
        }

        @Override // java.lang.Runnable
        public void run() {
            AppDatabase.getInstance(this.handler.owner).playlistDao().deleteById(String.valueOf(this.playlist.getId()));
            this.handler.owner.runOnUiThread(new MobileTaskRunner(5, this, this.dialog));
        }

        private void refreshAndDismiss(AlertDialog dialog) {
            // getPlaylists only starts a new background load; the dialog is dismissed right away
            // without waiting for it.
            this.handler.owner.getPlaylists();
            dialog.dismiss();
        }

        public static void onDeleteFinished(PlaylistDeleteTask task, AlertDialog dialog) {
            task.refreshAndDismiss(dialog);
        }
    }
