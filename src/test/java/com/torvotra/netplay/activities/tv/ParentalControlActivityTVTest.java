/*
 * Tests the TV parental control screen, partly through remote keys. Before each test it seeds one
 * movie category and two series categories. It also registers a local receiver that records every
 * UPDATE_GENERAL broadcast. The tests set a PIN with its security question, change a PIN against
 * the old one and reveal a forgotten PIN from the right answer. They also lock and unlock series
 * categories and check the parental series table. Leaving after a lock change must send exactly
 * one broadcast, and leaving with nothing changed must send none. The databases are reset after
 * each test.
 */
package com.torvotra.netplay.activities.tv;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.ScreenSupport.latestDialog;
import static com.torvotra.netplay.activities.ScreenSupport.press;
import static com.torvotra.netplay.activities.ScreenSupport.row;
import static com.torvotra.netplay.activities.ScreenSupport.shownLocked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestDatabases;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.models.VodCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The TV's parental control screen driven with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "television")
public class ParentalControlActivityTVTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("netplay", Context.MODE_PRIVATE);
    /**
     * JUnit builds a new test instance per test method, so this list starts empty in each test.
     * Only the receiver registered in catalogue() adds to it.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void catalogue() {
        // Catalogue rows are inserted through offMain. The series tab then lists "Drama" (S1) at
        // row 0 and "Comédia" (S2) at row 1.
        offMain(() -> {
            AppDatabase db = AppDatabase.getInstance(app);
            VodCategory vod = new VodCategory();
            vod.setCategory_id("V7");
            vod.setCategory_name("Ação");
            db.vodCategoryDao().insertAll(Arrays.asList(vod));
            SeriesCategory first = new SeriesCategory();
            first.setCategory_id("S1");
            first.setCategory_name("Drama");
            SeriesCategory second = new SeriesCategory();
            second.setCategory_id("S2");
            second.setCategory_name("Comédia");
            db.seriesCategoryDao().insertAll(Arrays.asList(first, second));
        });
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("UPDATE_GENERAL"));
    }

    @After
    public void closeDatabases() {
        // Resets the databases so categories and locks inserted in one test do not carry into the
        // next.
        TestDatabases.reset();
    }

    private ParentalControlActivityTV open() {
        return Robolectric.buildActivity(ParentalControlActivityTV.class).setup().get();
    }

    private static void type(ParentalControlActivityTV screen, int field, String text) {
        TextInputEditText input = screen.findViewById(field);
        // The field is focused before its text is set. Later key presses can then start from it.
        input.requestFocus();
        input.setText(text);
        // Places the caret after the last character, as typing would have left it.
        input.setSelection(text.length());
    }

    @Test
    public void pinSetWithTheRemoteThenOkLocksAndUnlocksCategoriesAndBackAnnouncesIt() {
        ParentalControlActivityTV screen = open();
        type(screen, R.id.et_newpass, "7777");
        // DOWN moves from the new PIN field to its confirmation and then to btn_savepass.
        press(screen, screen.findViewById(R.id.et_newpass), KEYCODE_DPAD_DOWN);
        type(screen, R.id.et_confirm_newpass, "7777");
        press(screen, screen.findViewById(R.id.et_confirm_newpass), KEYCODE_DPAD_DOWN);
        assertTrue(screen.findViewById(R.id.btn_savepass).isFocused());
        // Saving a first PIN opens the security question dialog. The PIN and the answer are stored
        // only after that dialog is saved with ENTER.
        press(screen, screen.findViewById(R.id.btn_savepass), KEYCODE_DPAD_CENTER);

        Dialog question = latestDialog();
        ((TextInputEditText) question.findViewById(R.id.et_question)).setText("Time?");
        ((TextInputEditText) question.findViewById(R.id.et_response)).setText("Sport");
        question.findViewById(R.id.btn_save).requestFocus();
        press(question, question.findViewById(R.id.btn_save), KEYCODE_ENTER);
        assertEquals("7777", prefs.getString("parental_password", ""));
        assertEquals("Sport", prefs.getString("parental_answer", ""));

        screen.findViewById(R.id.btn_tv).requestFocus();
        // Two RIGHTs from btn_tv reach btn_series. OK there fills rv_control_categories with the
        // two series categories.
        press(screen, screen.findViewById(R.id.btn_tv), KEYCODE_DPAD_RIGHT);
        press(screen, screen.findViewById(R.id.btn_tv), KEYCODE_DPAD_RIGHT);
        assertTrue(screen.findViewById(R.id.btn_series).isFocused());
        press(screen, screen.findViewById(R.id.btn_series), KEYCODE_DPAD_CENTER);
        RecyclerView list = screen.findViewById(R.id.rv_control_categories);
        row(list, 2, 0);
        press(screen, list, KEYCODE_DPAD_DOWN);
        press(screen, list, KEYCODE_DPAD_DOWN);
        assertTrue(row(list, 2, 1).isFocused());
        // OK on "Comédia" inserts S2 into the parental series table. The rows then show S2 locked
        // and S1 unlocked.
        press(screen, list, KEYCODE_DPAD_CENTER);
        waitFor(() -> offMain(() -> AppDatabase.getInstance(app).parentalSeriesDao().categoryExists("S2")));
        waitFor(() -> Boolean.TRUE.equals(shownLocked(row(list, 2, 1))));
        waitFor(() -> Boolean.FALSE.equals(shownLocked(row(list, 2, 0))));
        // A second OK on the same row removes the lock again. The later broadcast still counts it
        // as a change.
        press(screen, list, KEYCODE_DPAD_CENTER);
        waitFor(() -> !offMain(() -> AppDatabase.getInstance(app).parentalSeriesDao().categoryExists("S2")));

        // BACK from the list closes the screen. One UPDATE_GENERAL broadcast is awaited.
        press(screen, list, KEYCODE_BACK);
        waitFor(() -> broadcasts.size() == 1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOnScreenBackButtonAnnouncesAChangeToo() {
        // A PIN is already set, so the screen opens with the categories usable at once. Clicks
        // replace key presses here.
        prefs.edit().putString("parental_password", "1357").apply();
        ParentalControlActivityTV screen = open();
        screen.findViewById(R.id.btn_series).performClick();
        RecyclerView list = screen.findViewById(R.id.rv_control_categories);
        row(list, 2, 0).performClick();
        waitFor(() -> offMain(() -> AppDatabase.getInstance(app).parentalSeriesDao().categoryExists("S1")));
        // The on-screen back button must announce the lock of S1 just as the BACK key does.
        screen.findViewById(R.id.btn_back).performClick();
        waitFor(() -> broadcasts.size() == 1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changeNeedsTheOldPinAndForgotRevealsItForTheRightAnswer() {
        prefs.edit().putString("parental_password", "1357").putString("parental_question", "Pet?")
                .putString("parental_answer", "Rex").apply();
        ParentalControlActivityTV screen = open();
        type(screen, R.id.et_oldpass, "0000");
        type(screen, R.id.et_newpass, "246");
        type(screen, R.id.et_confirm_newpass, "246");
        screen.findViewById(R.id.btn_savepass).requestFocus();
        press(screen, screen.findViewById(R.id.btn_savepass), KEYCODE_DPAD_CENTER);
        // With old PIN "0000" and a 3-digit new one, the length error on et_newpass is reported
        // first.
        assertEquals("Necessário pelo menos 4 caracteres", ((TextView) screen.findViewById(R.id.et_newpass)).getError().toString());
        type(screen, R.id.et_newpass, "2468");
        type(screen, R.id.et_confirm_newpass, "2468");
        screen.findViewById(R.id.btn_savepass).requestFocus();
        press(screen, screen.findViewById(R.id.btn_savepass), KEYCODE_DPAD_CENTER);
        // With a valid 4-digit new PIN, the wrong old PIN is rejected and the stored "1357" stays.
        assertEquals("PIN incorreto", ((TextView) screen.findViewById(R.id.et_oldpass)).getError().toString());
        assertEquals("1357", prefs.getString("parental_password", ""));

        // RIGHT from btn_savepass reaches btn_forgot_pass.
        press(screen, screen.findViewById(R.id.btn_savepass), KEYCODE_DPAD_RIGHT);
        assertTrue(screen.findViewById(R.id.btn_forgot_pass).isFocused());
        press(screen, screen.findViewById(R.id.btn_forgot_pass), KEYCODE_DPAD_CENTER);
        Dialog recovery = latestDialog();
        TextInputEditText answer = recovery.findViewById(R.id.et_response);
        answer.setText("Bob");
        recovery.findViewById(R.id.btn_showpass).requestFocus();
        press(recovery, answer, KEYCODE_DPAD_CENTER);
        // The wrong answer "Bob" sets an error. The right answer "Rex" fills the code boxes, and
        // tv_code_4 shows "7", the fourth digit of "1357".
        assertEquals("Resposta incorreta", answer.getError().toString());
        answer.setText("Rex");
        press(recovery, answer, KEYCODE_DPAD_CENTER);
        assertEquals("7", ((TextView) recovery.findViewById(R.id.tv_code_4)).getText().toString());

        // The first BACK closes the recovery dialog and the second closes the screen. Nothing was
        // locked or saved, so no broadcast is expected.
        press(recovery, answer, KEYCODE_BACK);
        press(screen, screen.findViewById(R.id.btn_forgot_pass), KEYCODE_BACK);
        assertTrue(screen.isFinishing());
        assertTrue("nothing changed, nothing announced", broadcasts.isEmpty());
    }
}
