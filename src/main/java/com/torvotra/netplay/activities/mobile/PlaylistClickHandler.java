/*
 * Receives playlist actions from the PlaylistAdapter it is registered on, keyed by an action
 * string. Login starts LoadXtreamActivity and edit starts LoginActivity, each with the Playlist as
 * the "playlist" extra; delete opens a confirmation dialog. In TV mode (mode 1 on the owner) the
 * dialog buttons are restyled and given PlaylistFocusListener instances. deleteConfirm hands a
 * PlaylistDeleteTask to Utils.runInBackground, and the public static methods forward to the
 * private ones with the handler passed explicitly.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;

import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.R;
import com.torvotra.netplay.interfaces.PlaylistListener;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.Constants;
import com.torvotra.netplay.utils.Utils;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;


    class PlaylistClickHandler implements PlaylistListener {
        /**
         * Used as the Context for intents, dialogs and resources, and read by PlaylistDeleteTask
         * through this package-visible field.
         */
        final PlaylistsManagerMobile owner;

        public PlaylistClickHandler(PlaylistsManagerMobile owner) {
            this.owner = owner;
        }

        @Override // com.torvotra.netplay.interfaces.PlaylistListener
        public void onPlaylistClickListener(Playlist playlist, String action) {
            // Matching uses equals on the given string, so action must not be null; a string
            // matching none of the three constants does nothing.
            if (action.equals(Constants.ACTION_LOGIN)) {
                Intent intent = new Intent(this.owner, LoadXtreamActivity.class);
                intent.putExtra("playlist", playlist);
                this.owner.startActivity(intent);
                return;
            }
            if (action.equals(Constants.ACTION_EDIT)) {
                Intent intent2 = new Intent(this.owner, LoginActivity.class);
                intent2.putExtra("playlist", playlist);
                this.owner.startActivity(intent2);
                return;
            }
            if (action.equals(Constants.ACTION_DELETE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.owner, R.style.DialogTransparent);
                View dialogView = this.owner.getLayoutInflater().inflate(R.layout.dialog_remove_access, null);
                MaterialButton btnCancel = dialogView.findViewById(R.id.btn_cancel);
                MaterialButton btnConfirm = dialogView.findViewById(R.id.btn_confirm);
                // Mode 1 is the TV layout chosen from the is_tv preference; only there are the
                // buttons recolored for remote focus, with white text (-1 is opaque white as an
                // ARGB int) on dark gray.
                if (PlaylistsManagerMobile.getMode(this.owner) == 1) {
                    btnConfirm.setRippleColor(ColorStateList.valueOf(this.owner.getResources().getColor(R.color.colorAccent)));
                    btnCancel.setRippleColor(ColorStateList.valueOf(this.owner.getResources().getColor(R.color.colorAccent)));
                    btnCancel.setBackgroundColor(this.owner.getResources().getColor(R.color.gray_darkest));
                    btnConfirm.setBackgroundColor(this.owner.getResources().getColor(R.color.gray_darkest));
                    btnCancel.setTextColor(-1);
                    btnConfirm.setTextColor(-1);
                    btnConfirm.setOnFocusChangeListener(new PlaylistFocusListener(this, btnConfirm, 0));
                    btnCancel.setOnFocusChangeListener(new PlaylistFocusListener(this, btnCancel, 1));
                }
                builder.setView(dialogView);
                AlertDialog dialog = builder.create();
                // getWindow is read after create, which builds the window; the screen behind the
                // dialog is dimmed to half.
                dialog.getWindow().setDimAmount(0.5f);
                dialog.show();
                // Cancel gets a MenuClickListener and confirm an ActionClickListener2, both built
                // with this dialog; confirm also carries the playlist to delete.
                btnCancel.setOnClickListener(new MenuClickListener(dialog, 2));
                btnConfirm.setOnClickListener(new ActionClickListener2(this, playlist, dialog, 0));
            }
        }

        /**
         * Long presses are accepted and ignored.
         */
        @Override // com.torvotra.netplay.interfaces.PlaylistListener
        public void onPlaylistLongClickListener(Playlist playlist) {
        }

        /**
         * Accent background while focused, back to dark gray when focus leaves; the text stays
         * white in both states so it reads on either color.
         */
        private void onDialogButtonFocus(MaterialButton button, View view, boolean hasFocus) {
            if (hasFocus) {
                button.setBackgroundColor(this.owner.getResources().getColor(R.color.colorAccent));
                button.setTextColor(-1);
            } else {
                button.setBackgroundColor(this.owner.getResources().getColor(R.color.gray_darkest));
                button.setTextColor(-1);
            }
        }

        /**
         * Applies the same accent and gray focus coloring as onDialogButtonFocus.
         */
        private void onDialogButtonFocusSecondary(MaterialButton button, View view, boolean hasFocus) {
            if (hasFocus) {
                button.setBackgroundColor(this.owner.getResources().getColor(R.color.colorAccent));
                button.setTextColor(-1);
            } else {
                button.setBackgroundColor(this.owner.getResources().getColor(R.color.gray_darkest));
                button.setTextColor(-1);
            }
        }

        /**
         * The dialog is passed along so PlaylistDeleteTask can close it after the deletion.
         */
        private void deleteConfirm(Playlist playlist, final AlertDialog dialog, View view) {
            Utils.runInBackground(new PlaylistDeleteTask(this, playlist, dialog));
        }

        private static void dismissDialog(AlertDialog dialog, View view) {
            dialog.dismiss();
        }

        /**
         * Static entry points that forward to the private methods, taking the handler first where
         * one is needed.
         */
        public static void onDialogButtonFocus(PlaylistClickHandler handler, MaterialButton button, View view, boolean hasFocus) {
            handler.onDialogButtonFocus(button, view, hasFocus);
        }

        public static void deleteConfirmClick(PlaylistClickHandler handler, Playlist playlist, AlertDialog dialog, View view) {
            handler.deleteConfirm(playlist, dialog, view);
        }

        public static void onDialogButtonFocusSecondary(PlaylistClickHandler handler, MaterialButton button, View view, boolean hasFocus) {
            handler.onDialogButtonFocusSecondary(button, view, hasFocus);
        }

        public static void dismissDialogClick(AlertDialog dialog, View view) {
            dismissDialog(dialog, view);
        }
    }
