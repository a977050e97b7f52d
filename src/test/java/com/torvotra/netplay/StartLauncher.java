package com.torvotra.netplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start command (README), not a test: runs on request only (the normal test run leaves it
 * out). Starts the panel stand-in on the catalogue in "netplay.catalogue" (default the sample)
 * and hands its address to the app as the Remote Config setting; then starts the manifest's
 * launcher activity, runs the main looper in real time, follows each activity the app starts and
 * saves a PNG and the visible text of each screen under target/screens/. Optional settings:
 * "netplay.user" and "netplay.password" are typed into the login screen, "netplay.click" lists
 * view ids (comma-separated) clicked when a screen settles, "netplay.screens" caps the screens.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartLauncher {
    @Rule
    public final TestPanel panel = new TestPanel(Paths.get(System.getProperty("netplay.catalogue", TestPanel.SAMPLE.toString())), true);

    private final File out = new File("target/screens");

    @Test
    public void start() throws Exception {
        NetPlayApp app = panel.app();
        out.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int screens = Integer.getInteger("netplay.screens", 8);
        for (int n = 1; intent != null && n <= screens; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("screen " + n + ": " + type.getName());
            intent = run(activity, Duration.ofSeconds(1));
            if (intent == null) {
                act(activity);
                intent = run(activity, Duration.ofSeconds(8));
            }
            save(activity, String.format("%02d-%s", n, type.getSimpleName()));
        }
    }

    /** Runs the main looper in real time until the activity starts another one or time is up. */
    private static Intent run(Activity activity, Duration time) throws InterruptedException {
        for (long end = System.currentTimeMillis() + time.toMillis(); System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        return null;
    }

    /** Types the login given in the settings and clicks the views listed in "netplay.click". */
    private static void act(Activity activity) {
        String user = System.getProperty("netplay.user");
        if (user != null && activity instanceof LoginActivity) {
            ((EditText) activity.findViewById(R.id.et_username)).setText(user);
            ((EditText) activity.findViewById(R.id.et_password)).setText(System.getProperty("netplay.password", ""));
            activity.findViewById(R.id.btn_login).performClick();
        }
        for (String name : System.getProperty("netplay.click", "").split(",")) {
            int id = name.isEmpty() ? 0 : activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view != null && view.isShown() && view.isEnabled()) {
                view.performClick();
            }
        }
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        Files.write(new File(out, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("saved target/screens/" + name + ".png\n" + text);
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (shown != null && shown.length() > 0) text.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
