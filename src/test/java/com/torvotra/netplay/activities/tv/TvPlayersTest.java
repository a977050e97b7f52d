/*
 * Checks the TV live and VOD players with remote keys, after logging in through PlayerFixture
 * instead of the home screen. Each test queues the player's intent with Utils.initializePlayer and
 * starts the activity from the app's next started intent. waitForAppRequest then confirms which
 * stream path the player asked for, under the demo account's user and password. The @Before step
 * marks the app as a TV in its preferences and turns touch mode off, so both are set before any
 * player starts.
 */
package com.torvotra.netplay.activities.tv;

import static com.torvotra.netplay.PlayerFixture.waitForAppRequest;
import static com.torvotra.netplay.TestPanel.waitFor;
import static com.torvotra.netplay.activities.tv.TvRemote.idle;
import static com.torvotra.netplay.activities.tv.TvRemote.press;
import static com.torvotra.netplay.activities.tv.TvRemote.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.PlayerFixture;
import com.torvotra.netplay.R;
import com.torvotra.netplay.TestPanel;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The TV players, driven with the remote's keys. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = TvRemote.TV)
public class TvPlayersTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    /**
     * The application logged in by logIn, shared with each test.
     */
    private NetPlayApp app;

    @Before
    public void logIn() {
        app = panel.app();
        PlayerFixture.logIn(app, panel);
        // The "is_tv" flag goes in the same "netplay" preferences the tests read elsewhere.
        app.getSharedPreferences("netplay", 0).edit().putBoolean("is_tv", true).apply();
        // a TV has no touch screen: the views take the focus the remote moves
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @Test
    public void okOpensTheChannelsAndTheRemoteZapsToTheNextOne() {
        // The live channel 1001 is passed with the ids "1001" and "1", and the player intent it
        // queues is taken from the app's shadow next.
        Utils.initializePlayer(app, "live", PlayerFixture.channel("1001", "Jornal 24h", "1", ""), null, null, "1001", null, 0, "1");
        // start also gives the window focus, which the key dispatch in TvRemote needs.
        PlayerActivityTV player = start(PlayerActivityTV.class, shadowOf(app).getNextStartedActivity());
        waitForAppRequest(panel, "/live/demo/demo123/1001.m3u8");
        RecyclerView channels = player.findViewById(R.id.rv_canais);
        // The channel list fills in after the start, so the test waits until the adapter holds
        // both channels.
        waitFor(() -> channels.getAdapter().getItemCount() == 2);
        View overlay = player.findViewById(R.id.container_channels);

        // OK on the playing video opens the channel overlay with the first channel focused.
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(channels.getChildAt(0).isFocused());
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(channels.getChildAt(1).isFocused());
        // OK on the second channel switches the stream to 1002 and closes the overlay.
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // the adapter's parental check (no lock) lets the channel through
        waitForAppRequest(panel, "/live/demo/demo123/1002.m3u8");
        assertEquals(View.GONE, overlay.getVisibility());

        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // LEFT to the category rail: the focused category keeps the focus while the rail rebinds
        RecyclerView categories = player.findViewById(R.id.rv_categories_landscape);
        // LEFT moves from the channels to the category rail; idle lets the rail rebind before its
        // focus is checked.
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        idle();
        assertTrue(categories.getChildAt(0).isFocused());
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        idle();
        assertTrue(categories.getChildAt(1).isFocused());
        // BACK closes the overlay instead of leaving the player.
        press(player, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /**
     * Picks the next episode from the player's menu with the remote, then pauses the screen and
     * checks the history it writes.
     */
    @Test
    public void remotePicksAnEpisodeFromTheMenuAndLeavingSavesTheProgress() {
        Utils.initializePlayer(app, "series", null, null, PlayerFixture.series(), "30021", PlayerFixture.episodes(), 0, null);
        // The controller is kept so the test can call pause at the end, which is what writes the
        // history checked below.
        ActivityController<VodPlayerActivityTV> controller = Robolectric.buildActivity(VodPlayerActivityTV.class, shadowOf(app).getNextStartedActivity()).setup().windowFocusChanged(true);
        VodPlayerActivityTV player = controller.get();
        PlayerView playerView = player.findViewById(R.id.PlayerView);
        playerView.getPlayer().pause(); // the 2 s sample episode would end (and move on) while the keys come
        waitForAppRequest(panel, "/series/demo/demo123/30021.m3u8");
        // The controls have to be on screen for the D-pad to move between them.
        playerView.showController();

        press(player, KeyEvent.KEYCODE_DPAD_DOWN); // from the time bar to the buttons
        assertTrue(player.findViewById(R.id.btn_playpause).isFocused());
        // Three RIGHTs from play/pause reach the episodes button.
        for (int i = 0; i < 3; i++) press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(player.findViewById(R.id.btn_open_episodes).isFocused());
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView episodes = player.findViewById(R.id.rv_episodes);
        assertEquals(View.VISIBLE, player.findViewById(R.id.container_episodes).getVisibility());
        assertTrue(episodes.getChildAt(0).isFocused()); // the episode that plays
        // DOWN then OK picks the second episode, 30022.
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        waitForAppRequest(panel, "/series/demo/demo123/30022.m3u8");
        assertEquals(View.GONE, player.findViewById(R.id.container_episodes).getVisibility());
        // the episode left behind keeps its progress
        assertTrue(app.getSharedPreferences("netplay", 0).contains("ep_30021"));

        // Waits until the player knows the new episode's duration before pausing the screen.
        waitFor(() -> playerView.getPlayer().getDuration() != C.TIME_UNSET);
        controller.pause();
        // The single history item is the episode now playing, with its series id 3001, not the
        // episode left behind.
        HistoryItem item = Utils.getHistoryPlays(app).get(0);
        assertEquals("30022", item.getContent_id());
        assertEquals("series", item.getContent_type());
        assertEquals("3001", item.getSeries_id());
        assertEquals(1, Utils.getHistoryPlays(app).size());
    }
}
