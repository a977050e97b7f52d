/*
 * Robolectric tests for UpdateActivity, with the APK served by a local HTTP server that apkServer
 * starts before each test and that is stopped after it. open() saves update info whose url points
 * at a path on that server, then builds the screen, which shows the version text and notes from
 * it. One test checks progress during the download, the saved file in the cache, the install
 * intent and the unknown-sources permission step. The other asks for a missing path and checks the
 * retry state and the "open elsewhere" intent.
 */
package com.torvotra.netplay.activities.mobile;

import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.ScreenSupport.address;
import static com.torvotra.netplay.activities.ScreenSupport.apkServer;
import static com.torvotra.netplay.activities.ScreenSupport.forgetFileProviderFolders;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.mackhartley.roundedprogressbar.RoundedProgressBar;
import com.sun.net.httpserver.HttpServer;
import com.torvotra.netplay.R;
import com.torvotra.netplay.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The update screen downloads the APK with progress and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * 256 * 1024 = 262144 bytes. The saved file is compared with it byte for byte.
     */
    private final byte[] apk = new byte[256 * 1024];
    private HttpServer server;

    @Before
    public void serveTheUpdate() throws Exception {
        // A fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(apk);
        server = apkServer(apk);
        forgetFileProviderFolders();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private UpdateActivity open(String path) {
        // The update info gives version 15, its label, two release notes (the first padded with
        // spaces) and the download URL on the local server.
        PrefsHelper.saveUpdateInfo(app, "{\"latestVersionCode\":15,\"latestVersionInfo\":\"Versão 2.4\","
                + "\"releaseNotes\":[\" Guia mais rápida \",\"Correções\"],\"url\":\"" + address(server, path) + "\"}");
        return Robolectric.buildActivity(UpdateActivity.class).setup().get();
    }

    @Test
    public void downloadShowsProgressSavesTheApkInTheCacheAndAsksToInstallIt() throws Exception {
        UpdateActivity screen = open("/update.apk");
        assertEquals("Versão 2.4", ((TextView) screen.findViewById(R.id.tv_update_info)).getText().toString());
        // Each note is trimmed and the notes are joined with the platform line separator, so "
        // Guia mais rápida " is shown without its spaces.
        assertEquals("Guia mais rápida" + System.lineSeparator() + "Correções",
                ((TextView) screen.findViewById(R.id.tv_changelog)).getText().toString());

        MaterialButton download = screen.findViewById(R.id.action_download);
        RoundedProgressBar bar = screen.findViewById(R.id.roundedProgressBar);
        download.performClick();
        // The download button is disabled as soon as the download starts.
        assertFalse(download.isEnabled());
        List<Double> progress = new ArrayList<>();
        // Each poll records the bar's percentage until the install button appears. At least one
        // recorded value must lie strictly between 0 and 100, and the final value must be exactly
        // 100.
        waitFor(() -> {
            progress.add(bar.getProgressPercentage());
            return screen.findViewById(R.id.action_install).getVisibility() == View.VISIBLE;
        });
        assertTrue("a part-way value is shown", progress.stream().anyMatch(p -> p > 0 && p < 100));
        assertEquals(100.0, bar.getProgressPercentage(), 0.0);

        // Only files named NetPlay_Oficial_*.apk are counted, and there must be exactly one.
        File[] saved = screen.getCacheDir().listFiles((dir, name) -> name.startsWith("NetPlay_Oficial_") && name.endsWith(".apk"));
        assertEquals(1, saved.length);
        assertArrayEquals(apk, Files.readAllBytes(saved[0].toPath()));

        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI from the fileprovider authority under its "cache"
        // path, plus read permission, rather than a file path.
        assertEquals(Uri.parse("content://com.torvotra.netplay.fileprovider/cache/" + saved[0].getName()), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Install again: first the system's "unknown apps" permission, then the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        screen.findViewById(R.id.action_install).performClick();
        Intent permission = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, permission.getAction());
        assertEquals("package:com.torvotra.netplay", permission.getDataString());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(screen).receiveResult(permission, Activity.RESULT_OK, null);
        assertEquals(install.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void failedDownloadOffersARetryAndTheAddressCanBeOpenedElsewhere() {
        // The server has nothing at /missing.apk, so the download fails.
        UpdateActivity screen = open("/missing.apk");
        MaterialButton download = screen.findViewById(R.id.action_download);
        download.performClick();
        // After the failure the button is enabled again as "Tentar Novamente", a toast starting
        // "Erro no download" is shown, and install stays invisible.
        waitFor(() -> download.isEnabled());
        assertEquals("Tentar Novamente", download.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Erro no download"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.action_install).getVisibility());

        // action_open hands the same URL to ACTION_VIEW, so the APK can still be fetched by
        // another app.
        screen.findViewById(R.id.action_open).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(address(server, "/missing.apk"), browser.getDataString());
    }
}
