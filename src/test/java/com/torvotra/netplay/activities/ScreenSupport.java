package com.torvotra.netplay.activities;

import static com.torvotra.netplay.TestPanel.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.torvotra.netplay.R;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** What the settings, parental and update screen tests share: waiting, rows, dialogs, keys. */
public final class ScreenSupport {
    private ScreenSupport() {
    }

    /** Waits until the list shows this many rows and returns row {@code position}. */
    public static View row(RecyclerView list, int rows, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list.getChildAt(position);
    }

    /** Whether the row's padlock has the "locked" tint (yellow) or the white one; null before either. */
    public static Boolean shownLocked(View row) {
        ImageView icon = row.findViewById(R.id.icon_parental);
        if (new PorterDuffColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_ATOP).equals(icon.getColorFilter())) return true;
        if (new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP).equals(icon.getColorFilter())) return false;
        return null;
    }

    /** The drawable of a server row's status dot, 0 before it has one. */
    public static int statusDot(View row) {
        ImageView dot = row.findViewById(R.id.imgStatus);
        return dot.getDrawable() == null ? 0 : shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    public static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The user chose the fingerprint, and the device has a strong sensor ready. */
    public static void fingerprintOn(Context context) {
        context.getSharedPreferences("netplay", Context.MODE_PRIVATE).edit().putBoolean("use_fingerprint", true).apply();
        ShadowBiometricManager sensor = Shadow.extract(context.getSystemService(android.hardware.biometrics.BiometricManager.class));
        sensor.setCanAuthenticate(true);
    }

    private static BiometricPrompt.AuthenticationCallback lastPrompt;

    /**
     * On the next fingerprint prompt that {@code activity} shows: two fingers the sensor rejects,
     * then "Digitar PIN". Returns how many dialogs opened meanwhile.
     */
    @SuppressWarnings("unchecked")
    public static int rejectTwiceThenAskForThePin(FragmentActivity activity) throws ReflectiveOperationException {
        Class<? extends ViewModel> model = (Class<? extends ViewModel>) Class.forName("androidx.biometric.BiometricViewModel");
        java.lang.reflect.Method client = model.getDeclaredMethod("getClientCallback");
        client.setAccessible(true);
        ViewModel shown = new ViewModelProvider(activity).get(model);
        BiometricPrompt.AuthenticationCallback[] prompt = new BiometricPrompt.AuthenticationCallback[1];
        waitFor(() -> {
            try {
                prompt[0] = (BiometricPrompt.AuthenticationCallback) client.invoke(shown);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // until a prompt is shown, the library holds a callback of its own
            return prompt[0] != lastPrompt && !prompt[0].getClass().getName().startsWith("androidx.biometric.");
        });
        lastPrompt = prompt[0];
        int before = ShadowDialog.getShownDialogs().size();
        prompt[0].onAuthenticationFailed();
        prompt[0].onAuthenticationFailed();
        prompt[0].onAuthenticationError(BiometricPrompt.ERROR_NEGATIVE_BUTTON, "Digitar PIN");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().size() - before;
    }

    /** A TV has no touch screen: views take the remote's focus from the start. */
    public static void useRemote() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /**
     * Presses and releases a key of the remote on a screen or dialog. An arrow that no view uses
     * moves the focus, as the system does.
     */
    public static void press(Window.Callback window, View anyView, int keyCode) {
        useRemote();
        boolean used = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : 0;
        if (!used && direction != 0) {
            View focused = anyView.getRootView().findFocus();
            View next = focused == null ? null : focused.focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tiny web server on this machine that hands out {@code body} at {@code /update.apk} in
     * eight slow parts (so a download shows progress); any other path answers 404.
     */
    public static HttpServer apkServer(byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/update.apk")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                int part = body.length / 8;
                for (int i = 0; i < body.length; i += part) {
                    out.write(body, i, Math.min(part, body.length - i));
                    out.flush();
                    Thread.sleep(60);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        return server;
    }

    /**
     * FileProvider keeps the folders of an authority in a static cache, which Robolectric carries
     * from one test into the next while each test gets a new data folder: forgets them.
     */
    public static void forgetFileProviderFolders() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String address(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
