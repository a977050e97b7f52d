/*
 * Settings screen that keeps several app options in a private preferences store, shows each stored
 * choice as the description of a row, and opens a dialog per row to change it. onCreate opens the
 * store, binds the rows, fills their descriptions and attaches click listeners that build the
 * dialogs. Each chooser dialog creates its radio buttons in code, checks the one matching the
 * stored value, and only then attaches a listener that writes the new value, updates the row text
 * and dismisses. The user-agent dialog saves through buttons instead. The interface mode read in
 * onCreate is kept, so leaving the screen after changing it restarts the app process.
 */
package com.torvotra.netplay.activities.mobile;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torvotra.netplay.R;
import com.torvotra.netplay.views.CustomListPreference;
import com.torvotra.netplay.views.CustomListPreference.PreferenceListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.processphoenix.ProcessPhoenix;

import androidx.appcompat.app.AlertDialog;
import com.torvotra.netplay.utils.InputValidator;

/**
 * Settings activity that owns the six preference rows. Every dialog it opens reads and writes the
 * same preferences store, so the rows, dialogs and onCreate must agree on each key, its default
 * and its number-to-label mapping.
 */
public class ConfigsActivity
        extends AppCompatActivity
        implements PreferenceListener {

    /**
     * Assigned in onCreate from the store named "netplay". Every dialog builder and apply method
     * reads or writes it, so none of them may run before onCreate has assigned it.
     */
    private SharedPreferences sPreferences;
    /**
     * Snapshot of "is_tv" taken in onCreate. onBackPressed compares it with the current stored
     * value to decide whether the process must restart.
     */
    private boolean oldConfig = false;
    /**
     * Rows bound in onCreate. The apply methods set their descriptions directly, so the screen
     * shows a new choice without being rebuilt.
     */
    private CustomListPreference
            preflist_interface,
            preflist_player,
            preflist_autoupdate,
            preflist_useragent,
            preflist_format_stream,
            preflist_doh;


    /**
     * Listener target for the stream-format dialog. The button named m3u (labelled "MPEGTS (.ts)")
     * stores 0 and mpegts (labelled "HLS (.m3u8)") stores 1 under "format_stream". This is the
     * same mapping that onCreate and createDialogChooseFormatStream use to read the value back, so
     * all three must change together.
     */
    void applyFormatStreamChoice(
            MaterialRadioButton m3u, MaterialRadioButton mpegts, AlertDialog customDialog,
            RadioGroup group,
            int checkedID
    ) {
        // Buttons are matched by their generated view ids. An id that matches neither button
        // writes nothing, but the dialog is still dismissed below.
        if (checkedID == m3u.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("format_stream", 0);
            preflist_format_stream.setDescription("MPEGTS (.ts)");
            // apply() updates the in-memory store at once and writes to disk in the background, so
            // later reads in this activity already see the new value.
            editor.apply();

        }
        else if (checkedID == mpegts.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("format_stream", 1);
            preflist_format_stream.setDescription("HLS (.m3u8)");
            editor.apply();

        }
        // Dismiss runs on every path, so any change of the checked button closes the dialog.
        customDialog.dismiss();
    }    void applyDohChoice(
            MaterialRadioButton cloudflare, MaterialRadioButton adguard, MaterialRadioButton
                    google, MaterialRadioButton disable, AlertDialog customDialog,
            RadioGroup group,
            int checkedID
    ) {
        // Maps the DoH dialog buttons to "app_doh". The button named cloudflare (labelled
        // "Desativado") stores 0, adguard (labelled "CloudFlare DNS") stores 1, google stores 2,
        // and disable (labelled "AdGuard DNS") stores 3. The descriptions set here match the
        // labels that onCreate shows for the same numbers, so any renumbering must also touch
        // onCreate and createDialogChooseDoh.
        if (checkedID == cloudflare.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("app_doh", 0);
            preflist_doh.setDescription("Desativado");
            editor.apply();

        }
        else if (checkedID == adguard.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("app_doh", 1);
            preflist_doh.setDescription("CloudFlare DNS");
            editor.apply();

        }
        else if (checkedID == google.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("app_doh", 2);
            preflist_doh.setDescription("Google DNS");
            editor.apply();

        }
        else if (checkedID == disable.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("app_doh", 3);
            preflist_doh.setDescription("AdGuard DNS");
            editor.apply();

        }
        // Closes the dialog whichever branch ran, including when no branch matched.
        customDialog.dismiss();
    }



    // Métodos auxiliares internos
    void applyInterfaceChoice(
            MaterialRadioButton mobile,
            MaterialRadioButton tv,
            AlertDialog customDialog,
            RadioGroup group,
            int checkedID
    ) {
        // Unlike the other options, interface mode is stored as a boolean under "is_tv". Nothing
        // restarts here. The new mode takes effect only when onBackPressed finds that the stored
        // value differs from oldConfig.
        if (checkedID == mobile.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putBoolean("is_tv", false);
            preflist_interface.setDescription("Mobile");
            editor.apply();

        } else if (checkedID == tv.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putBoolean("is_tv", true);
            preflist_interface.setDescription("Android TV");
            editor.apply();

        }
        // Dismissing after the write means reopening the dialog shows the just-saved choice as
        // checked.
        customDialog.dismiss();
    }

    /**
     * Stores "player_default" as 0 for the native player and 1 for the chooser. onCreate and
     * createDialogChoosePlayer treat any non-zero value as the chooser.
     */
    void applyPlayerChoice(
            MaterialRadioButton nativePlayer,
            MaterialRadioButton choosePlayer,
            AlertDialog customDialog,
            RadioGroup group, int checkedID
    ) {
        if (checkedID == nativePlayer.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("player_default", 0);
            preflist_player.setDescription("Player Nativo");
            editor.apply();

        } else if (checkedID == choosePlayer.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("player_default", 1);
            preflist_player.setDescription("Sistema de Escolha");
            editor.apply();

        }

        customDialog.dismiss();
    }

    /**
     * Maps the eight buttons, in order, to day counts 0 through 7 under "auto_update_time". Zero
     * is the "Nunca" choice. An id matching none of the buttons writes nothing, but the
     * description is still refreshed and the dialog dismissed.
     */
    void applyAutoUpdateTimeChoice(
            MaterialRadioButton never,
            MaterialRadioButton oneDays,
            MaterialRadioButton twoDays,
            MaterialRadioButton threeDays,
            MaterialRadioButton fourDays,
            MaterialRadioButton fiveDays,
            MaterialRadioButton sixDays,
            MaterialRadioButton sevenDays,
            AlertDialog customDialog,
            RadioGroup group,
            int checkedID
    ) {
        if (checkedID == never.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 0);
            editor.apply();

        } else if (checkedID == oneDays.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 1);
            editor.apply();

        } else if (checkedID == twoDays.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 2);
            editor.apply();

        } else if (checkedID == threeDays.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 3);
            editor.apply();

        } else if (checkedID == fourDays.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 4);
            editor.apply();

        } else if (checkedID == fiveDays.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 5);
            editor.apply();

        } else if (checkedID == sixDays.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 6);
            editor.apply();

        } else if (checkedID == sevenDays.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 7);
            editor.apply();

        }
        // Reads the value back instead of reusing the branch's number. Because apply() has already
        // updated memory, picking "5 dias" writes 5, reads 5 and shows "A cada 5 dias". The
        // default of 2 applies only when nothing was ever stored.
        setDescriptionTimeUpdate(
                sPreferences.getInt(
                        "auto_update_time", 2
                )
        );

        // Dismissed last, after the description is refreshed.
        customDialog.dismiss();
    }

    /**
     * Save-button handler of the user-agent dialog. The view parameter comes from the click
     * listener's signature.
     */
    void saveUserAgent(
            TextInputEditText etUserAgent,
            AlertDialog customDialog,
            View view
    ) {
        // When InputValidator reports the field as empty, an inline error is shown and the method
        // returns before dismissing. The dialog stays open and the stored value is not changed.
        if (InputValidator.isEmpty(etUserAgent)) {
            etUserAgent.setError("Campo obrigat\u00f3rio");
            return;
        }
        // The text is stored exactly as typed, and the row description is set from the same text
        // so the two stay equal.
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString("user_agent", etUserAgent.getText().toString());
        editor.apply();
        preflist_useragent.setDescription(etUserAgent.getText().toString());
        customDialog.dismiss();
    }

    /**
     * Reset-button handler. It only refills the field with the generated user agent and saves
     * nothing, so the user must still press save. If the package lookup throws, the exception is
     * caught and the field keeps its current text.
     */
    void fillGeneratedUserAgent(TextInputEditText etUserAgent, View view) {
        try {
            etUserAgent.setText(generateCustomUserAgent());
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Cancel-button handler. Edits are discarded simply because nothing is written before
     * saveUserAgent runs.
     */
    private static void dismissDialog(AlertDialog customDialog, View view) {
        customDialog.dismiss();
    }

    /**
     * Builds and shows the auto-update interval chooser, with eight options from "Nunca" to "7
     * dias".
     */
    public void createDialogChooseAutoUpdateTime() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                ConfigsActivity.this,
                R.style.DialogTransparent
        );
        // Inflated without a parent because the dialog supplies its own window. The annotation
        // silences the lint warning about the null root.
        @SuppressLint("InflateParams") View dialogCustomUpdate = getLayoutInflater().inflate(
                R.layout.dialog_custom_chooser, null
        );
        TextView txt_title = dialogCustomUpdate.findViewById(R.id.tv_title);
        txt_title.setText("Atualizar autom\u00e1ticamente em:");
        // Eight separate ripple instances are built, one per button. Each is a translucent white
        // ripple with no content and no mask, so it covers the whole bounds of its button.
        int colorOne = Color.parseColor("#40ffffff");
        ColorStateList colorStateListOne = ColorStateList.valueOf(colorOne);
        RippleDrawable colorDrawableOne = new RippleDrawable(colorStateListOne, null, null);
        int colorTwo = Color.parseColor("#40ffffff");
        ColorStateList colorStateListTwo = ColorStateList.valueOf(colorTwo);
        RippleDrawable colorDrawableTwo = new RippleDrawable(colorStateListTwo, null, null);
        int colorThree = Color.parseColor("#40ffffff");
        ColorStateList colorStateListThree = ColorStateList.valueOf(colorThree);
        RippleDrawable colorDrawableThree = new RippleDrawable(colorStateListThree, null, null);
        int colorFour = Color.parseColor("#40ffffff");
        ColorStateList colorStateListFour = ColorStateList.valueOf(colorFour);
        RippleDrawable colorDrawableFour = new RippleDrawable(colorStateListFour, null, null);
        int colorFive = Color.parseColor("#40ffffff");
        ColorStateList colorStateListFive = ColorStateList.valueOf(colorFive);
        RippleDrawable colorDrawableFive = new RippleDrawable(colorStateListFive, null, null);
        int colorSix = Color.parseColor("#40ffffff");
        ColorStateList colorStateListSix = ColorStateList.valueOf(colorSix);
        RippleDrawable colorDrawableSix = new RippleDrawable(colorStateListSix, null, null);
        int colorSeven = Color.parseColor("#40ffffff");
        ColorStateList colorStateListSeven = ColorStateList.valueOf(colorSeven);
        RippleDrawable colorDrawableSeven = new RippleDrawable(colorStateListSeven, null, null);
        int colorEight = Color.parseColor("#40ffffff");
        ColorStateList colorStateListEight = ColorStateList.valueOf(colorEight);
        RippleDrawable colorDrawableEight = new RippleDrawable(colorStateListEight, null, null);
        RadioGroup radioGroup = dialogCustomUpdate.findViewById(R.id.rb_chooser_group);
        // Buttons are created in code rather than in the layout, and the addView order below sets
        // their display order.
        MaterialRadioButton rbNever = new MaterialRadioButton(ConfigsActivity.this, null);
        rbNever.setButtonDrawable(R.drawable.radio_button_inset);
        rbNever.setBackground(getResources().getDrawable(R.color.gray_darkest));
        // View.setForeground is only available from API 23 (M), so on older devices the buttons
        // get no ripple foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rbNever.setForeground(colorDrawableOne);
        }
        rbNever.setText("Nunca");
        // Converts 10dp to pixels for the current screen. For example, a density of 2.0 gives 20
        // px, and the int cast drops any fraction.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()
        );
        // This one params object, with its 10dp bottom margin, is shared by the first seven
        // buttons, so each of them leaves a gap below.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 0, 0, margin);
        rbNever.setLayoutParams(layoutParams);
        MaterialRadioButton rbOneDay = new MaterialRadioButton(ConfigsActivity.this, null);
        rbOneDay.setButtonDrawable(R.drawable.radio_button_inset);
        rbOneDay.setBackground(getResources().getDrawable(R.color.gray_darkest));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rbOneDay.setForeground(colorDrawableTwo);
        }
        rbOneDay.setText("1 dia");
        rbOneDay.setLayoutParams(layoutParams);
        MaterialRadioButton rbTwoDays = new MaterialRadioButton(ConfigsActivity.this, null);
        rbTwoDays.setButtonDrawable(R.drawable.radio_button_inset);
        rbTwoDays.setBackground(getResources().getDrawable(R.color.gray_darkest));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rbTwoDays.setForeground(colorDrawableThree);
        }
        rbTwoDays.setText("2 dias");
        rbTwoDays.setLayoutParams(layoutParams);
        MaterialRadioButton rbThreeDays = new MaterialRadioButton(ConfigsActivity.this, null);
        rbThreeDays.setButtonDrawable(R.drawable.radio_button_inset);
        rbThreeDays.setBackground(getResources().getDrawable(R.color.gray_darkest));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rbThreeDays.setForeground(colorDrawableFour);
        }
        rbThreeDays.setText("3 dias");
        rbThreeDays.setLayoutParams(layoutParams);
        MaterialRadioButton rbFourDays = new MaterialRadioButton(ConfigsActivity.this, null);
        rbFourDays.setButtonDrawable(R.drawable.radio_button_inset);
        rbFourDays.setBackground(getResources().getDrawable(R.color.gray_darkest));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rbFourDays.setForeground(colorDrawableFive);
        }
        rbFourDays.setText("4 dias");
        rbFourDays.setLayoutParams(layoutParams);
        MaterialRadioButton rbFiveDays = new MaterialRadioButton(ConfigsActivity.this, null);
        rbFiveDays.setButtonDrawable(R.drawable.radio_button_inset);
        rbFiveDays.setBackground(getResources().getDrawable(R.color.gray_darkest));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rbFiveDays.setForeground(colorDrawableSix);
        }
        rbFiveDays.setText("5 dias");
        rbFiveDays.setLayoutParams(layoutParams);
        MaterialRadioButton rbSixDays = new MaterialRadioButton(ConfigsActivity.this, null);
        rbSixDays.setButtonDrawable(R.drawable.radio_button_inset);
        rbSixDays.setBackground(getResources().getDrawable(R.color.gray_darkest));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rbSixDays.setForeground(colorDrawableSeven);
        }
        rbSixDays.setText("6 dias");
        rbSixDays.setLayoutParams(layoutParams);
        MaterialRadioButton rbSevenDays = new MaterialRadioButton(ConfigsActivity.this, null);
        rbSevenDays.setButtonDrawable(R.drawable.radio_button_inset);
        rbSevenDays.setBackground(getResources().getDrawable(R.color.gray_darkest));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rbSevenDays.setForeground(colorDrawableEight);
        }
        rbSevenDays.setText("7 dias");
        // The last button gets fresh params without a margin, so no gap is left after the final
        // option.
        rbSevenDays.setLayoutParams(
                new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                )
        );

        // Added from top to bottom in the order "Nunca", "1 dia" … "7 dias", matching the 0 to 7
        // order in applyAutoUpdateTimeChoice.
        radioGroup.addView(rbNever);
        radioGroup.addView(rbOneDay);
        radioGroup.addView(rbTwoDays);
        radioGroup.addView(rbThreeDays);
        radioGroup.addView(rbFourDays);
        radioGroup.addView(rbFiveDays);
        radioGroup.addView(rbSixDays);
        radioGroup.addView(rbSevenDays);


        // Checks the button for the stored value, or for 2 when nothing is stored. A value outside
        // 0 to 7 leaves no button checked. This runs before the listener is attached, so the
        // programmatic check neither saves nor dismisses.
        if (sPreferences.getInt(
                "auto_update_time", 2
        ) == 0) {
            rbNever.setChecked(true);
        } else if (sPreferences.getInt(
                "auto_update_time", 2
        ) == 1) {
            rbOneDay.setChecked(true);
        } else if (sPreferences.getInt(
                "auto_update_time", 2
        ) == 2) {
            rbTwoDays.setChecked(true);
        } else if (sPreferences.getInt(
                "auto_update_time", 2
        ) == 3) {
            rbThreeDays.setChecked(true);
        } else if (sPreferences.getInt(
                "auto_update_time", 2
        ) == 4) {
            rbFourDays.setChecked(true);
        } else if (sPreferences.getInt(
                "auto_update_time", 2
        ) == 5) {
            rbFiveDays.setChecked(true);
        } else if (sPreferences.getInt(
                "auto_update_time", 2
        ) == 6) {
            rbSixDays.setChecked(true);
        } else if (sPreferences.getInt(
                "auto_update_time", 2
        ) == 7) {
            rbSevenDays.setChecked(true);
        }

        // The builder takes the inflated view as the whole dialog content. The transparent style
        // passed above controls the dialog frame.
        builder.setView(dialogCustomUpdate);
        AlertDialog customDialog = builder.create();
        customDialog.show();
        // Attached after show() and after the initial check. RadioGroup fires only when the
        // checked button changes, so tapping the option that is already checked does not close the
        // dialog.
        radioGroup.setOnCheckedChangeListener(
                (group, checkedID) -> applyAutoUpdateTimeChoice(
                        rbNever, rbOneDay, rbTwoDays, rbThreeDays, rbFourDays,
                        rbFiveDays, rbSixDays, rbSevenDays, customDialog, group, checkedID
                )
        );
    }

    /**
     * Builds the DoH chooser with four buttons in the order 0 to 3 that applyDohChoice expects,
     * using the same labels onCreate shows.
     */
    public void createDialogChooseDoh() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, R.style.DialogTransparent
        );
        @SuppressLint("InflateParams") View dialogCustom = getLayoutInflater().inflate(
                R.layout.dialog_custom_chooser, null
        );

        TextView txtTitle = dialogCustom.findViewById(R.id.tv_title);
        txtTitle.setText("DNS Sobre HTTPS");

        RadioGroup radioGroup = dialogCustom.findViewById(R.id.rb_chooser_group);

        // 🔹 Opção 1: Desativado
        MaterialRadioButton cloudflare = new MaterialRadioButton(this, null);
        // Same inset drawable and dark background as every other chooser button, so all dialogs
        // look alike.
        cloudflare.setButtonDrawable(R.drawable.radio_button_inset);
        cloudflare.setBackground(getResources().getDrawable(R.color.gray_darkest));

        // Translucent white ripple with no mask, applied below only on API 23 and later.
        int colorCloudflare = Color.parseColor("#40ffffff");
        RippleDrawable rippleCloudflare = new RippleDrawable(
                ColorStateList.valueOf(colorCloudflare), null, null
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cloudflare.setForeground(rippleCloudflare);
        }

        cloudflare.setText("Desativado");
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()
        );
        // In this dialog all four buttons share these margined params, so even the last one has a
        // 10dp gap below it.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 0, 0, margin);
        cloudflare.setLayoutParams(layoutParams);

        // 🔹 Opção 2: CloudFlare
        MaterialRadioButton adguard = new MaterialRadioButton(this, null);
        adguard.setButtonDrawable(R.drawable.radio_button_inset);
        adguard.setBackground(getResources().getDrawable(R.color.gray_darkest));

        int colorAdguard = Color.parseColor("#40ffffff");
        RippleDrawable rippleAdguard = new RippleDrawable(
                ColorStateList.valueOf(colorAdguard), null, null
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            adguard.setForeground(rippleAdguard);
        }

        adguard.setText("CloudFlare DNS");
        adguard.setLayoutParams(layoutParams);

        // 🔹 Opção 3: Google
        MaterialRadioButton googleDns = new MaterialRadioButton(this, null);
        googleDns.setButtonDrawable(R.drawable.radio_button_inset);
        googleDns.setBackground(getResources().getDrawable(R.color.gray_darkest));

        int colorGoogle = Color.parseColor("#40ffffff");
        RippleDrawable rippleGoogle = new RippleDrawable(
                ColorStateList.valueOf(colorGoogle), null, null
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            googleDns.setForeground(rippleGoogle);
        }

        googleDns.setText("Google DNS");
        googleDns.setLayoutParams(layoutParams);

        // 🔹 Opção 4: AdGuard
        MaterialRadioButton disabled = new MaterialRadioButton(this, null);
        disabled.setButtonDrawable(R.drawable.radio_button_inset);
        disabled.setBackground(getResources().getDrawable(R.color.gray_darkest));

        int colorDisabled = Color.parseColor("#40ffffff");
        RippleDrawable rippleDisabled = new RippleDrawable(
                ColorStateList.valueOf(colorDisabled), null, null
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            disabled.setForeground(rippleDisabled);
        }

        disabled.setText("AdGuard DNS");
        disabled.setLayoutParams(layoutParams);

        // Display order equals the stored numbers 0, 1, 2 and 3.
        radioGroup.addView(cloudflare);
        radioGroup.addView(adguard);
        radioGroup.addView(googleDns);
        radioGroup.addView(disabled);

        // Marcar opção atual
        int currentDoh = sPreferences.getInt("app_doh", 0);
        // currentDoh defaults to 0 ("Desativado") when unset. A stored value outside 0 to 3 leaves
        // no button checked.
        if (currentDoh == 0) {
            cloudflare.setChecked(true);
        } else if (currentDoh == 1) {
            adguard.setChecked(true);
        } else if (currentDoh == 2) {
            googleDns.setChecked(true);
        } else if (currentDoh == 3) {
            disabled.setChecked(true);
        }

        // getWindow() is called after create() so a window exists. A dim amount of 0.7 on the
        // 0-to-1 scale darkens the activity behind this dialog.
        builder.setView(dialogCustom);
        AlertDialog customDialog = builder.create();
        Window view = customDialog.getWindow();
        view.setDimAmount(0.7F);
        customDialog.show();

        // The listener is attached last, so the initial setChecked above does not trigger a save.
        radioGroup.setOnCheckedChangeListener(
                (group, checkedID) -> applyDohChoice(
                        cloudflare, adguard, googleDns, disabled, customDialog,
                        group, checkedID
                )
        );
    }

    /**
     * Builds the two-option stream-format chooser. The first button stores 0 and the second stores
     * 1.
     */
    public void createDialogChooseFormatStream() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, R.style.DialogTransparent
        );
        @SuppressLint("InflateParams") View dialogCustom = getLayoutInflater().inflate(
                R.layout.dialog_custom_chooser, null
        );
        TextView txtTitle = dialogCustom.findViewById(R.id.tv_title);
        txtTitle.setText("Formato de Fluxo:");
        RadioGroup radioGroup = dialogCustom.findViewById(R.id.rb_chooser_group);

        MaterialRadioButton m3u = new MaterialRadioButton(this, null);
        m3u.setButtonDrawable(R.drawable.radio_button_inset);
        m3u.setBackground(getResources().getDrawable(R.color.gray_darkest));
        int colorOne = Color.parseColor("#40ffffff");
        ColorStateList colorStateListOne = ColorStateList.valueOf(colorOne);
        RippleDrawable colorDrawableOne = new RippleDrawable(colorStateListOne, null, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            m3u.setForeground(colorDrawableOne);
        }
        m3u.setText("MPEGTS (.ts)");
        // 10dp bottom gap, converted for the screen density and used only by the first button
        // here.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()
        );
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 0, 0, margin);
        m3u.setLayoutParams(layoutParams);

        MaterialRadioButton mpegts = new MaterialRadioButton(this, null);
        mpegts.setButtonDrawable(R.drawable.radio_button_inset);
        mpegts.setBackground(getResources().getDrawable(R.color.gray_darkest));
        int colorTwo = Color.parseColor("#40ffffff");
        ColorStateList colorStateListTwo = ColorStateList.valueOf(colorTwo);
        RippleDrawable colorDrawableTwo = new RippleDrawable(colorStateListTwo, null, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mpegts.setForeground(colorDrawableTwo);
        }
        mpegts.setText("HLS (.m3u8)");
        // The second button gets fresh params without a margin, so nothing is left below the last
        // option.
        mpegts.setLayoutParams(
                new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                )
        );


        radioGroup.addView(m3u);
        radioGroup.addView(mpegts);


        // Defaults to 1 when unset, so a fresh store shows "HLS (.m3u8)" checked. Any value other
        // than 0 checks the second button.
        if (sPreferences.getInt(
                "format_stream", 1)
                == 0) {
            m3u.setChecked(true);
        } else {
            mpegts.setChecked(true);
        }

        builder.setView(dialogCustom);
        AlertDialog customDialog = builder.create();
        customDialog.show();
        radioGroup.setOnCheckedChangeListener(
                (group, checkedID) -> applyFormatStreamChoice(
                        m3u, mpegts, customDialog, group, checkedID
                )
        );
    }

    /**
     * Builds the interface-mode chooser. Its result only takes effect after the restart triggered
     * in onBackPressed.
     */
    public void createDialogChooseInterface() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, R.style.DialogTransparent
        );
        @SuppressLint("InflateParams") View dialogCustom = getLayoutInflater().inflate(
                R.layout.dialog_custom_chooser, null
        );

        TextView txtTitle = dialogCustom.findViewById(R.id.tv_title);
        txtTitle.setText("Modo De Interface:");

        RadioGroup radioGroup = dialogCustom.findViewById(R.id.rb_chooser_group);

        MaterialRadioButton mobile = new MaterialRadioButton(this, null);
        mobile.setButtonDrawable(R.drawable.radio_button_inset);
        mobile.setBackground(getResources().getDrawable(R.color.gray_darkest));
        int colorOne = Color.parseColor("#40ffffff");
        ColorStateList colorStateListOne = ColorStateList.valueOf(colorOne);
        RippleDrawable colorDrawableOne = new RippleDrawable(colorStateListOne, null, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mobile.setForeground(colorDrawableOne);
        }
        mobile.setText("Mobile");
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()
        );
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 0, 0, margin);
        mobile.setLayoutParams(layoutParams);

        MaterialRadioButton tv = new MaterialRadioButton(this, null);
        tv.setButtonDrawable(R.drawable.radio_button_inset);
        tv.setBackground(getResources().getDrawable(R.color.gray_darkest));
        int colorTwo = Color.parseColor("#40ffffff");
        ColorStateList colorStateListTwo = ColorStateList.valueOf(colorTwo);
        RippleDrawable colorDrawableTwo = new RippleDrawable(colorStateListTwo, null, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv.setForeground(colorDrawableTwo);
        }
        tv.setText("Android TV");
        tv.setLayoutParams(
                new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                )
        );

        radioGroup.addView(mobile);
        radioGroup.addView(tv);


        // Defaults to false, so with nothing stored "Mobile" is checked.
        if (sPreferences.getBoolean(
                "is_tv", false)
        ) {
            tv.setChecked(true);
        } else {
            mobile.setChecked(true);
        }

        builder.setView(dialogCustom);
        AlertDialog customDialog = builder.create();
        customDialog.show();
        radioGroup.setOnCheckedChangeListener(
                (group, checkedID) -> applyInterfaceChoice(
                        mobile, tv, customDialog, group, checkedID
                )
        );
    }

    /**
     * Builds the player chooser. Here the second button reuses the margined params, so both
     * options have a bottom gap. Each button is added to the group right after it is configured.
     */
    public void createDialogChoosePlayer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, R.style.DialogTransparent
        );
        @SuppressLint("InflateParams") View dialogCustom = getLayoutInflater().inflate(
                R.layout.dialog_custom_chooser, null
        );
        TextView txtTitle = dialogCustom.findViewById(R.id.tv_title);
        txtTitle.setText("Escolha um Player:");
        RadioGroup radioGroup = dialogCustom.findViewById(R.id.rb_chooser_group);
        MaterialRadioButton nativePlayer = new MaterialRadioButton(this, null);
        nativePlayer.setButtonDrawable(R.drawable.radio_button_inset);
        int colorOne = Color.parseColor("#40ffffff");
        ColorStateList colorStateListOne = ColorStateList.valueOf(colorOne);
        RippleDrawable colorDrawableOne = new RippleDrawable(colorStateListOne, null, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nativePlayer.setForeground(colorDrawableOne);
        }
        nativePlayer.setBackground(getResources().getDrawable(R.color.gray_darkest));
        nativePlayer.setText("Player Nativo");
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()
        );
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 0, 0, margin);
        nativePlayer.setLayoutParams(layoutParams);
        // Adding the first button before the second is created keeps it at the top of the list.
        radioGroup.addView(nativePlayer);
        MaterialRadioButton choosePlayer = new MaterialRadioButton(this, null);
        choosePlayer.setButtonDrawable(R.drawable.radio_button_inset);
        choosePlayer.setBackground(getResources().getDrawable(R.color.gray_darkest));
        choosePlayer.setText("Sistema de Escolha");
        choosePlayer.setLayoutParams(layoutParams);
        int colorTwo = Color.parseColor("#40ffffff");
        ColorStateList colorStateListTwo = ColorStateList.valueOf(colorTwo);

        RippleDrawable colorDrawableTwo = new RippleDrawable(colorStateListTwo, null, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            choosePlayer.setForeground(colorDrawableTwo);
        }
        radioGroup.addView(choosePlayer);


        // Any stored value other than 0, including values never written by applyPlayerChoice,
        // checks "Sistema de Escolha".
        if (sPreferences.getInt(
                "player_default", 0)
                == 0) {
            nativePlayer.setChecked(true);
        } else {
            choosePlayer.setChecked(true);
        }

        builder.setView(dialogCustom);
        AlertDialog customDialog = builder.create();
        customDialog.show();
        radioGroup.setOnCheckedChangeListener(
                (group, checkedID) -> applyPlayerChoice(
                        nativePlayer, choosePlayer, customDialog, group,
                        checkedID
                )
        );
    }

    /**
     * Builds the user-agent editor. NameNotFoundException from generateCustomUserAgent propagates
     * to the caller, which in onCreate rethrows it unchecked.
     */
    public void createDialogUserAgent() throws PackageManager.NameNotFoundException {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, R.style.DialogTransparent
        );
        @SuppressLint("InflateParams") View dialogCustom = getLayoutInflater().inflate(
                R.layout.dialog_setuser_agent, null
        );

        TextInputEditText etUserAgent = dialogCustom.findViewById(R.id.et_useragent);
        MaterialButton btnSave = dialogCustom.findViewById(R.id.btn_save);
        MaterialButton btnReset = dialogCustom.findViewById(R.id.btn_reset);
        MaterialButton btnCancel = dialogCustom.findViewById(R.id.btn_cancel);


        // Shows the saved user agent, or the generated one when the key is absent. Java evaluates
        // the default arguments eagerly, so generateCustomUserAgent runs even when a value is
        // already stored.
        etUserAgent.setText(
                sPreferences.getString(
                        "user_agent",
                        sPreferences.getString("user_agent", generateCustomUserAgent())
                )
        );
        // The generated value is also set as the hint, so it shows whenever the field is emptied.
        etUserAgent.setHint(generateCustomUserAgent());


        // The dialog is shown before the button listeners are set. They are attached immediately
        // after, before any tap can be handled.
        builder.setView(dialogCustom);
        AlertDialog customDialog = builder.create();
        customDialog.show();


        // Save validates and persists, reset only refills the field, and cancel dismisses without
        // writing.
        btnSave.setOnClickListener(view -> saveUserAgent(etUserAgent, customDialog, view));

        btnReset.setOnClickListener(view -> fillGeneratedUserAgent(etUserAgent, view));

        btnCancel.setOnClickListener(view -> dismissDialog(customDialog, view));
    }

    /**
     * Builds a prefix of the form "NetPlay/<versionName> (Android <release>; ". It then returns
     * what InputValidator.buildUserAgent makes from that builder, the device model and the closing
     * suffix.
     */
    public String generateCustomUserAgent() throws PackageManager.NameNotFoundException {
        // Looks up this app's own package. If the lookup fails, NameNotFoundException propagates,
        // and every caller handles that in its own way.
        PackageInfo packageInfo =
                getPackageManager().getPackageInfo(getPackageName(), 0);
        StringBuilder userAgent = new StringBuilder();
        userAgent.append("NetPlay/").append(packageInfo.versionName).append(" (Android ")
                .append(
                        Build.VERSION.RELEASE)
                .append("; ");
        // The suffix closes the parenthesis that was opened in the prefix.
        return InputValidator.buildUserAgent(
                userAgent, Build.MODEL, "; com.mdstudio.mdplay)"
        );
    }

    /**
     * Lets the activity finish first, then restarts the whole process through ProcessPhoenix if
     * "is_tv" changed while this screen was open. The interface mode is therefore applied on a
     * fresh start rather than in place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both sides use false as the default, so an unset key never counts as a change.
        if (oldConfig != sPreferences.getBoolean("is_tv", false))
            ProcessPhoenix.triggerRebirth(this);
    }

    /**
     * Sets up the toolbar, binds the rows, fills every description from the store and wires each
     * row to its dialog. The store must be assigned before any of the reads below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configs_mobile);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Private mode keeps the "netplay" store readable only by this app.
        sPreferences = getSharedPreferences("netplay", MODE_PRIVATE);
        preflist_player = findViewById(R.id.preflist_player);
        preflist_interface = findViewById(R.id.preflist_interface);
        preflist_autoupdate = findViewById(R.id.preflist_autoupdate);
        preflist_useragent = findViewById(R.id.preflist_useragent);
        preflist_format_stream = findViewById(R.id.preflist_format_stream);
        preflist_doh = findViewById(R.id.preflist_doh);

        // Gives the player row initial focus, so key or D-pad navigation starts at the top row.
        preflist_player.requestFocus();
        preflist_player.setListener(
                new PreferenceListener() {
                    @Override
                    public void onPreferenceClicked() {
                        createDialogChoosePlayer();
                    }
                }
        );

        preflist_interface.setListener(
                new PreferenceListener() {
                    @Override
                    public void onPreferenceClicked() {
                        createDialogChooseInterface();
                    }
                }
        );
        preflist_doh.setListener(
                new PreferenceListener() {
                    @Override
                    public void onPreferenceClicked() {
                        createDialogChooseDoh();
                    }
                }
        );
        // Also records oldConfig here, which is the baseline for the restart check in
        // onBackPressed.
        if (sPreferences.getBoolean("is_tv", false)) {
            preflist_interface.setDescription("Android TV");
            oldConfig = true;
        } else {
            preflist_interface.setDescription("Mobile");
            oldConfig = false;
        }

        // Same 0-to-3 labels as applyDohChoice. Any other stored value leaves the description from
        // the layout.
        if (sPreferences.getInt(
                "app_doh", 0)
                == 0) {
            preflist_doh.setDescription("Desativado");

        } else if (sPreferences.getInt(
                "app_doh", 0)
                == 1) {
            preflist_doh.setDescription("CloudFlare DNS");

        } else if (sPreferences.getInt(
                "app_doh", 0)
                == 2) {
            preflist_doh.setDescription("Google DNS");

        } else if (sPreferences.getInt(
                "app_doh", 0)
                == 3) {
            preflist_doh.setDescription("AdGuard DNS");

        }

        // Mirrors createDialogChoosePlayer: 0 means native, and anything else means the chooser.
        if (sPreferences.getInt(
                "player_default", 0)
                == 0) {
            preflist_player.setDescription("Player Nativo");

        } else {
            preflist_player.setDescription("Sistema de Escolha");
        }

        // Same default of 1 as the format dialog, so a fresh store reads as "HLS (.m3u8)".
        if (sPreferences.getInt(
                "format_stream", 1)
                == 0) {
            preflist_format_stream.setDescription("MPEGTS (.ts)");

        } else {
            preflist_format_stream.setDescription("HLS (.m3u8)");

        }

        // Shows the stored user agent or the generated default. If the package lookup throws, the
        // exception is caught and the row keeps whatever description the layout gave it.
        try {
            preflist_useragent.setDescription(
                    sPreferences.getString(
                            "user_agent",
                            generateCustomUserAgent()
                    )
            );
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Same default of 2 as the chooser dialog, so a fresh store reads "A cada 2 dias".
        setDescriptionTimeUpdate(
                sPreferences.getInt("auto_update_time", 2)
        );

        preflist_format_stream.setListener(
                new PreferenceListener() {
                    @Override
                    public void onPreferenceClicked() {
                        createDialogChooseFormatStream();
                    }
                }
        );
        preflist_autoupdate.setListener(
                new PreferenceListener() {
                    @Override
                    public void onPreferenceClicked() {
                        createDialogChooseAutoUpdateTime();
                    }
                }
        );
        // The user-agent dialog can throw a checked exception, so here it is rethrown as a
        // RuntimeException, which ends the app if it ever occurs.
        preflist_useragent.setListener(
                new PreferenceListener() {
                    @Override
                    public void onPreferenceClicked() {
                        try {
                            createDialogUserAgent();
                        } catch (PackageManager.NameNotFoundException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
        );
    }

    /**
     * Defers entirely to the superclass, so this screen adds no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow enabled in onCreate is routed through onBackPressed, so the interface-change
     * restart check also runs for it. The superclass call still happens afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns a day count into the auto-update row text: 0 becomes "Nunca" and 1 to 7 become "A cada
     * N dia(s)". Any other value leaves the current description unchanged. It is called from
     * onCreate and after each choice in the chooser.
     */
    public void setDescriptionTimeUpdate(int time) {
        if (time == 0) {
            preflist_autoupdate.setDescription("Nunca");
        } else if (time == 1) {
            preflist_autoupdate.setDescription("A cada 1 dia");
        } else if (time == 2) {
            preflist_autoupdate.setDescription("A cada 2 dias");
        } else if (time == 3) {
            preflist_autoupdate.setDescription("A cada 3 dias");
        } else if (time == 4) {
            preflist_autoupdate.setDescription("A cada 4 dias");
        } else if (time == 5) {
            preflist_autoupdate.setDescription("A cada 5 dias");
        } else if (time == 6) {
            preflist_autoupdate.setDescription("A cada 6 dias");
        } else if (time == 7) {
            preflist_autoupdate.setDescription("A cada 7 dias");
        }
    }
}
