/*
 * Tests the settings screen under the television qualifier by sending remote keys, not taps.
 * open() switches to remote input and builds the activity. openRow walks focus down the rows and
 * presses OK. pick walks the chooser dialog's radio buttons and confirms one. Each test then
 * checks the value stored in the "netplay" shared preferences and the text on the row. A second
 * instance, built over the same preferences, proves the choices load back. The last test also
 * registers a launcher filter so that an app restart shows up as a started activity.
 */
package com.torvotra.netplay.activities.tv;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static com.torvotra.netplay.activities.ScreenSupport.latestDialog;
import static com.torvotra.netplay.activities.ScreenSupport.press;
import static com.torvotra.netplay.activities.ScreenSupport.useRemote;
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
import android.view.View;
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

/** The settings rows driven with the remote; each choice saves and closes at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "television")
public class ConfigsActivityTVTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Points at the same "netplay" preferences file the screen writes. The assertions read the
     * stored choices straight from here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("netplay", Context.MODE_PRIVATE);

    /**
     * useRemote runs before the activity is built, so its setting is already in place when setup()
     * takes the activity through create, start and resume.
     */
    private static ConfigsActivity open() {
        useRemote();
        return Robolectric.buildActivity(ConfigsActivity.class).setup().get();
    }

    /**
     * Each settings row keeps its own tv_description child. The row is found by id first, and the
     * text view inside it second, because a lookup by tv_description alone on the screen could
     * return another row's label.
     */
    private static String shown(ConfigsActivity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.tv_description)).getText().toString();
    }

    /** Moves down {@code rows} rows from the focused one and presses OK there. */
    private static void openRow(ConfigsActivity screen, int rows) {
        // Keys go to the decor view, so focus moves from whichever row holds it. With rows = 0
        // only OK is pressed, on the row already focused.
        for (int i = 0; i < rows; i++) press(screen, screen.getWindow().getDecorView(), KEYCODE_DPAD_DOWN);
        press(screen, screen.getWindow().getDecorView(), KEYCODE_DPAD_CENTER);
    }

    /** In an open chooser, moves down to option {@code index} from the first and presses OK. */
    private static void pick(Dialog chooser, int index) {
        // Focusing the first radio button makes the count start at option 0. For example, index 3
        // gives three DOWN presses and then OK on the fourth option.
        View first = ((RadioGroup) chooser.findViewById(R.id.rb_chooser_group)).getChildAt(0);
        first.requestFocus();
        for (int i = 0; i < index; i++) press(chooser, first, KEYCODE_DPAD_DOWN);
        press(chooser, first, KEYCODE_DPAD_CENTER);
        assertFalse(chooser.isShowing());
    }

    @Test
    public void okOnARowOpensItsChooserAndTheChoiceIsStored() {
        ConfigsActivity screen = open();
        // Rows are reached relative to the player row. Two DOWNs lead to autoupdate, two more to
        // format_stream, and one more to the DoH row, as the isFocused checks confirm.
        screen.findViewById(R.id.preflist_player).requestFocus();
        openRow(screen, 0);
        // Option 1 of the player chooser is stored as the int 1 under player_default, and the row
        // then reads "Sistema de Escolha".
        pick(latestDialog(), 1);
        assertEquals(1, prefs.getInt("player_default", -1));
        assertEquals("Sistema de Escolha", shown(screen, R.id.preflist_player));

        openRow(screen, 2);
        assertTrue(screen.findViewById(R.id.preflist_autoupdate).isFocused());
        // Option 3 in the auto-update chooser stores 3 under auto_update_time and is described as
        // "A cada 3 dias".
        pick(latestDialog(), 3);
        assertEquals(3, prefs.getInt("auto_update_time", -1));
        assertEquals("A cada 3 dias", shown(screen, R.id.preflist_autoupdate));

        openRow(screen, 2);
        assertTrue(screen.findViewById(R.id.preflist_format_stream).isFocused());
        pick(latestDialog(), 0);
        assertEquals(0, prefs.getInt("format_stream", -1));

        openRow(screen, 1);
        pick(latestDialog(), 2);
        assertEquals(2, prefs.getInt("app_doh", -1));

        // A fresh activity reads every row's text back from preferences. This covers the two rows
        // whose text was not checked right after their choice.
        ConfigsActivity again = open();
        assertEquals("Sistema de Escolha", shown(again, R.id.preflist_player));
        assertEquals("A cada 3 dias", shown(again, R.id.preflist_autoupdate));
        assertEquals("MPEGTS (.ts)", shown(again, R.id.preflist_format_stream));
        assertEquals("Google DNS", shown(again, R.id.preflist_doh));
    }

    @Test
    public void userAgentRefusesAnEmptyValueAndSavesATypedOne() {
        ConfigsActivity screen = open();
        // The user-agent row opens a dialog with a text field rather than a radio chooser. pick()
        // cannot be used here.
        screen.findViewById(R.id.preflist_useragent).requestFocus();
        openRow(screen, 0);
        Dialog dialog = latestDialog();
        TextInputEditText field = dialog.findViewById(R.id.et_useragent);
        field.setText("");
        // Focus moves to btn_save before each OK, so the press acts on the save button. The field
        // is only the target handed to press.
        dialog.findViewById(R.id.btn_save).requestFocus();
        press(dialog, field, KEYCODE_DPAD_CENTER);
        // With an empty field the error text is set and nothing is written. getString therefore
        // still falls back to the null default.
        assertEquals("Campo obrigatório", field.getError().toString());
        assertNull(prefs.getString("user_agent", null));

        field.setText("TV Agente/2");
        dialog.findViewById(R.id.btn_save).requestFocus();
        press(dialog, field, KEYCODE_DPAD_CENTER);
        assertFalse(dialog.isShowing());
        assertEquals("TV Agente/2", prefs.getString("user_agent", null));
        assertEquals("TV Agente/2", shown(screen, R.id.preflist_useragent));
    }

    @Test
    public void backRestartsTheAppOnlyAfterTheInterfaceChanged() {
        // Registers a MAIN/LAUNCHER filter for an activity of this package with the shadow package
        // manager. A restart can then resolve a launch intent for the package, which
        // ProcessPhoenix's rebirth needs.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(app, ConfigsActivity.class), launcher);
        // is_tv true makes the interface row start as "Android TV". The first half of the test
        // changes nothing.
        prefs.edit().putBoolean("is_tv", true).apply();

        ConfigsActivity kept = open();
        assertEquals("Android TV", shown(kept, R.id.preflist_interface));
        // BACK with the interface untouched only finishes the screen. No next activity is
        // recorded.
        press(kept, kept.getWindow().getDecorView(), KEYCODE_BACK);
        assertTrue(kept.isFinishing());
        assertNull(shadowOf(kept).getNextStartedActivity());

        ConfigsActivity screen = open();
        screen.findViewById(R.id.preflist_interface).requestFocus();
        openRow(screen, 0);
        // Option 0 of the interface chooser writes is_tv = false. That is the change that makes
        // the following BACK start ProcessPhoenix.
        pick(latestDialog(), 0);
        assertFalse(prefs.getBoolean("is_tv", true));
        press(screen, screen.getWindow().getDecorView(), KEYCODE_BACK);
        assertEquals(ProcessPhoenix.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
