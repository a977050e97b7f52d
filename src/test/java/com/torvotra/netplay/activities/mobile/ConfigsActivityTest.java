/*
 * Tests the settings screen, ConfigsActivity, under a plain Application, so no app start-up work
 * runs. Each test builds the screen, reads the description text of a row, opens that row's chooser
 * or dialog by clicking it and acts on the dialog. It then checks what landed in the "netplay"
 * shared preferences and what a newly built screen shows. The stored numbers equal the radio
 * position that was tapped, and that equality is what lets each test pair a tap with a stored
 * value.
 */
package com.torvotra.netplay.activities.mobile;

import static android.view.KeyEvent.KEYCODE_BACK;
import static com.torvotra.netplay.activities.ScreenSupport.latestDialog;
import static com.torvotra.netplay.activities.ScreenSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.torvotra.netplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each settings row stores its choice in "netplay" and shows it again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read what the screen saved straight from this file; getInt with -1 below tells a
     * stored 0 apart from no value at all.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("netplay", Context.MODE_PRIVATE);

    /**
     * setup() drives the activity through create, start and resume, so the rows already show their
     * text when this returns; each call builds a new instance that knows only what is stored.
     */
    private static ConfigsActivity open() {
        return Robolectric.buildActivity(ConfigsActivity.class).setup().get();
    }

    /**
     * The row id picks the settings row, and the text checked is its tv_description child.
     */
    private static String shown(ConfigsActivity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.tv_description)).getText().toString();
    }

    /** Opens the row's chooser and taps option {@code index}; the chooser closes by itself. */
    private static void choose(ConfigsActivity screen, int row, int index) {
        // The click opens the chooser; latestDialog idles the main looper first so the dialog is
        // actually shown before it is fetched.
        screen.findViewById(row).performClick();
        Dialog chooser = latestDialog();
        ((RadioGroup) chooser.findViewById(R.id.rb_chooser_group)).getChildAt(index).performClick();
        // The option tap alone must close the chooser; no confirm button is involved.
        assertFalse(chooser.isShowing());
    }

    @Test
    public void choicesAreStoredAndShownWhenTheScreenOpensAgain() {
        // With nothing stored yet, the four rows show their defaults.
        ConfigsActivity screen = open();
        assertEquals("Player Nativo", shown(screen, R.id.preflist_player));
        assertEquals("A cada 2 dias", shown(screen, R.id.preflist_autoupdate));
        assertEquals("HLS (.m3u8)", shown(screen, R.id.preflist_format_stream));
        assertEquals("Desativado", shown(screen, R.id.preflist_doh));

        // Example: tapping option 1 of the player row stores player_default = 1, which a new
        // screen shows as "Sistema de Escolha".
        choose(screen, R.id.preflist_player, 1);
        choose(screen, R.id.preflist_autoupdate, 7);
        choose(screen, R.id.preflist_format_stream, 0);
        choose(screen, R.id.preflist_doh, 3);
        assertEquals(1, prefs.getInt("player_default", -1));
        assertEquals(7, prefs.getInt("auto_update_time", -1));
        assertEquals(0, prefs.getInt("format_stream", -1));
        assertEquals(3, prefs.getInt("app_doh", -1));

        // A second instance proves the text comes from the stored values, not from the first
        // screen's views.
        ConfigsActivity again = open();
        assertEquals("Sistema de Escolha", shown(again, R.id.preflist_player));
        assertEquals("A cada 7 dias", shown(again, R.id.preflist_autoupdate));
        assertEquals("MPEGTS (.ts)", shown(again, R.id.preflist_format_stream));
        assertEquals("AdGuard DNS", shown(again, R.id.preflist_doh));
        // Option 0 stores 0 and shows "Nunca", so 0 is a real choice here and not the missing
        // value.
        choose(again, R.id.preflist_autoupdate, 0);
        assertEquals(0, prefs.getInt("auto_update_time", -1));
        assertEquals("Nunca", shown(again, R.id.preflist_autoupdate));
    }

    @Test
    public void userAgentIsSavedResetOrLeftAndNeverEmpty() {
        // The default agent is built from the device's Build fields, so the expected text follows
        // whatever Robolectric reports for them.
        String generated = "NetPlay/2.3 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; com.mdstudio.mdplay)";
        ConfigsActivity screen = open();
        assertEquals(generated, shown(screen, R.id.preflist_useragent));

        screen.findViewById(R.id.preflist_useragent).performClick();
        Dialog dialog = latestDialog();
        TextInputEditText field = dialog.findViewById(R.id.et_useragent);
        // An empty field is refused: the error is set, the dialog stays open and "user_agent"
        // remains absent.
        field.setText("");
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("Campo obrigatório", field.getError().toString());
        assertTrue(dialog.isShowing());
        assertNull(prefs.getString("user_agent", null));

        field.setText("Meu Agente/1.0");
        dialog.findViewById(R.id.btn_save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Meu Agente/1.0", prefs.getString("user_agent", null));
        assertEquals("Meu Agente/1.0", shown(screen, R.id.preflist_useragent));

        // Reopening the dialog shows the saved agent; Cancel closes it and keeps the stored value
        // despite the edited text.
        screen.findViewById(R.id.preflist_useragent).performClick();
        dialog = latestDialog();
        field = dialog.findViewById(R.id.et_useragent);
        assertEquals("Meu Agente/1.0", field.getText().toString());
        field.setText("Descartado");
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Meu Agente/1.0", prefs.getString("user_agent", null));

        screen.findViewById(R.id.preflist_useragent).performClick();
        dialog = latestDialog();
        field = dialog.findViewById(R.id.et_useragent);
        // Reset only refills the field with the generated agent; the Save that follows stores it
        // as an explicit value.
        dialog.findViewById(R.id.btn_reset).performClick();
        assertEquals(generated, field.getText().toString());
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals(generated, prefs.getString("user_agent", null));
    }

    @Test
    public void changingTheInterfaceRestartsTheAppOnBackAndKeepingItDoesNot() {
        // Registers ConfigsActivity as the launcher activity, so the package has an entry activity
        // for a restart to start again.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(app, ConfigsActivity.class), launcher);

        ConfigsActivity kept = open();
        assertEquals("Mobile", shown(kept, R.id.preflist_interface));
        // Back goes through the activity's window callback; the row view only serves to reach the
        // view tree for focus.
        press(kept, kept.findViewById(R.id.preflist_player), KEYCODE_BACK);
        assertTrue(kept.isFinishing());
        // An unchanged interface finishes the screen without starting anything.
        assertNull(shadowOf(kept).getNextStartedActivity());

        ConfigsActivity screen = open();
        // Option 1 of the interface row stores is_tv = true.
        choose(screen, R.id.preflist_interface, 1);
        assertTrue(prefs.getBoolean("is_tv", false));
        assertEquals("Android TV", shown(screen, R.id.preflist_interface));
        press(screen, screen.findViewById(R.id.preflist_player), KEYCODE_BACK);
        assertTrue(screen.isFinishing());
        // After a change of interface, Back starts ProcessPhoenix's activity, which restarts the
        // app.
        assertEquals(ProcessPhoenix.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
