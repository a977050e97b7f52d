package com.torvotra.netplay;

import android.content.Intent;
import android.view.View;

import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.activities.mobile.PlaylistsManagerMobile;
import com.torvotra.netplay.dao.PlaylistDao;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.Utils;


/**
 * Handles the login button. It validates both fields, then either updates the edited playlist or
 * inserts a new one and opens the loader.
 */
class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final Intent intent;

    public LoginClickListener(LoginActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // Se usuário e senha estiverem vazios
        if (LoginActivity.getUsernameEditText(this.activity).getText().toString().isEmpty() && LoginActivity.getPasswordEditText(this.activity).getText().toString().isEmpty()) {
            LoginActivity.getUsernameEditText(this.activity).setError("Preencha o campo");
            LoginActivity.getPasswordEditText(this.activity).setError("Preencha o campo");
            return;
        }
        // Se o usuário estiver vazio
        if (LoginActivity.getUsernameEditText(this.activity).getText().toString().isEmpty()) {
            LoginActivity.getUsernameEditText(this.activity).setError("Preencha o campo");
            return;
        }
        // Se a senha estiver vazia
        if (LoginActivity.getPasswordEditText(this.activity).getText().toString().isEmpty()) {
            LoginActivity.getPasswordEditText(this.activity).setError("Preencha o campo");
            return;
        }
        // Caso esteja em modo de edição...
        if (LoginActivity.isEditMode(activity)) {
            // Database work runs on a new single-thread executor created per click, off the main
            // thread. The row is found by the credentials captured in onCreate, not by the typed
            // ones, and is then updated with the typed values.
            Utils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Inicializa a database
                    PlaylistDao playlistDao = AppDatabase.getInstance(activity).playlistDao();

                    // Obtém o ID da playlist a partir do usuário e senha atual
                    String id = String.valueOf(playlistDao.getPlaylistByUsernameAndPassword(LoginActivity.getUsername2(activity), LoginActivity.getPassword(activity)).getId());

                    // Atualiza a playlist com os novos dados
                    playlistDao.updatePlaylist(id, LoginActivity.getUsernameEditText(activity).getText().toString(), LoginActivity.getPasswordEditText(activity).getText().toString(), LoginActivity.getPlaylist(activity).getDns(), LoginActivity.getPlaylist(activity).getServerName());

                    // Atualiza a variável playlist na activity
                    LoginActivity.setPlaylist(activity, playlistDao.getPlaylistById(id));

                    // Roda as mudanças na thread principal (modifica componentes da UI)
                    activity.runOnUiThread(new Runnable() {
                        // UI changes must go back to the main thread. The isFromLoader extra
                        // decides whether the loader or the playlist manager opens next.
                        @Override
                        public void run() {
                            // Verifica se intent está no modo FromLoader
                            if (intent.getBooleanExtra("isFromLoader", false)) {
                                // Abre o loader para carregar a playlist
                                Intent loaderIntent = new Intent(activity, LoadXtreamActivity.class);
                                // This is the playlist reloaded after the update, so it carries
                                // the new credentials.
                                loaderIntent.putExtra("playlist", LoginActivity.getPlaylist(activity));
                                activity.startActivity(loaderIntent);
                                activity.finish();
                                return;
                            }

                            // Vai para a tela de gerenciamento de playlists
                            Intent managerIntent = new Intent(activity, PlaylistsManagerMobile.class);
                            activity.startActivity(managerIntent);
                            activity.finish();
                        }
                    });
                }
            });
            return;
        }

        // Inicializa a intent de carregar xtream
        Intent loaderIntent = new Intent(this.activity, LoadXtreamActivity.class);

        // Inicializa o banco de dados
        AppDatabase db = AppDatabase.getInstance(this.activity);

        // A new playlist starts with an empty DNS and the server name "Nenhum". The id returned by
        // insert is the row id cast to int, then used to reload the saved row.
        Utils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Cria uma simples objeto playlist e salva na database
                Playlist playlist = new Playlist(
                    LoginActivity.getUsernameEditText(activity).getText().toString(),
                    LoginActivity.getPasswordEditText(activity).getText().toString(),
                    "",
                    "Nenhum"
                );

                // Insere a playlist na database
                int id = (int) db.playlistDao().insert(playlist);

                // Insere a playlist na intent
                loaderIntent.putExtra("playlist", db.playlistDao().getPlaylistById(String.valueOf(id)));

                // Abre a tela de carregamento da playlist
                activity.startActivity(loaderIntent);

                // Finaliza a tela de login
                activity.finish();
            }
        });
    }
}
