/*
 * Builds the mobile menu screen and routes each button to an action: settings, account info,
 * playlist manager, content reload, logout, switching the app to TV mode, or parental control.
 * Actions that tear down current content first send the local broadcasts VOD_STARTED and
 * LIVE_STARTED. They then run their database work on a worker thread through Utils.runInBackground
 * before starting the next activity and finishing the host. Parental control is gated by the PIN
 * stored under parental_password in the "netplay" preferences. When use_fingerprint is set, a
 * strong-biometric prompt comes first, with the PIN dialog and then the recovery-question dialog
 * as fallbacks.
 */
package com.torvotra.netplay.fragments.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chaos.view.PinView;
import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.R;
import com.torvotra.netplay.activities.mobile.AccountInfoActivity;
import com.torvotra.netplay.activities.mobile.ConfigsActivity;
import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.activities.mobile.ParentalControlActivity;
import com.torvotra.netplay.activities.mobile.PlaylistsManagerMobile;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.processphoenix.ProcessPhoenix;

import com.torvotra.netplay.utils.InputValidator;

import java.util.concurrent.Executor;

public class MenuFragment extends Fragment {
    /**
     * Created fresh on each locked openParentalControl call;
     * authenticateStartActivityWithBiometrics and authenticateWithBiometrics read it and
     * promptInfo, so they depend on openParentalControl having built both first.
     */
    private BiometricPrompt biometricPrompt;
    private Executor executor;
    private BiometricPrompt.PromptInfo promptInfo;
    private View view;
    /**
     * Both context and activity hold the host captured in onCreateView, and the click handlers,
     * dialogs and biometric callbacks use them, so they must be set before any button can fire.
     */
    private Context context;
    private  Activity activity;
    /**
     * Reused by the two clearing methods to hold the intent for the next screen.
     */
    private Intent intent;
    /**
     * The "netplay" preferences file, holding is_tv, the parental PIN, question and answer,
     * use_fingerprint and last_epg_update.
     */
    private SharedPreferences sPreferences;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_menu_mobile, container, false);
        sPreferences = getActivity().getSharedPreferences("netplay", Context.MODE_PRIVATE);

        context = getActivity();
        activity = getActivity();
       MaterialButton btnUpdateData= view.findViewById(R.id.btn_update_data);
        MaterialButton btnLogout= view.findViewById(R.id.btn_logout);
        MaterialButton btnInterface = view.findViewById(R.id.btn_interface);
        MaterialButton btnInfoUser= view.findViewById(R.id.btn_info_user);
        MaterialButton btnMangerPlaylist= view.findViewById(R.id.btn_manager_playlists);
        MaterialButton btnParentalControl= view.findViewById(R.id.btn_control_parental);
        MaterialButton btnSettings=  view.findViewById(R.id.btn_settings);

        btnSettings.setOnClickListener(v->{
            openConfigs(v);
        });
        btnMangerPlaylist.setOnClickListener(v->{
            openPlaylistsManager(v);
        });
        btnInfoUser.setOnClickListener(v->{
            openAccountInfo(v);
        });
        btnUpdateData.setOnClickListener(v->{
            refreshData(v);
        });
        btnParentalControl.setOnClickListener(v -> {openParentalControl(v);} );
        btnLogout.setOnClickListener(v->{logoutAndClearHistory(v);});
        btnInterface.setOnClickListener(v -> {switchToTvMode(v);});

          return view;
    }

    /**
     * commit() writes synchronously, so is_tv is on disk before ProcessPhoenix kills and restarts
     * the process; an asynchronous apply() could still be pending when the process dies.
     */
    void switchToTvMode(View v) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean("is_tv", true);
        editor.commit();

        ProcessPhoenix.triggerRebirth(getContext());
    }
void openConfigs(View view){
        Intent intent = new Intent(getActivity(), ConfigsActivity.class);
        startActivity(intent);
}
    void openAccountInfo(View view){
        Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
        startActivity(intent);
    }
/**
 * Order matters: the two broadcasts go out first, the logged flag and play history are cleared on
 * the calling thread, and only then do the database wipe and the switch to LoginActivity run in
 * the background.
 */
void logoutAndClearHistory(View view){
    // The same pair of local broadcasts precedes every action here that leaves the current
    // content: logout, playlist manager and refresh.
    Intent intent_vod=new Intent("VOD_STARTED");
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent_vod);
    Intent intent_live=new Intent("LIVE_STARTED");
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent_live);

    Utils.setLogged(getActivity(),false);
    Utils.deleteAllHistoryPlays(getActivity());
    Utils.runInBackground(() -> {
        clearDataAndLogin();
    });

}
    /**
     * Like logout, this clears the logged flag here, but play history is deleted later on the
     * worker thread, and the flow ends in PlaylistsManagerMobile instead of LoginActivity.
     */
    void openPlaylistsManager(View view){
        Intent intent_vod=new Intent("VOD_STARTED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_vod);
        Intent intent_live=new Intent("LIVE_STARTED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_live);

        Utils.setLogged(getActivity(),false);
        Utils.runInBackground(() -> {
            clearDataAndOpenPlaylists();
        });

    }
    /**
     * Keeps the logged state and the stored database; it only sends the two broadcasts and hands
     * off to openXtreamLoader on a worker thread.
     */
    void refreshData(View view){
        Intent intent_vod=new Intent("VOD_STARTED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_vod);
        Intent intent_live=new Intent("LIVE_STARTED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_live);


        Utils.runInBackground(() -> {
            openXtreamLoader();
        });

    }

    /**
     * Runs on a worker thread: passes the current user playlist from Utils.getUser as the
     * "playlist" extra to LoadXtreamActivity, then finishes the host so the menu is not left
     * behind it.
     */
    void openXtreamLoader() {
        Playlist user = Utils.getUser(getContext());
        Intent intent = new Intent(getContext(), LoadXtreamActivity.class);
        intent.putExtra("playlist", user);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    void openParentalControl(View view) {
        String password = sPreferences.getString("parental_password", "");
        // An empty parental_password means no PIN has been set, so ParentalControlActivity opens
        // with no check at all.
        if (password.isEmpty()) {
            Intent intent = new Intent(getActivity(), ParentalControlActivity.class);
            startActivity(intent);
        } else {
            executor = ContextCompat.getMainExecutor(context);
            biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
                // The prompt stays up after a rejected finger, so only the first failure or error
                // opens the PIN dialog.
                private boolean pinShown;

                // Also fires for cancellation, lockout and the negative "Digitar PIN" button, so
                // pressing that button lands in the PIN dialog.
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    if (pinShown) return;
                    activity.runOnUiThread(() -> {

                        showPinDialog();
                    });
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    if (pinShown) return;
                    // The flag is set before posting, so a second rejection that arrives before
                    // the dialog appears is already ignored.
                    pinShown = true;
                    activity.runOnUiThread(() -> {
                        showPinDialog();
                    });
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    // A successful match skips the PIN entirely and opens ParentalControlActivity.
                    super.onAuthenticationSucceeded(result);
                    activity.runOnUiThread(() -> {
                        Intent intent = new Intent(getActivity(), ParentalControlActivity.class);
                        startActivity(intent);
                    });

                }
            });

            // With only BIOMETRIC_STRONG allowed, the builder requires the negative button text
            // and throws on build() without it.
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Autenticação Biométrica")
                    .setSubtitle("Toque no sensor de biometria")
                    .setNegativeButtonText("Digitar PIN")
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .build();

            // use_fingerprint defaults to false, so a PIN with no fingerprint setting goes
            // straight to the PIN dialog.
            boolean isFingerprintActive = sPreferences.getBoolean("use_fingerprint", false);
            if (!isFingerprintActive) {
                showPinDialog();
            } else {
                authenticateStartActivityWithBiometrics();
            }
        }
    }

/**
 * Only strong biometrics count; any canAuthenticate result other than BIOMETRIC_SUCCESS, such as
 * no hardware or nothing enrolled, shows the PIN dialog instead of the prompt.
 */
public void authenticateStartActivityWithBiometrics() {
        BiometricManager biometricManager = BiometricManager.from(context);
        if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
            biometricPrompt.authenticate(promptInfo);

        } else {
            showPinDialog();
        }
    }
    /**
     * Same capability check as above, but its fallback is the recovery-question dialog rather than
     * the PIN dialog.
     */
    public void authenticateWithBiometrics() {
        BiometricManager biometricManager = BiometricManager.from(context);
        if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
            biometricPrompt.authenticate(promptInfo);

        } else {
            fallbackToPassword();
        }
    }
    private void fallbackToPassword() {
        showForgotPassDialog();
    }
    /**
     * Tapping the background layout cancels the dialog, and the forgot button replaces it with the
     * recovery dialog. The PIN is checked on every keystroke rather than on a submit action.
     */
    public void showPinDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DialogTransparent);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_parental_pin, null);
        PinView pinView = dialogView.findViewById(R.id.pinview);
        MaterialButton button = dialogView.findViewById(R.id.btn_forgot_pass);
        ConstraintLayout constraintLayout = dialogView.findViewById(R.id.showpin_bg);

        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        // Dims the content behind the dialog to half.
        window.setDimAmount(0.5f);
        dialog.show();
        constraintLayout.setOnClickListener(v -> {dialog.cancel();});

        button.setOnClickListener(view -> {
            dialog.dismiss();
            fallbackToPassword();
        });
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input =   pinView.getText().toString();

                // With a stored PIN of 1234, the inputs 1, 12 and 123 fall through silently, 1234
                // dismisses the dialog and opens ParentalControlActivity, and 1235 sets the error.
                if (input.equals(sPreferences.getString("parental_password",""))) {
                    // Correct PIN
                    dialog.dismiss();
                    Intent intent = new Intent(context, ParentalControlActivity.class);
                    startActivity(intent);
                } else {
                    // The error appears only at exactly four characters, so partial entries show
                    // nothing.
                    if (input.length() == 4 && !input.equals(sPreferences.getString("parental_password",""))) {
                        // Incorrect PIN
                        pinView.setError("Pin incorreto");                }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

    }

    /**
     * The question comes from parental_question. The four code views start empty, and
     * checkRecoveryAnswer fills them only after a correct answer, revealing the PIN one character
     * per view.
     */
    public void showForgotPassDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DialogTransparent);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_recovery_parental, null);

        TextView code1= dialogView.findViewById(R.id.tv_code_1);
        TextView code2= dialogView.findViewById(R.id.tv_code_2);
        TextView code3= dialogView.findViewById(R.id.tv_code_3);
        TextView code4= dialogView.findViewById(R.id.tv_code_4);

        TextView tvQuestion = dialogView.findViewById(R.id.tv_question);
        TextInputEditText etResponse = dialogView.findViewById(R.id.et_response);
        MaterialButton button = dialogView.findViewById(R.id.btn_showpass);
        MaterialButton btnDismiss = dialogView.findViewById(R.id.dialog_close);
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        window.setDimAmount(0.5f);
        dialog.show();
        tvQuestion.setText(sPreferences.getString("parental_question",""));

        button.setOnClickListener(v -> checkRecoveryAnswer(etResponse, code1, code2, code3, code4, v));
        btnDismiss.setOnClickListener(v -> dismissForgotPassDialog(dialog, v));


    }
    /**
     * An empty answer and a wrong answer each set an error on the field and return early. A match
     * writes characters 0 to 3 of parental_password into the four views. The stored PIN must be at
     * least four characters long, or substring throws.
     */
    public void checkRecoveryAnswer(TextInputEditText etResponse, TextView code1, TextView code2, TextView code3, TextView code4, View v) {
        if (InputValidator.isEmpty(etResponse)) {
            etResponse.setError("Campo obrigatório");
            return;
        }
        if (!InputValidator.matches(etResponse, sPreferences.getString("parental_answer", ""))) {
            etResponse.setError("Resposta incorreta");
            return;
        }

        if (InputValidator.matches(etResponse, sPreferences.getString("parental_answer", ""))) {
            String password = sPreferences.getString("parental_password", "");
            code1.setText(password.substring(0, 1));
            code2.setText(password.substring(1, 2));
            code3.setText(password.substring(2, 3));
            code4.setText(password.substring(3, 4));
        }
    }
    /**
     * Fills all four views from parental_password without any check, with the same four-character
     * precondition as checkRecoveryAnswer.
     */
    public void showPinDialogResult() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DialogTransparent);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_show_pin, null);

        MaterialButton dddDismiss= dialogView.findViewById(R.id.dialog_close);
        TextView code1= dialogView.findViewById(R.id.tv_code_1);
        TextView code2= dialogView.findViewById(R.id.tv_code_2);
        TextView code3= dialogView.findViewById(R.id.tv_code_3);
        TextView code4= dialogView.findViewById(R.id.tv_code_4);
        dialogBuilder.setView(dialogView);

        String password = sPreferences.getString("parental_password", "");
        code1.setText(password.substring(0, 1));
        code2.setText(password.substring(1, 2));
        code3.setText(password.substring(2, 3));
        code4.setText(password.substring(3, 4));

        AlertDialog dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        window.setDimAmount(0.5f);
        dialog.show();
        dddDismiss.setOnClickListener(v -> dismissPinDialog(dialog, v));


    }
    private static void dismissPinDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }
    private static void dismissForgotPassDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Runs on a worker thread. Clears loaded content, favorites and parental category lists,
     * resets last_epg_update to 0, then, if the fragment is still attached, opens LoginActivity
     * and finishes the host activity.
     */
    void clearDataAndLogin() {

        AppDatabase db = AppDatabase.getInstance(this.getContext());
        AppDatabase dbFav = AppDatabase.getFavInstance(this.getContext());
        db.liveChannelDao().deleteAll();
        db.liveCategoryDao().deleteAll();
        db.vodDao().deleteAll();
        db.vodCategoryDao().deleteAll();
        db.seriesDao().deleteAll();
        db.seriesCategoryDao().deleteAll();

        // Favorites live in the separate database from getFavInstance, so they are wiped on their
        // own.
        dbFav.liveChannelDao().deleteAll();
        dbFav.vodDao().deleteAll();
        dbFav.seriesDao().deleteAll();

        db.parentalLivesDao().deleteAll();
        db.parentalMoviesDao().deleteAll();
        db.parentalSeriesDao().deleteAll();
        sPreferences.edit().putLong("last_epg_update", 0).apply();


        // Read once into host because the fragment can detach while the wipe runs on the worker
        // thread; when it is null, navigation is skipped.
        Activity host = getActivity();
        if (host != null) {
            intent = new Intent(host, LoginActivity.class);
            host.startActivity(intent);
            host.finish();
        }
    }
    /**
     * Runs on a worker thread and performs the same wipe as clearDataAndLogin, plus play history.
     * It then starts PlaylistsManagerMobile through the fragment and finishes the host if one is
     * still attached.
     */
    void clearDataAndOpenPlaylists() {

        AppDatabase db = AppDatabase.getInstance(this.getContext());
        AppDatabase dbFav = AppDatabase.getFavInstance(this.getContext());
        db.liveChannelDao().deleteAll();
        db.liveCategoryDao().deleteAll();
        db.vodDao().deleteAll();
        db.vodCategoryDao().deleteAll();
        db.seriesDao().deleteAll();
        db.seriesCategoryDao().deleteAll();

        dbFav.liveChannelDao().deleteAll();
        dbFav.vodDao().deleteAll();
        dbFav.seriesDao().deleteAll();

        db.parentalLivesDao().deleteAll();
        db.parentalMoviesDao().deleteAll();
        db.parentalSeriesDao().deleteAll();
        sPreferences.edit().putLong("last_epg_update", 0).apply();

        Utils.deleteAllHistoryPlays(context);
        intent = new Intent(getContext(), PlaylistsManagerMobile.class);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
