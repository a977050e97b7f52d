/*
 * Builds a TV-oriented settings screen whose six preference rows each show a value stored in the
 * private "netplay" SharedPreferences file, and lets the user change those values through modal
 * dialogs. onCreate reads every stored value once to fill the row descriptions, then wires each
 * row's click to a create method that builds a dialog of radio buttons (or a text field for the
 * user agent). Each create method pre-checks the saved choice and only then registers a change
 * listener. The matching select or save method writes the new value with apply(), updates the row
 * text and dismisses the dialog. Focus listeners recolor the options so the D-pad position is
 * visible, and leaving with Back restarts the process when the interface mode changed.
 */
package com.torvotra.netplay.activities.tv;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvotra.netplay.R;
import com.torvotra.netplay.views.CustomListPreference;
import com.torvotra.netplay.views.PreferenceListenerStubs;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.processphoenix.ProcessPhoenix;
import androidx.appcompat.app.AlertDialog;
import com.torvotra.netplay.utils.ViewHelper;

/**
 * Acts as a PreferenceListener itself, but each row gets its own anonymous listener in onCreate,
 * so the activity-level callbacks are not what the rows call. It is also the
 * OnFocusChangeListener, which only the auto-update dialog's buttons use.
 */
public class ConfigsActivity extends AppCompatActivity implements CustomListPreference.PreferenceListener, View.OnFocusChangeListener {

    /**
     * Handle to the "netplay" preferences file, assigned at the start of onCreate before anything
     * reads it. Keys used here: app_doh, is_tv, player_default, format_stream, user_agent and
     * auto_update_time.
     */
    private SharedPreferences sPreferences;

    /**
     * Rows looked up in onCreate; dialogs can only open from listeners registered after these
     * lookups, so the select methods can write descriptions without null checks.
     */
    private CustomListPreference preflist_player;
    private CustomListPreference preflist_interface;
    private CustomListPreference preflist_autoupdate;
    private CustomListPreference preflist_useragent;
    private CustomListPreference preflist_format_stream;
    private CustomListPreference preflist_doh;


    /**
     * Interface mode (is_tv) as read in onCreate; onBackPressed compares it with the stored value
     * to decide whether the new mode needs a process restart.
     */
    private boolean oldConfig = false;

    @Override
    public final void onActionClicked() {
        // Hands the activity itself to PreferenceListenerStubs; the rows' own listeners pass their
        // anonymous instances instead.
        PreferenceListenerStubs.notifyActionClicked(this);
    }

    /**
     * Used by the eight auto-update radio buttons: the focused one is painted with the highlight
     * color and every other one goes back to the dark gray. This gives the same visual effect the
     * other dialogs get through their per-button lambdas.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            v.setBackgroundColor(getResources().getColor(R.color.highLightColor));
        }
        else
            v.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
    }

    @Override
    public final void onPreferenceClicked() {
        PreferenceListenerStubs.notifyPreferenceClicked(this);
    }

    @Override
    public final void onSwitchToggled(boolean isChecked) {
        PreferenceListenerStubs.notifySwitchToggled(this, isChecked);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity first, so the restart below runs after the
        // screen is already closing.
        super.onBackPressed();
        // Restarts only when the interface mode differs from the value at creation. Switching
        // Mobile to TV and back before leaving compares equal, so no restart happens.
        if(oldConfig!=sPreferences.getBoolean("is_tv",false))
        {
            // ProcessPhoenix kills and relaunches the app process, so the whole app comes back up
            // under the newly stored interface mode.
            ProcessPhoenix.triggerRebirth(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configs_tv);


        // Every later read and write goes to this one private file, so other screens must use the
        // same name to see these settings.
        sPreferences = getSharedPreferences("netplay", Context.MODE_PRIVATE);

        preflist_player = findViewById(R.id.preflist_player);
        preflist_interface = findViewById(R.id.preflist_interface);
        preflist_autoupdate = findViewById(R.id.preflist_autoupdate);
        preflist_useragent = findViewById(R.id.preflist_useragent);
        preflist_format_stream = findViewById(R.id.preflist_format_stream);
        preflist_doh = findViewById(R.id.preflist_doh);

        // Hides the system bars before any row takes focus.
        fullscreen();

        // Gives the D-pad a starting point on the first row; without an initial focus a TV remote
        // may have nothing selected.
        preflist_player.requestFocus();

        // Inside these anonymous listeners `this` is the listener object, not the activity, so
        // that object is what PreferenceListenerStubs receives.
        preflist_player.setListener(new CustomListPreference.PreferenceListener() {
            @Override
            public final void onActionClicked() {
                PreferenceListenerStubs.notifyActionClicked(this);
            }

            @Override
            public void onPreferenceClicked() {
                // The row click only opens the dialog; nothing is written until the user picks a
                // different radio button.
                createDialogChoosePlayer();
            }

            @Override
            public final void onSwitchToggled(boolean isChecked) {
                PreferenceListenerStubs.notifySwitchToggled(this, isChecked);
            }
        });

        preflist_interface.setListener(new CustomListPreference.PreferenceListener() {
            @Override
            public final void onActionClicked() {
                PreferenceListenerStubs.notifyActionClicked(this);
            }

            @Override
            public void onPreferenceClicked() {
                // Opens the Mobile/TV chooser; a change takes effect only through the restart in
                // onBackPressed.
                createDialogChooseInterface();
            }

            @Override
            public final void onSwitchToggled(boolean isChecked) {
                PreferenceListenerStubs.notifySwitchToggled(this, isChecked);
            }
        });

        preflist_doh.setListener(new CustomListPreference.PreferenceListener() {
            @Override
            public final void onActionClicked() {
                PreferenceListenerStubs.notifyActionClicked(this);
            }

            @Override
            public void onPreferenceClicked() {
                // Opens the four-way DNS-over-HTTPS chooser built by createDialogChooseDoh.
                createDialogChooseDoh();
            }

            @Override
            public final void onSwitchToggled(boolean isChecked) {
                PreferenceListenerStubs.notifySwitchToggled(this, isChecked);
            }
        });

        // Maps the stored int to a label: 0 Desativado, 1 CloudFlare, 2 Google, 3 AdGuard. A
        // missing key reads as 0, and a value outside 0..3 sets no description, so the row keeps
        // its layout text.
        if(sPreferences.getInt("app_doh",0)==0)
            preflist_doh.setDescription("Desativado");
        else if(sPreferences.getInt("app_doh",0)==1)
            preflist_doh.setDescription("CloudFlare DNS");
        else if(sPreferences.getInt("app_doh",0)==2)
            preflist_doh.setDescription("Google DNS");
        else if(sPreferences.getInt("app_doh",0)==3)
            preflist_doh.setDescription("AdGuard DNS");

        // Captures the starting mode in oldConfig while setting the label; a missing key counts as
        // Mobile (false).
        if(sPreferences.getBoolean("is_tv",false))
        {
            preflist_interface.setDescription("Android TV");
            oldConfig = true;
        }
        else
        {
            preflist_interface.setDescription("Mobile");
            oldConfig = false;
        }

        // Only 0 (also the default for a missing key) means the built-in player; any other stored
        // int shows the chooser label.
        if(sPreferences.getInt("player_default",0)==0)
            preflist_player.setDescription("Player Nativo");
        else
            preflist_player.setDescription("Sistema de Escolha");

        // The default here is 1, so a fresh install shows HLS; only an explicit 0 selects MPEG-TS.
        // Every nonzero value falls to HLS.
        if(sPreferences.getInt("format_stream",1)==0)
            preflist_format_stream.setDescription("MPEGTS (.ts)");
        else
            preflist_format_stream.setDescription("HLS (.m3u8)");


        // The generated agent is computed as the fallback even when a stored one exists, because
        // Java evaluates the argument before getString runs.
        try {
            // If the package lookup in generateCustomUserAgent throws, the empty catch leaves the
            // row with its layout description and onCreate continues.
            preflist_useragent.setDescription(sPreferences.getString("user_agent",generateCustomUserAgent()));
        } catch (PackageManager.NameNotFoundException e) {

        }


        // Default 2 means a fresh install shows "A cada 2 dias" although no value has been saved
        // yet.
        setDescriptionTimeUpdate(sPreferences.getInt("auto_update_time",2));

        preflist_format_stream.setListener(new CustomListPreference.PreferenceListener() {
            @Override
            public final void onActionClicked() {
                PreferenceListenerStubs.notifyActionClicked(this);
            }

            @Override
            public void onPreferenceClicked() {
                // Opens the two-option stream format chooser.
                createDialogChooseFormatStream();
            }

            @Override
            public final void onSwitchToggled(boolean isChecked) {
                PreferenceListenerStubs.notifySwitchToggled(this, isChecked);
            }
        });

        preflist_autoupdate.setListener(new CustomListPreference.PreferenceListener() {
            @Override
            public final void onActionClicked() {
                PreferenceListenerStubs.notifyActionClicked(this);
            }

            @Override
            public void onPreferenceClicked() {
                // Opens the eight-option auto-update interval chooser.
                createDialogChooseAutoUpdateTime();
            }

            @Override
            public final void onSwitchToggled(boolean isChecked) {
                PreferenceListenerStubs.notifySwitchToggled(this, isChecked);
            }
        });

        preflist_useragent.setListener(new CustomListPreference.PreferenceListener() {
            @Override
            public final void onActionClicked() {
                PreferenceListenerStubs.notifyActionClicked(this);
            }

            @Override
            public void onPreferenceClicked() {
                try {
                    // Throws NameNotFoundException only if the package lookup for the generated
                    // agent fails.
                    createDialogUserAgent();
                } catch (PackageManager.NameNotFoundException e) {
                    // Wrapping as RuntimeException is required because the interface method cannot
                    // declare the checked exception; it propagates out of the click handler.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public final void onSwitchToggled(boolean isChecked) {
                PreferenceListenerStubs.notifySwitchToggled(this, isChecked);
            }
        });
    }

    /**
     * Focus painter for the cancel button: highlight color while focused, dark gray otherwise.
     */
    void focusUserAgentButtonC(MaterialButton button,View view,boolean hasFocus){
        if(hasFocus)
            button.setBackgroundColor(getResources().getColor(R.color.highLightColor));
        else
            button.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
    }

    void focusUserAgentButtonB(MaterialButton button,View view,boolean hasFocus) {
        // The save button uses a hard-coded ARGB color for its focus state instead of the shared
        // highlight resource, so it looks different from the other two buttons.
        if (hasFocus)
            button.setBackgroundColor(Color.parseColor("#FF00EE87"));
        else
            button.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
    }

    /**
     * Reset action: overwrites the text field with a freshly generated agent but saves nothing;
     * the user still has to press save.
     */
    private void fillDefaultUserAgent(TextInputEditText editText,View view){
        try {
            // On a failed package lookup the field keeps its current text.
            editText.setText(generateCustomUserAgent());
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Cancel action; whatever was typed is discarded because nothing was written to preferences.
     */
    private static void dismissUserAgentDialog(AlertDialog dialog,View view){
        dialog.dismiss();
    }

    /**
     * Focus painter for the reset button, same colors as the cancel button.
     */
    void focusUserAgentButtonA(MaterialButton button,View view,boolean hasFocus){
        if(hasFocus)
            button.setBackgroundColor(getResources().getColor(R.color.highLightColor));
        else
            button.setBackgroundColor(getResources().getColor(R.color.gray_darkest));

    }

    /**
     * Validates, persists and closes in that order; the dialog stays open only on the empty-field
     * path.
     */
    private void saveUserAgent(TextInputEditText editText, AlertDialog dialog, View view){
        // The check is delegated to ViewHelper.isEmpty; on failure the field shows an inline error
        // and the dialog stays up so the user can correct it.
        if(ViewHelper.isEmpty(editText))
            editText.setError("Campo obrigatório");
        else {
            SharedPreferences.Editor editor = sPreferences.edit();
            // Stores the text exactly as typed; no trimming or format check happens here.
            editor.putString("user_agent", editText.getText().toString());
            editor.apply();

            // Mirrors the saved value into the row so the screen matches storage without
            // re-reading preferences.
            preflist_useragent.setDescription(editText.getText().toString());

            dialog.dismiss();
        }
    }

    /**
     * Builds the edit dialog. It can throw NameNotFoundException because both the initial text and
     * the hint need the generated agent.
     */
    public void createDialogUserAgent() throws PackageManager.NameNotFoundException {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_setuser_agent
                , null);

        TextInputEditText textinputeditext_add_ua = view.findViewById(R.id.et_useragent);
        MaterialButton button_save = view.findViewById(R.id.btn_save);
        MaterialButton button_reset = view.findViewById(R.id.btn_reset);
        MaterialButton button_cancel = view.findViewById(R.id.btn_cancel);

        // Shows the saved agent if there is one, otherwise the generated one; the inner lookup
        // reads the same key, so it resolves to the generated value whenever the outer one does.
        textinputeditext_add_ua.setText(sPreferences.getString("user_agent",sPreferences.getString("user_agent",generateCustomUserAgent())));

        // The hint always shows the generated agent, so after clearing the field the user still
        // sees what reset would produce.
        textinputeditext_add_ua.setHint(generateCustomUserAgent());



        builder.setView(view);
        // The dialog instance must exist before the click lambdas below are made, since save and
        // cancel dismiss it.
        AlertDialog dialog = builder.create();

        dialog.show();



        // Only the save button gets an explicit starting background and a transparent ripple here;
        // reset and cancel keep whatever the layout gives them until they first gain and lose
        // focus.
        button_save.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        button_save.setRippleColor(ColorStateList.valueOf(getResources().getColor(android.R.color.transparent)));
        button_save.setOnFocusChangeListener((v, hasFocus) -> focusUserAgentButtonB(button_save, v, hasFocus));

        button_reset.setOnFocusChangeListener((v, hasFocus) -> focusUserAgentButtonA(button_reset, v, hasFocus));

        button_cancel.setOnFocusChangeListener((v, hasFocus) -> focusUserAgentButtonC(button_cancel, v, hasFocus));

        // Each lambda passes the clicked view along, but the handlers act only on the captured
        // field and dialog.
        button_save.setOnClickListener(v -> saveUserAgent(textinputeditext_add_ua, dialog, v));
        button_reset.setOnClickListener(v -> fillDefaultUserAgent(textinputeditext_add_ua, v));
        button_cancel.setOnClickListener(v -> dismissUserAgentDialog(dialog, v));
    }

    public void fullscreen(){
        // The decor view is the window's top-level view and carries the system UI visibility flags
        // set below.
        View decorView = getWindow().getDecorView();

        // Making both bars transparent keeps them from showing a colored strip if the user swipes
        // them back in.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        decorView.setSystemUiVisibility(
                // Immersive mode: the bars stay hidden until the user swipes them in.
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    /**
     * Maps the checked radio id back to a DNS index, saves it and updates the row. Only the
     * group's change listener calls it, so it runs only when the user picks an option other than
     * the checked one.
     */
    public void selectDohOption(MaterialRadioButton a, MaterialRadioButton b, MaterialRadioButton c, MaterialRadioButton d, AlertDialog dialog, RadioGroup radioGroup, int checkedId){
        if (checkedId == a.getId()) {
            // Each branch saves one index: a to 0, b to 1, c to 2, d to 3. An id matching none of
            // them writes nothing but still closes the dialog.
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("app_doh", 0);
            preflist_doh.setDescription("Desativado");
            editor.apply();
        } else if (checkedId == b.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("app_doh", 1);
            preflist_doh.setDescription("CloudFlare DNS");
            editor.apply();
        } else if (checkedId == c.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("app_doh", 2);
            preflist_doh.setDescription("Google DNS");
            editor.apply();
        } else if (checkedId == d.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("app_doh", 3);
            preflist_doh.setDescription("AdGuard DNS");
            editor.apply();
        }
        // Dismissing right after the change means one D-pad selection both saves and closes the
        // dialog.
        dialog.dismiss();
    }

    /**
     * Each DNS option has its own focus painter, all sharing the same two colors through
     * ViewHelper.applyColorResource.
     */
    private void focusDohOptionD(MaterialRadioButton d, View view, boolean hasFocus){
        if(hasFocus)
            ViewHelper.applyColorResource(R.color.highLightColor,this,d);
        else
            ViewHelper.applyColorResource(R.color.gray_darkest,this,d);
    }

    private void focusDohOptionC(MaterialRadioButton c, View view, boolean hasFocus){
        if(hasFocus)
            ViewHelper.applyColorResource(R.color.highLightColor,this,c);
        else
            ViewHelper.applyColorResource(R.color.gray_darkest,this,c);
    }

    private void focusDohOptionB(MaterialRadioButton b, View view, boolean hasFocus){
        if(hasFocus)
            ViewHelper.applyColorResource(R.color.highLightColor,this,b);
        else
            ViewHelper.applyColorResource(R.color.gray_darkest,this,b);
    }

    private void focusDohOptionA(MaterialRadioButton a, View view, boolean hasFocus){
        if(hasFocus)
            ViewHelper.applyColorResource(R.color.highLightColor,this,a);
        else
            ViewHelper.applyColorResource(R.color.gray_darkest,this,a);
    }

    /**
     * Builds the DNS-over-HTTPS chooser from the shared chooser layout, adding the four options in
     * code so their order matches the stored indices 0..3.
     */
    public void createDialogChooseDoh() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_chooser
                , null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("DNS Sobre HTTPS");
        RadioGroup radioGroup = view.findViewById(R.id.rb_chooser_group);

        // Buttons are created with a null attribute set, so the drawable, background, text and
        // layout params set below are what define their look.
        MaterialRadioButton a = new MaterialRadioButton(this, null);
        a.setButtonDrawable(R.drawable.radio_button_inset);
        // A color resource passed to getDrawable yields a plain color drawable, which the focus
        // painters later recolor.
        a.setBackground(getResources().getDrawable(R.color.gray_darkest));

        a.setText("Desativado");

        // Converts 10 dp to pixels for the current screen; for example at density 2.0 the margin
        // is 20 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // One params object is shared by all four options, so each one, including the last, gets
        // the same 10 dp bottom gap.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, margin);
        a.setLayoutParams(layoutParams);

        MaterialRadioButton b = new MaterialRadioButton(this, null);
        b.setButtonDrawable(R.drawable.radio_button_inset);
        b.setBackground(getResources().getDrawable(R.color.gray_darkest));

        b.setText("CloudFlare DNS");

        b.setLayoutParams(layoutParams);

        MaterialRadioButton c = new MaterialRadioButton(this, null);
        c.setButtonDrawable(R.drawable.radio_button_inset);
        c.setBackground(getResources().getDrawable(R.color.gray_darkest));

        c.setText("Google DNS");

        c.setLayoutParams(layoutParams);

        MaterialRadioButton d = new MaterialRadioButton(this, null);
        d.setButtonDrawable(R.drawable.radio_button_inset);
        d.setBackground(getResources().getDrawable(R.color.gray_darkest));

        d.setText("AdGuard DNS");

        d.setLayoutParams(layoutParams);

        a.setOnFocusChangeListener((v, hasFocus) -> focusDohOptionA(a, v, hasFocus));
        b.setOnFocusChangeListener((v, hasFocus) -> focusDohOptionB(b, v, hasFocus));
        c.setOnFocusChangeListener((v, hasFocus) -> focusDohOptionC(c, v, hasFocus));
        d.setOnFocusChangeListener((v, hasFocus) -> focusDohOptionD(d, v, hasFocus));

        // Adding order sets both the on-screen order and the D-pad order, and it must match the
        // index mapping in selectDohOption.
        radioGroup.addView(a);
        radioGroup.addView(b);
        radioGroup.addView(c);
        radioGroup.addView(d);

        // Pre-checking happens before the change listener is attached, so restoring the saved
        // choice does not trigger a save and dismiss. A stored value outside 0..3 leaves nothing
        // checked.
        if (sPreferences.getInt("app_doh", 0) == 0) {
            a.setChecked(true);
        } else if (sPreferences.getInt("app_doh", 0) == 1)
            b.setChecked(true);
        else if (sPreferences.getInt("app_doh", 0) == 2)
            c.setChecked(true);
        else if (sPreferences.getInt("app_doh", 0) == 3)
            d.setChecked(true);


        builder.setView(view);

        AlertDialog dialog = builder.create();
        // Dims the screen behind this dialog to 70 percent; the format, auto-update and player
        // dialogs keep the theme's default dim.
        dialog.getWindow().setDimAmount(0.7f);

        dialog.show();


        // The listener goes on last because it needs the dialog to dismiss, and the dialog only
        // exists after builder.create().
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> selectDohOption(a, b, c, d, dialog, group, checkedId));
    }

    /**
     * Saves 0 for MPEG-TS or 1 for HLS and updates the row; same flow as the DNS chooser with two
     * choices.
     */
    void selectFormatStreamOption(MaterialRadioButton a, MaterialRadioButton b, AlertDialog dialog, RadioGroup radioGroup, int checkedId){
        if (checkedId == a.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("format_stream", 0);
            preflist_format_stream.setDescription("MPEGTS (.ts)");
            editor.apply();
        } else if (checkedId == b.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("format_stream", 1);
            preflist_format_stream.setDescription("HLS (.m3u8)");
            editor.apply();
        }
        dialog.dismiss();
    }

    /**
     * Focus painter for the HLS option.
     */
    private void focusFormatStreamOptionB(MaterialRadioButton b,View view,boolean hasFocus){
        if(hasFocus)
            ViewHelper.applyColorResource(R.color.highLightColor,this,b);
        else
            ViewHelper.applyColorResource(R.color.gray_darkest,this,b);
    }

    /**
     * Focus painter for the MPEG-TS option.
     */
    private void focusFormatStreamOptionA(MaterialRadioButton a,View view,boolean hasFocus){
        if(hasFocus)
            ViewHelper.applyColorResource(R.color.highLightColor,this,a);
        else
            ViewHelper.applyColorResource(R.color.gray_darkest,this,a);
    }

    /**
     * Builds the stream-format chooser; option a maps to stored 0 and option b to stored 1.
     */
    public void createDialogChooseFormatStream() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_chooser
                , null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("Formato de Fluxo:");
        RadioGroup radioGroup = view.findViewById(R.id.rb_chooser_group);

        MaterialRadioButton a = new MaterialRadioButton(this, null);
        a.setButtonDrawable(R.drawable.radio_button_inset);
        a.setBackground(getResources().getDrawable(R.color.gray_darkest));

        a.setText("MPEGTS (.ts)");

        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, margin);
        // Only the first option carries the 10 dp bottom margin; the second gets fresh params with
        // no margin, so nothing trails the last item.
        a.setLayoutParams(layoutParams);

        a.setOnFocusChangeListener((v, hasFocus) -> focusFormatStreamOptionA(a, v, hasFocus));

        MaterialRadioButton b = new MaterialRadioButton(this, null);
        b.setButtonDrawable(R.drawable.radio_button_inset);
        b.setBackground(getResources().getDrawable(R.color.gray_darkest));

        b.setText("HLS (.m3u8)");

        b.setLayoutParams(new RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        b.setOnFocusChangeListener((v, hasFocus) -> focusFormatStreamOptionB(b, v, hasFocus));

        radioGroup.addView(a);
        radioGroup.addView(b);


        // Same default of 1 as in onCreate: unless 0 was saved, HLS is the pre-checked option.
        if (sPreferences.getInt("format_stream", 1) == 0) {
            a.setChecked(true);
        } else
            b.setChecked(true);


        builder.setView(view);

        AlertDialog dialog = builder.create();

        dialog.show();


        // Registered after the pre-check so opening the dialog does not re-save the current
        // format.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> selectFormatStreamOption(a, b, dialog, group, checkedId));
    }

    /**
     * Stores the interface mode as a boolean (Mobile false, Android TV true). The new mode is only
     * applied when onBackPressed sees it differ from oldConfig and restarts the process.
     */
    void selectInterfaceOption(MaterialRadioButton a, MaterialRadioButton b, AlertDialog dialog, RadioGroup radioGroup, int checkedId){
        if (checkedId == a.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putBoolean("is_tv", false);
            preflist_interface.setDescription("Mobile");
            editor.apply();
        } else if (checkedId == b.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putBoolean("is_tv", true);
            preflist_interface.setDescription("Android TV");
            editor.apply();
        }
        dialog.dismiss();
    }

    /**
     * Focus painter for the Android TV option.
     */
    private void focusInterfaceOptionB(MaterialRadioButton b,View view,boolean hasFocus){
        if(hasFocus)
            ViewHelper.applyColorResource(R.color.highLightColor,this,b);
        else
            ViewHelper.applyColorResource(R.color.gray_darkest,this,b);
    }

    /**
     * Focus painter for the Mobile option.
     */
    private void focusInterfaceOptionA(MaterialRadioButton a,View view,boolean hasFocus){
        if(hasFocus)
            ViewHelper.applyColorResource(R.color.highLightColor,this,a);
        else
            ViewHelper.applyColorResource(R.color.gray_darkest,this,a);
    }

    /**
     * Builds the Mobile/TV chooser; option a is Mobile (is_tv false) and option b is Android TV
     * (is_tv true).
     */
    public void createDialogChooseInterface() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_chooser
                , null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("Modo De Interface:");
        RadioGroup radioGroup = view.findViewById(R.id.rb_chooser_group);

        MaterialRadioButton a = new MaterialRadioButton(this, null);
        a.setButtonDrawable(R.drawable.radio_button_inset);
        a.setBackground(getResources().getDrawable(R.color.gray_darkest));

        a.setText("Mobile");

        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, margin);
        a.setLayoutParams(layoutParams);

        MaterialRadioButton b = new MaterialRadioButton(this, null);
        b.setButtonDrawable(R.drawable.radio_button_inset);
        b.setBackground(getResources().getDrawable(R.color.gray_darkest));

        b.setText("Android TV");

        b.setLayoutParams(new RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        a.setOnFocusChangeListener((v, hasFocus) -> focusInterfaceOptionA(a, v, hasFocus));
        b.setOnFocusChangeListener((v, hasFocus) -> focusInterfaceOptionB(b, v, hasFocus));

        radioGroup.addView(a);
        radioGroup.addView(b);

        // A missing is_tv key counts as false, so Mobile is pre-checked on a fresh install.
        if (sPreferences.getBoolean("is_tv", false)) {
            b.setChecked(true);
        } else
            a.setChecked(true);


        builder.setView(view);

        AlertDialog dialog = builder.create();
        // Same 70 percent dim as the DNS dialog.
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();


        // Attached after the pre-check so restoring the current mode does not write it again.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> selectInterfaceOption(a, b, dialog, group, checkedId));
    }

    /**
     * Builds the eight-option interval chooser; the adding order a..h must stay aligned with the
     * stored values 0..7 used in selectAutoUpdateTime and setDescriptionTimeUpdate.
     */
    public void createDialogChooseAutoUpdateTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_chooser
                , null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("Atualizar automáticamente em:");
        RadioGroup radioGroup = view.findViewById(R.id.rb_chooser_group);

        MaterialRadioButton a = new MaterialRadioButton(this, null);
        a.setButtonDrawable(R.drawable.radio_button_inset);
        a.setBackground(getResources().getDrawable(R.color.gray_darkest));

        a.setText("Nunca");

        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, margin);
        a.setLayoutParams(layoutParams);

        // These buttons register the activity as their focus listener, so onFocusChange does the
        // highlighting instead of per-button methods.
        a.setOnFocusChangeListener(this);

        MaterialRadioButton b = new MaterialRadioButton(this, null);
        b.setButtonDrawable(R.drawable.radio_button_inset);
        b.setBackground(getResources().getDrawable(R.color.gray_darkest));

        b.setText("1 dia");

        b.setLayoutParams(layoutParams);

        b.setOnFocusChangeListener(this);

        MaterialRadioButton c = new MaterialRadioButton(this, null);
        c.setButtonDrawable(R.drawable.radio_button_inset);
        c.setBackground(getResources().getDrawable(R.color.gray_darkest));

        c.setText("2 dias");

        c.setLayoutParams(layoutParams);

        c.setOnFocusChangeListener(this);

        MaterialRadioButton d = new MaterialRadioButton(this, null);
        d.setButtonDrawable(R.drawable.radio_button_inset);
        d.setBackground(getResources().getDrawable(R.color.gray_darkest));

        d.setText("3 dias");

        d.setLayoutParams(layoutParams);

        d.setOnFocusChangeListener(this);

        MaterialRadioButton e = new MaterialRadioButton(this, null);
        e.setButtonDrawable(R.drawable.radio_button_inset);
        e.setBackground(getResources().getDrawable(R.color.gray_darkest));

        e.setText("4 dias");

        e.setLayoutParams(layoutParams);

        e.setOnFocusChangeListener(this);

        MaterialRadioButton f = new MaterialRadioButton(this, null);
        f.setButtonDrawable(R.drawable.radio_button_inset);
        f.setBackground(getResources().getDrawable(R.color.gray_darkest));

        f.setText("5 dias");

        f.setLayoutParams(layoutParams);

        f.setOnFocusChangeListener(this);

        MaterialRadioButton g = new MaterialRadioButton(this, null);
        g.setButtonDrawable(R.drawable.radio_button_inset);
        g.setBackground(getResources().getDrawable(R.color.gray_darkest));

        g.setText("6 dias");

        g.setLayoutParams(layoutParams);

        g.setOnFocusChangeListener(this);

        MaterialRadioButton h = new MaterialRadioButton(this, null);
        h.setButtonDrawable(R.drawable.radio_button_inset);
        h.setBackground(getResources().getDrawable(R.color.gray_darkest));

        h.setText("7 dias");

        // The last option gets fresh params without the bottom margin; a through g share the
        // margin params.
        h.setLayoutParams(new RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        h.setOnFocusChangeListener(this);

        radioGroup.addView(a);
        radioGroup.addView(b);
        radioGroup.addView(c);
        radioGroup.addView(d);
        radioGroup.addView(e);
        radioGroup.addView(f);
        radioGroup.addView(g);
        radioGroup.addView(h);

        // The saved value is read again for each comparison; default 2 pre-checks "2 dias" on a
        // fresh install. A value outside 0..7 leaves nothing checked.
        if (sPreferences.getInt("auto_update_time", 2) == 0) {
            a.setChecked(true);
        } else if (sPreferences.getInt("auto_update_time", 2) == 1)
            b.setChecked(true);
        else if (sPreferences.getInt("auto_update_time", 2) == 2)
            c.setChecked(true);
        else if (sPreferences.getInt("auto_update_time", 2) == 3)
            d.setChecked(true);
        else if (sPreferences.getInt("auto_update_time", 2) == 4)
            e.setChecked(true);
        else if (sPreferences.getInt("auto_update_time", 2) == 5)
            f.setChecked(true);
        else if (sPreferences.getInt("auto_update_time", 2) == 6)
            g.setChecked(true);
        else if (sPreferences.getInt("auto_update_time", 2) == 7)
            h.setChecked(true);


        builder.setView(view);

        AlertDialog dialog = builder.create();

        dialog.show();


        // Registered after the pre-check so restoring the saved interval does not trigger a save
        // and dismiss.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> selectAutoUpdateTime(a, b, c, d, e, f, g, h, dialog, group, checkedId));
    }

    /**
     * Maps the checked id to an interval from 0 (never) to 7 days, with a at 0 and h at 7. The row
     * label is refreshed once at the end.
     */
    public void selectAutoUpdateTime(MaterialRadioButton a, MaterialRadioButton b, MaterialRadioButton c, MaterialRadioButton d, MaterialRadioButton e, MaterialRadioButton f, MaterialRadioButton g, MaterialRadioButton h, AlertDialog dialog, RadioGroup radioGroup, int checkedId){
        if (checkedId == a.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 0);
            editor.apply();
        } else if (checkedId == b.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 1);
            editor.apply();
        } else if (checkedId == c.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 2);
            editor.apply();
        } else if (checkedId == d.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 3);
            editor.apply();
        } else if (checkedId == e.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 4);
            editor.apply();
        } else if (checkedId == f.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 5);
            editor.apply();
        } else if (checkedId == g.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 6);
            editor.apply();
        } else if (checkedId == h.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("auto_update_time", 7);
            editor.apply();
        }
        // apply() updates the in-memory preferences at once, so this read already sees the value
        // just written. For example, picking d stores 3 and the row shows "A cada 3 dias".
        setDescriptionTimeUpdate(sPreferences.getInt("auto_update_time", 2));
        dialog.dismiss();
    }

    /**
     * Saves 0 for the built-in player or 1 for the chooser label and updates the row; closes the
     * dialog even if the id matched neither option.
     */
    void selectPlayerOption(MaterialRadioButton a, MaterialRadioButton b, AlertDialog dialog, RadioGroup radioGroup, int checkedId){
        if (checkedId == a.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("player_default", 0);
            preflist_player.setDescription("Player Nativo");
            editor.apply();
        } else if (checkedId == b.getId()) {
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putInt("player_default", 1);
            preflist_player.setDescription("Sistema de Escolha");
            editor.apply();
        }
        dialog.dismiss();
    }

    /**
     * Focus painter for the chooser option.
     */
    private void focusPlayerOptionB(MaterialRadioButton b, View view, boolean hasFocus){
        if(hasFocus)
            ViewHelper.applyColorResource(R.color.highLightColor,this,b);
        else
            ViewHelper.applyColorResource(R.color.gray_darkest,this,b);
    }

    /**
     * Focus painter for the built-in player option.
     */
    private void focusPlayerOptionA(MaterialRadioButton a, View view, boolean hasFocus){
        if(hasFocus)
            ViewHelper.applyColorResource(R.color.highLightColor,this,a);
        else
            ViewHelper.applyColorResource(R.color.gray_darkest,this,a);
    }

    /**
     * Builds the player chooser. Unlike the other dialogs, each button is added to the group right
     * after its layout params are set, and both share the margin params.
     */
    public void createDialogChoosePlayer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_chooser
                , null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("Escolha um Player:");
        RadioGroup radioGroup = view.findViewById(R.id.rb_chooser_group);

        MaterialRadioButton a = new MaterialRadioButton(this, null);
        a.setButtonDrawable(R.drawable.radio_button_inset);
        a.setBackground(getResources().getDrawable(R.color.gray_darkest));

        a.setText("Player Nativo");

        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, margin);
        a.setLayoutParams(layoutParams);

        radioGroup.addView(a);

        a.setOnFocusChangeListener((v, hasFocus) -> focusPlayerOptionA(a, v, hasFocus));

        MaterialRadioButton b = new MaterialRadioButton(this, null);
        b.setButtonDrawable(R.drawable.radio_button_inset);
        b.setBackground(getResources().getDrawable(R.color.gray_darkest));

        b.setText("Sistema de Escolha");

        b.setLayoutParams(layoutParams);

        radioGroup.addView(b);

        b.setOnFocusChangeListener((v, hasFocus) -> focusPlayerOptionB(b, v, hasFocus));

        // Any nonzero stored value pre-checks the second option, matching the label logic in
        // onCreate.
        if (sPreferences.getInt("player_default", 0) == 0) {
            a.setChecked(true);
        } else
            b.setChecked(true);


        builder.setView(view);

        AlertDialog dialog = builder.create();

        dialog.show();


        // Attached after the pre-check so restoring the saved player does not write it again or
        // close the dialog.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> selectPlayerOption(a, b, dialog, group, checkedId));
    }

    /**
     * Builds the default user agent from the installed version name, the Android release and the
     * device model. Throws NameNotFoundException if the package manager cannot find this app's own
     * package.
     */
    public String generateCustomUserAgent() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                0);
        // The prefix ends with "; " so ViewHelper.buildUserAgent can follow it with the model and
        // then the closing suffix passed as the third argument.
        StringBuilder startString = new StringBuilder("NetPlay/").append(packageInfo.versionName)
                .append(" (Android ").append(Build.VERSION.RELEASE)
                .append("; ");
        return ViewHelper.buildUserAgent(startString,
                Build.MODEL,
                "; " + "com.mdstudio" + ".mdplay)");
    }

    /**
     * Maps 0 to "Nunca" and 1..7 to "A cada N dia(s)"; any other value leaves the row description
     * unchanged. Called from onCreate and after each interval change.
     */
    public void setDescriptionTimeUpdate(int auto_update_time){
        if(auto_update_time==0)
            preflist_autoupdate.setDescription("Nunca");
        else if(auto_update_time==1)
            preflist_autoupdate.setDescription("A cada 1 dia");
        else if(auto_update_time==2)
            preflist_autoupdate.setDescription("A cada 2 dias");
        else if(auto_update_time==3)
            preflist_autoupdate.setDescription("A cada 3 dias");
        else if(auto_update_time==4)
            preflist_autoupdate.setDescription("A cada 4 dias");
        else if(auto_update_time==5)
            preflist_autoupdate.setDescription("A cada 5 dias");
        else if(auto_update_time==6)
            preflist_autoupdate.setDescription("A cada 6 dias");
        else if(auto_update_time==7)
            preflist_autoupdate.setDescription("A cada 7 dias");
    }

}
