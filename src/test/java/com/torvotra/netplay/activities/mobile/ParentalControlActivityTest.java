/*
 * Robolectric tests for ParentalControlActivity on a phone-sized screen. Before each test, two
 * live categories (L1, L2) and one movie category (V1) are put in the database, and a local
 * receiver records every UPDATE_GENERAL broadcast. Each test then drives the screen by typing into
 * fields and clicking buttons, dialogs and list rows. It checks the outcome in the shared
 * preferences file named "netplay", the parental tables, dialogs, toasts and the recorded
 * broadcasts. Database work happens off the main thread, so results are polled with waitFor, and
 * the databases are reset after every test.
 */
package com.torvotra.netplay.activities.mobile;

import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.ScreenSupport.latestDialog;
import static com.torvotra.netplay.activities.ScreenSupport.row;
import static com.torvotra.netplay.activities.ScreenSupport.shownLocked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestDatabases;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.Parental;
import com.torvotra.netplay.models.VodCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone's parental control screen (PIN, recovery question, fingerprint, locked categories). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
public class ParentalControlActivityTest {
    /**
     * The tests read the preferences file "netplay" directly, so every PIN, question, answer and
     * fingerprint assertion depends on the screen writing to that same file.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("netplay", Context.MODE_PRIVATE);
    /**
     * Holds the action of each UPDATE_GENERAL broadcast in arrival order. Tests use its size to
     * tell whether leaving the screen announced a change.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void catalogue() {
        // Like every database call in these tests, the seeding goes through offMain rather than
        // running directly on the test thread.
        offMain(() -> {
            AppDatabase db = AppDatabase.getInstance(app);
            // The screen's default list holds these two live categories. Row index 0 is L1 and row
            // index 1 is L2, as the lock checks in the tests show.
            db.liveCategoryDao().insertAll(Arrays.asList(live("L1", "Esportes"), live("L2", "Notícias")));
            VodCategory vod = new VodCategory();
            vod.setCategory_id("V1");
            vod.setCategory_name("Terror");
            db.vodCategoryDao().insertAll(Arrays.asList(vod));
        });
        // The receiver is registered on LocalBroadcastManager, so it only sees broadcasts sent
        // through that manager within this app.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("UPDATE_GENERAL"));
    }

    @After
    public void closeDatabases() {
        // Clears the categories and locks written during the test, so no test starts with
        // another's state.
        TestDatabases.reset();
    }

    private static LiveCategory live(String id, String name) {
        LiveCategory category = new LiveCategory();
        category.setCategory_id(id);
        category.setCategory_name(name);
        return category;
    }

    private ParentalControlActivity open() {
        // setup() runs the activity through its creation and resume, so views and the first list
        // load are started before the test touches them.
        return Robolectric.buildActivity(ParentalControlActivity.class).setup().get();
    }

    private static void type(ParentalControlActivity screen, int field, String text) {
        ((TextInputEditText) screen.findViewById(field)).setText(text);
    }

    private static CharSequence error(ParentalControlActivity screen, int field) {
        return ((TextInputEditText) screen.findViewById(field)).getError();
    }

    /**
     * Joins the four code digit views of the recovery dialog, in order. Before a right answer the
     * tests expect "----"; after it, they expect the stored PIN, for example "4321".
     */
    private static String digits(Dialog dialog) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tv_code_1, R.id.tv_code_2, R.id.tv_code_3, R.id.tv_code_4}) {
            shown.append(((TextView) dialog.findViewById(id)).getText());
        }
        return shown.toString();
    }

    /**
     * Asks the parental live table whether the id is locked. Callers poll it with waitFor because
     * a row click updates the table asynchronously.
     */
    private boolean locked(String liveCategory) {
        return offMain(() -> AppDatabase.getInstance(app).parentalLivesDao().categoryExists(liveCategory));
    }

    @Test
    public void firstPinWithQuestionThenLockingCategoriesIsAnnouncedOnBack() {
        // With no PIN saved, the old-PIN field is hidden and "forgot PIN" is disabled, since there
        // is nothing yet to confirm or recover.
        ParentalControlActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.et_oldpass).getVisibility());
        assertFalse(screen.findViewById(R.id.btn_forgot_pass).isEnabled());

        type(screen, R.id.et_newpass, "2580");
        type(screen, R.id.et_confirm_newpass, "2580");
        screen.findViewById(R.id.btn_savepass).performClick();
        // A valid new PIN opens the recovery question dialog instead of saving at once. Its save
        // button stores the PIN, question and answer together and closes the dialog.
        Dialog question = latestDialog();
        ((TextInputEditText) question.findViewById(R.id.et_question)).setText("Cidade natal?");
        ((TextInputEditText) question.findViewById(R.id.et_response)).setText("Recife");
        question.findViewById(R.id.btn_save).performClick();

        assertFalse(question.isShowing());
        assertEquals("2580", prefs.getString("parental_password", ""));
        assertEquals("Cidade natal?", prefs.getString("parental_question", ""));
        assertEquals("Recife", prefs.getString("parental_answer", ""));
        assertTrue(screen.findViewById(R.id.btn_forgot_pass).isEnabled());
        // Once a PIN exists, the old-PIN field appears, so a later change must confirm the PIN
        // just saved.
        assertEquals("a further change asks the new PIN", View.VISIBLE, screen.findViewById(R.id.et_oldpass).getVisibility());

        RecyclerView list = screen.findViewById(R.id.rv_control_categories);
        // Clicking the L2 row locks it. The database is checked first, then the row's drawn state,
        // because the redraw can come after the write.
        row(list, 2, 1).performClick();
        waitFor(() -> locked("L2"));
        waitFor(() -> Boolean.TRUE.equals(shownLocked(row(list, 2, 1))));
        // A second click on the same row unlocks it again, so the row works as a toggle.
        row(list, 2, 1).performClick();
        waitFor(() -> !locked("L2"));

        // The movies tab swaps the list to the movie categories, which here is only V1, hence the
        // single row at index 0.
        screen.findViewById(R.id.btn_movies).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 1, 0).performClick();
        waitFor(() -> offMain(() -> AppDatabase.getInstance(app).parentalMoviesDao().categoryExists("V1")));

        screen.getOnBackPressedDispatcher().onBackPressed();
        // Three changes were made (lock L2, unlock L2, lock V1), yet exactly one broadcast is
        // expected. Going back announces the session's changes once and then finishes the screen.
        waitFor(() -> broadcasts.size() == 1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pinMustHaveFourCharactersAndMatchItsConfirmation() {
        ParentalControlActivity screen = open();
        // "123" fails the four-character minimum. The error appears on the new-PIN field before
        // the confirmation is compared.
        type(screen, R.id.et_newpass, "123");
        type(screen, R.id.et_confirm_newpass, "123");
        screen.findViewById(R.id.btn_savepass).performClick();
        assertEquals("Necessário pelo menos 4 caracteres", error(screen, R.id.et_newpass).toString());

        // Now both lengths pass, but "1234" and "1243" differ, so the error moves to the
        // confirmation field.
        type(screen, R.id.et_newpass, "1234");
        type(screen, R.id.et_confirm_newpass, "1243");
        screen.findViewById(R.id.btn_savepass).performClick();
        assertEquals("PINs não conferem", error(screen, R.id.et_confirm_newpass).toString());

        // After both refusals, no question dialog was opened and the stored PIN is still missing,
        // which reads as the "" default.
        assertNull(latestDialog());
        assertEquals("", prefs.getString("parental_password", ""));
    }

    @Test
    public void changingThePinAsksTheOldOneAndRefusesAWrongOne() {
        // A PIN saved before the screen opens makes it a change rather than a first PIN.
        prefs.edit().putString("parental_password", "1111").apply();
        ParentalControlActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.et_oldpass).getVisibility());

        type(screen, R.id.et_oldpass, "9999");
        type(screen, R.id.et_newpass, "2222");
        type(screen, R.id.et_confirm_newpass, "2222");
        screen.findViewById(R.id.btn_savepass).performClick();
        // A wrong old PIN is refused on its own field even though the new PIN and confirmation
        // match, and no question dialog opens.
        assertEquals("PIN incorreto", error(screen, R.id.et_oldpass).toString());
        assertNull(latestDialog());

        type(screen, R.id.et_oldpass, "1111");
        screen.findViewById(R.id.btn_savepass).performClick();
        Dialog question = latestDialog();
        // Saving with an empty question and answer leaves the dialog showing. The PIN "2222" is
        // only stored after both are filled in.
        question.findViewById(R.id.btn_save).performClick();
        assertTrue("the question and answer are required", question.isShowing());
        ((TextInputEditText) question.findViewById(R.id.et_question)).setText("Cor?");
        ((TextInputEditText) question.findViewById(R.id.et_response)).setText("azul");
        question.findViewById(R.id.btn_save).performClick();
        assertEquals("2222", prefs.getString("parental_password", ""));
    }

    @Test
    public void forgotPinShowsItOnlyAfterTheRightAnswer() {
        // The PIN, question and answer are all set before the screen opens, so "forgot PIN" is
        // enabled and the dialog can show the question.
        prefs.edit().putString("parental_password", "4321").putString("parental_question", "Cor?")
                .putString("parental_answer", "azul").apply();
        ParentalControlActivity screen = open();
        screen.findViewById(R.id.btn_forgot_pass).performClick();
        Dialog recovery = latestDialog();
        assertEquals("Cor?", ((TextView) recovery.findViewById(R.id.tv_question)).getText().toString());
        TextInputEditText answer = recovery.findViewById(R.id.et_response);

        // A wrong answer sets an error on the answer field and leaves the "----" placeholders. The
        // same dialog then accepts the right answer.
        answer.setText("verde");
        recovery.findViewById(R.id.btn_showpass).performClick();
        assertEquals("Resposta incorreta", answer.getError().toString());
        assertEquals("----", digits(recovery));

        answer.setText("azul");
        recovery.findViewById(R.id.btn_showpass).performClick();
        assertEquals("4321", digits(recovery));
    }

    @Test
    public void lockedCategoriesAreShownAsLockedAndNeedAPinToChange() {
        // L1 is locked straight in the database, so the first list load must draw it locked and L2
        // unlocked.
        offMain(() -> {
            Parental lock = new Parental();
            lock.setCategory_id("L1");
            AppDatabase.getInstance(app).parentalLivesDao().insert(lock);
        });
        ParentalControlActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_control_categories);
        waitFor(() -> Boolean.TRUE.equals(shownLocked(row(list, 2, 0))));
        waitFor(() -> Boolean.FALSE.equals(shownLocked(row(list, 2, 1))));

        // With no PIN set, trying to lock L2 only shows a toast and writes nothing.
        row(list, 2, 1).performClick();
        assertEquals("Defina um PIN antes", ShadowToast.getTextOfLatestToast());
        assertFalse(locked("L2"));

        screen.getOnBackPressedDispatcher().onBackPressed();
        // Drains the main looper so any broadcast still pending would be counted before checking
        // that none was sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("nothing changed, nothing announced", broadcasts.isEmpty());
    }

    @Test
    public void fingerprintChoiceIsOfferedOnlyWithBiometricsAndStored() {
        // The shadow controls what BiometricManager reports. Each state is read by a newly opened
        // screen, so the activity is opened once per setting.
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(false);
        assertEquals(View.GONE, open().findViewById(R.id.cb_fingerprint).getVisibility());

        biometrics.setCanAuthenticate(true);
        ParentalControlActivity screen = open();
        MaterialCheckBox fingerprint = screen.findViewById(R.id.cb_fingerprint);
        assertEquals(View.VISIBLE, fingerprint.getVisibility());
        // Each click flips use_fingerprint. The second check uses true as the default, so it only
        // passes if false was actually written.
        fingerprint.performClick();
        assertTrue(prefs.getBoolean("use_fingerprint", false));
        fingerprint.performClick();
        assertFalse(prefs.getBoolean("use_fingerprint", true));
    }
}
