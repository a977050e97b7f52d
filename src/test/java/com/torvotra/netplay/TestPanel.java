package com.torvotra.netplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvotra.netplay.utils.Utils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import panel.PanelServer;

/**
 * JUnit rule: starts the panel stand-in on a free port (sample catalogue unless another is given)
 * and points Remote Config at its /remote-config.json; stops it, clears the setting and forgets the
 * Remote Config instance, the local broadcast receivers and the databases after the test. The app
 * reads the setting in its onCreate, so a test class using this rule is annotated
 * {@code @LazyApplication(LazyLoad.ON)} and takes the app from {@link #app()} (in the test or in
 * {@code @Before}), after the rule started.
 */
public class TestPanel extends ExternalResource {
    public static final Path SAMPLE = Paths.get("stubs/panel/catalogue.json");

    private final Path catalogue;
    private final boolean remoteConfig;
    private PanelServer server;

    public TestPanel() {
        this(SAMPLE, true);
    }

    /** remoteConfig false: the app gets no Remote Config address (offline, defaults only). */
    public TestPanel(Path catalogue, boolean remoteConfig) {
        this.catalogue = catalogue;
        this.remoteConfig = remoteConfig;
    }

    @Override
    protected void before() throws Throwable {
        server = PanelServer.start(0, catalogue);
        if (remoteConfig) {
            System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, server.baseUrl() + "/remote-config.json");
        }
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY);
        try {
            Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // the local broadcast manager outlives the test: its receivers, this test's app among
            // them, would go on answering the next tests' broadcasts
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            // background work of the finished test settles first; a user refresh still queued on
            // Utils' executor would reopen the database in this test's folder later
            Thread.sleep(100);
            Field refresh = Utils.class.getDeclaredField("executor");
            refresh.setAccessible(true);
            ((ExecutorService) refresh.get(null)).submit(() -> { }).get();
        } catch (ReflectiveOperationException | InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        TestDatabases.reset();
    }

    /** Creates the app (NetPlayApp.onCreate) now that Remote Config can reach the panel. */
    public NetPlayApp app() {
        return (NetPlayApp) RuntimeEnvironment.getApplication();
    }

    public PanelServer server() {
        return server;
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    /**
     * Runs the main looper in steps of 50 ms (bounded: the app reposts a 200 ms task forever) and
     * lets background threads work, until the condition holds; fails after 1000 steps (20 s of sleeping).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            if (step == 1000) {
                throw new AssertionError("condition not met within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
