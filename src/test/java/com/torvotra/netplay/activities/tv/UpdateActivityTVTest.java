/*
 * Drives the TV update screen end to end against a local HTTP server. Update info saved through
 * PrefsHelper points the download at that server. An OK press on the focused download button
 * fetches the file into the cache directory, and the test then checks the progress bar, the saved
 * bytes and the installer intent. A second press after install permission is granted must start
 * the installer again with the same content URI. The server is created inside the test and stopped
 * after it, so stopServer relies on the test having assigned it.
 */
package com.torvotra.netplay.activities.tv;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.ScreenSupport.address;
import static com.torvotra.netplay.activities.ScreenSupport.apkServer;
import static com.torvotra.netplay.activities.ScreenSupport.forgetFileProviderFolders;
import static com.torvotra.netplay.activities.ScreenSupport.press;
import static com.torvotra.netplay.activities.ScreenSupport.useRemote;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mackhartley.roundedprogressbar.RoundedProgressBar;
import com.sun.net.httpserver.HttpServer;
import com.torvotra.netplay.R;
import com.torvotra.netplay.utils.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** OK on the focused button downloads the update and opens the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "television")
public class UpdateActivityTVTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void okDownloadsTheUpdateThenFocusesInstallAndOpensTheInstaller() throws Exception {
        // 128 KiB of one repeated byte, so the cached copy can be compared with the served body
        // byte for byte.
        byte[] apk = new byte[128 * 1024];
        Arrays.fill(apk, (byte) 42);
        server = apkServer(apk);
        forgetFileProviderFolders();
        PrefsHelper.saveUpdateInfo(app, "{\"latestVersionCode\":15,\"latestVersionInfo\":\"Versão 2.4\",\"releaseNotes\":[\"Novo player\"],"
                + "\"url\":\"" + address(server, "/update.apk") + "\",\"codeDownloader\":\"Downloader 123456\"}");
        useRemote();
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertEquals("Downloader 123456", ((TextView) screen.findViewById(R.id.tv_code_downloader)).getText().toString());
        assertEquals("Novo player", ((TextView) screen.findViewById(R.id.tv_changelog)).getText().toString());
        View download = screen.findViewById(R.id.action_download);
        download.requestFocus();

        press(screen, download, KEYCODE_DPAD_CENTER);
        // Focus moving to the install button is the signal that the download finished, and the
        // progress bar must then read exactly 100.
        waitFor(() -> screen.findViewById(R.id.action_install).isFocused());
        assertEquals(View.INVISIBLE, download.getVisibility());
        assertEquals(100.0, ((RoundedProgressBar) screen.findViewById(R.id.roundedProgressBar)).getProgressPercentage(), 0.0);

        // Takes the first .apk in the cache directory; the byte comparison below shows it is the
        // downloaded file.
        File saved = screen.getCacheDir().listFiles((dir, name) -> name.endsWith(".apk"))[0];
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.torvotra.netplay.fileprovider/cache/" + saved.getName(), install.getDataString());

        // With install permission granted, the same press must start an activity whose data equals
        // the first installer intent's URI.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        press(screen, download, KEYCODE_DPAD_CENTER);
        assertEquals(install.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }
}
