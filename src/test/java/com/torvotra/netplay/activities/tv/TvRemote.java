package com.torvotra.netplay.activities.tv;

import static com.torvotra.netplay.TestPanel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.activities.mobile.SplashActivity;
import com.github.nikartm.button.FitButton;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.util.List;

/**
 * A TV remote for the tests: key presses go through the window's ViewRootImpl as the system
 * delivers them, so the D-pad moves the focus and OK clicks the focused view; a held OK is a
 * long press. Also walks a new TV user from the splash through login and catalogue load to the
 * TV home.
 */
final class TvRemote {
    /** The TV tests' configuration: a 960x540 dp landscape television (with ShadowTvResources). */
    static final String TV = "w960dp-h540dp-land-television";

    private TvRemote() {
    }

    /** Presses and releases a key on the window that has the focus (an open dialog first). */
    static void press(Activity activity, int keyCode) {
        Window window = window(activity);
        long now = SystemClock.uptimeMillis();
        send(window, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        send(window, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(Activity activity, int... keyCodes) {
        for (int keyCode : keyCodes) press(activity, keyCode);
    }

    static void pressBack(Activity activity) {
        press(activity, KeyEvent.KEYCODE_BACK);
    }

    /** Holds OK past the long-press time, then lets it go. */
    static void hold(Activity activity) {
        Window window = window(activity);
        long now = SystemClock.uptimeMillis();
        send(window, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long up = SystemClock.uptimeMillis();
        send(window, new KeyEvent(now, up, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text typed on the on-screen keyboard into the focused field: the cursor ends after it. */
    static void type(Activity activity, String text) {
        EditText field = (EditText) focused(activity);
        field.setText(text);
        field.setSelection(text.length());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View focused(Activity activity) {
        return window(activity).getDecorView().findFocus();
    }

    /** The id name of the focused view, e.g. "btn_lives". */
    static String focusedId(Activity activity) {
        View view = focused(activity);
        return view == null || view.getId() == View.NO_ID ? String.valueOf(view) : activity.getResources().getResourceEntryName(view.getId());
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String fitText(Activity activity, int id) {
        return ((FitButton) activity.findViewById(id)).getText().toString();
    }

    static ShadowActivity shadow(Activity activity) {
        return shadowOf(activity);
    }

    /** Lets answers under way arrive: a few short real waits, each running the main looper. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The open dialog on top, if any. */
    static Dialog dialog(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private static Window window(Activity activity) {
        Dialog dialog = dialog(activity);
        return dialog != null ? dialog.getWindow() : activity.getWindow();
    }

    private static void send(Window window, KeyEvent event) {
        View decor = window.getDecorView();
        try {
            Object root = View.class.getMethod("getViewRootImpl").invoke(decor);
            if (!decor.hasWindowFocus()) {
                ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
            }
            root.getClass().getMethod("dispatchInputEvent", InputEvent.class).invoke(root, event);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts an activity as the app asked for it and gives its window the focus. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** The screen comes back to the front, as after the player or another screen closes. */
    static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OK on the focused item, for a screen the app opens after its own checks in the background. */
    static Intent ok(Activity activity) {
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity);
    }

    /** The next screen the activity opened. */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    static void assertOpened(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * A new user on a TV: the splash picks the TV interface and the login screen; the user types
     * the account, moves down to the button and presses OK; after the catalogue load, OK on
     * "Continuar" opens the TV home.
     */
    static HomeActivity startHome(NetPlayApp app, String user, String password) {
        // a TV: the leanback feature, and no touch mode (the focus shows from the start)
        shadowOf(app.getPackageManager()).setSystemFeature("android.software.leanback", true);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent toLogin = next(splash);
        assertOpened(LoginActivity.class, toLogin);

        LoginActivity login = start(LoginActivity.class, toLogin);
        login.findViewById(R.id.et_username).requestFocus();
        type(login, user);
        press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        type(login, password);
        press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("btn_login", focusedId(login));
        press(login, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(login::isFinishing);

        LoadXtreamActivity loader = start(LoadXtreamActivity.class, next(login));
        waitFor(() -> "Continuar".contentEquals(((TextView) loader.findViewById(R.id.btn_continue)).getText()));
        loader.findViewById(R.id.btn_continue).requestFocus();
        press(loader, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(loader::isFinishing);
        Intent toHome = next(loader);
        assertOpened(HomeActivity.class, toHome);
        return start(HomeActivity.class, toHome);
    }
}
