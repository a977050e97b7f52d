/*
 * Login screen that picks a TV or phone layout, jumps straight to the matching home screen when a
 * login already exists, and otherwise collects a username and password or edits a playlist passed
 * in the launching intent. Device type is detected once and kept under is_tv in the "netplay"
 * preferences, so later launches reuse it. mode mirrors that choice (1 for TV, 0 for phone) and
 * gates the focus styling. LoginClickListener handles the login button by reading this activity's
 * fields through the static accessors. A LOGGED_CHANGED local broadcast closes the screen.
 */
package com.torvotra.netplay;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvotra.netplay.activities.mobile.PlaylistsManagerMobile;
import com.torvotra.netplay.activities.tv.HomeActivity;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class LoginActivity extends ComponentActivity {

    private TextInputEditText usernameEditText;
    private TextInputEditText passwordEditText;
    private MaterialButton loginButton;
    private MaterialButton btnPlaylists;
    private TextView tv_info;
    private SharedPreferences sPreferences;
    /**
     * Set to true only when the intent carries a playlist. It switches the button label to Salvar
     * and makes the playlists button simply close the screen.
     */
    private boolean isEdit = false;
    /**
     * In edit mode these hold the credentials the playlist had when editing began. They are not
     * refreshed from the text fields, so the listener can still find the stored row before
     * rewriting it.
     */
    private String username;
    private String password;
    private Playlist playlist;
    private int mode = 0;

    // acesso aos campos da activity para o listener de login
    public static boolean isEditMode(LoginActivity activity) {
        return activity.isEdit;
    }

    public static String getPassword(LoginActivity activity) {
        return activity.password;
    }

    public static TextInputEditText getPasswordEditText(LoginActivity activity) {
        return activity.passwordEditText;
    }

    public static Playlist getPlaylist(LoginActivity activity) {
        return activity.playlist;
    }

    public static String getUsername2(LoginActivity activity) {
        return activity.username;
    }

    public static TextInputEditText getUsernameEditText(LoginActivity activity) {
        return activity.usernameEditText;
    }

    public static void setPlaylist(LoginActivity activity, Playlist playlist) {
        activity.playlist = playlist;
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sPreferences = getSharedPreferences("netplay", Context.MODE_PRIVATE);

        // Detection runs only on first launch. After that the stored flag wins, even if Utils.isTV
        // would now answer differently.
        if (!sPreferences.contains("is_tv")) {
            sPreferences.edit().putBoolean("is_tv", Utils.isTV(this)).apply();
        }

        // verificar se o aplicativo está sendo utilizado em um smartphone ou tv e exibir a tela de login de acordo com o dispositivo
        if (sPreferences.getBoolean("is_tv", false)) {
            // The detected value is stored above, so is_tv is already set on first launch.
            setContentView(R.layout.activity_login_tv);
            mode = 1;
        } else {
            setContentView(R.layout.activity_login_mobile);
            mode = 0;
        }

        tv_info = findViewById(R.id.tv_info);

        sPreferences.edit().putString("dnsServerDisabled", "x").apply();

        // When a login exists this starts the home screen for the device type and finishes. The
        // rest of onCreate still runs on this instance until it is torn down.
        if (Utils.isLogged(this)) {
            if (sPreferences.getBoolean("is_tv", false)) {
                // iniciando a HomeActivity
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            } else {
                // iniciando a HomeActivityMobile
                Intent intent = new Intent(this, com.torvotra.netplay.activities.mobile.HomeActivity.class);
                startActivity(intent);
            }

            finish();
        }

        usernameEditText = findViewById(R.id.et_username);
        passwordEditText = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        btnPlaylists = findViewById(R.id.btn_playlists);

        // limpar o foco dos campos de texto
        usernameEditText.clearFocus();
        passwordEditText.clearFocus();

        // TV only: an accent ripple, plus an explicit D-pad path from the username field down to
        // the password field.
        if(mode == 1) {
            loginButton.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            usernameEditText.setNextFocusDownId(R.id.et_password);
        }

        // On TV, focus is the only visible highlight. The tint swaps between accent when focused
        // and dark gray when not; on phones the listener does nothing.
        loginButton.setOnFocusChangeListener((v, hasFocus) -> {
            if(mode == 1) {
                if (hasFocus) {
                    loginButton.setBackgroundTintList(getResources().getColorStateList(R.color.colorAccent));
                } else {
                    loginButton.setBackgroundTintList(getResources().getColorStateList(R.color.gray_darkest));
                }
            }
        });

        btnPlaylists.setOnFocusChangeListener((v, hasFocus) -> {
            if(mode == 1) {
                if (hasFocus) {
                    btnPlaylists.setStrokeColor(getResources().getColorStateList(R.color.colorAccent));
                } else {
                    btnPlaylists.setStrokeColor(getResources().getColorStateList(R.color.gray_darkest));
                }
            }
        });

        Intent intent = getIntent();
        // A "playlist" extra means editing: the fields are prefilled and the original credentials
        // are kept in username and password.
        if(intent.hasExtra("playlist")) {

            isEdit = true;
            tv_info.setText("Editar Acesso");

            // The extra is read back as a Serializable, so Playlist must be Serializable for this
            // cast to work.
            playlist =(Playlist) intent.getSerializableExtra("playlist");

            username = playlist.getUsername();
            password = playlist.getPassword();

            usernameEditText.setText(username);
            passwordEditText.setText(password);

            loginButton.setText("Salvar");
        }

        // Pads the root view by the system bar insets so the content is not drawn under the status
        // or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The launching intent is passed along so the listener can check its isFromLoader flag
        // after saving an edit.
        loginButton.setOnClickListener(new LoginClickListener(this, intent));

        btnPlaylists.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isEdit) {
                        finish();
                        return;
                    }

                    Intent intent = new Intent(LoginActivity.this, PlaylistsManagerMobile.class);
                    intent.putExtra("isback", true);
                    // REORDER_TO_FRONT brings an existing manager instance forward instead of
                    // stacking a new one; isback tells it the user came from here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        );
    }

    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOGGED_CHANGED")) {
                updateLogin();
            }
        }
    };

    @Override
    public void onResume() {
        // Unregistering first keeps repeated onResume calls from registering the receiver twice.
        // It stays registered through pauses until onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginStatusReceiver, new IntentFilter("LOGGED_CHANGED"));
        super.onResume();
        usernameEditText.clearFocus();
        passwordEditText.clearFocus();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
        super.onDestroy();
    }

    /**
     * Returns true if any of three checks passes: TV UI mode, a television or leanback system
     * feature, or a name match on the device build fields. A null context gives false.
     */
    public static boolean isTV(Context context) {
        if (context == null) return false;

        // 1. Verifica o modo de UI
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(UI_MODE_SERVICE);
        boolean isUiModeTV = (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);

        // 2. Verifica Hardware/Software Features (Padrão Android TV)
        PackageManager pm = context.getPackageManager();
        boolean hasTvFeature = pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION) ||
                pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);

        // 3. Heurística por fabricante, modelo, hardware e placa
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        String hardware = Build.HARDWARE.toLowerCase();
        String board = Build.BOARD.toLowerCase();

        boolean isGenericTv = manufacturer.contains("rockchip") ||
                manufacturer.contains("amlogic")  ||
                manufacturer.contains("tanix")    ||
                manufacturer.contains("x96")      ||
                manufacturer.contains("mxq")      ||
                model.contains("rk33") || model.contains("h96") || model.contains("tv box") ||
                hardware.contains("rk33") || board.contains("rk33");


        return isUiModeTV || hasTvFeature || isGenericTv;
    }

    public void updateLogin() {
        // Called on LOGGED_CHANGED, so another screen finishing the login also closes this one.
        finish();
    }
}
