/*
 * Runs the phone live and VOD players end to end. Each test logs in through PlayerFixture, has
 * Utils.initializePlayer fire the intent the app would use, and builds the matching activity from
 * that intent. Playback uses streams served by the test panel. Most checks wait for specific
 * requests, player states or view changes. The retry test is the exception: it advances the main
 * looper by hand to time each retry. Static accessors on PlayerActivity, such as getLoadingView,
 * getRetryCount and getStreamUrl, expose state that is not shown on screen.
 */
package com.torvotra.netplay;

import static com.torvotra.netplay.PlayerFixture.waitForAppRequest;
import static com.torvotra.netplay.TestDatabases.offMain;
import static com.torvotra.netplay.TestPanel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.ui.TrackSelectionView;
import androidx.recyclerview.widget.RecyclerView;

import com.chaos.view.PinView;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.epg.models.EpgProgram;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Parental;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.torvotra.netplay.activities.ScreenSupport;

/** The phone players (live, movie/episode) and the track dialog, on the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PlayersTest {
    @Rule
    public final TestPanel panel = new TestPanel();

    private NetPlayApp app;

    @Before
    public void logIn() {
        // Each test starts with the fixture's stored user, categories and channels.
        app = panel.app();
        PlayerFixture.logIn(app, panel);
    }

    /** Starts the player the way the app does (Utils.initializePlayer's intent). */
    private <T extends android.app.Activity> T start(Class<T> type) {
        // Utils.initializePlayer starts its activity from the application, so the intent is taken
        // from the application's shadow and checked to name the expected class before it is used.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private PlayerActivity startLive(String id, String name, String categoryId, String epgId) {
        // Only the channel, its id and its category are set; the VOD, series and episode arguments
        // are null and the start position is 0.
        Utils.initializePlayer(app, "live", PlayerFixture.channel(id, name, categoryId, epgId), null, null, id, null, 0, categoryId);
        return start(PlayerActivity.class);
    }

    private static EpgProgram program(String title, long start, long end) {
        EpgProgram program = new EpgProgram();
        program.setTitle(title);
        program.setStart(start);
        program.setEnd(end);
        return program;
    }

    @Test
    public void liveChannelPlaysItsHlsAddressWithTheAppUserAgentAndShowsListsAndEpg() {
        // Guide entries for the channel's guide id, one running now and one starting in a minute.
        // They are saved to the cache before the player opens.
        long now = System.currentTimeMillis();
        Map<String, List<EpgProgram>> epg = new HashMap<>();
        epg.put("jornal24.br", Arrays.asList(program("Jornal da Manhã", now - 60000, now + 60000), program("Edição Especial", now + 60000, now + 120000)));
        NetPlayApp.getEpgCacheManager(app).saveEpgData(epg);

        PlayerActivity player = startLive("1001", "Jornal 24h", "1", "jornal24.br");
        // format_stream 1 (default): the HLS playlist, then its segment, both with the app's user agent
        waitForAppRequest(panel, "/live/demo/demo123/1001.m3u8");
        waitForAppRequest(panel, "/live/demo/demo123/1001.ts");
        // The loading view is hidden once playback reaches the ready state.
        waitFor(() -> PlayerActivity.getLoadingView(player).getVisibility() == View.GONE);
        assertEquals(Player.STATE_READY, player.exoPlayer.getPlaybackState());

        // The guide lines are filled in asynchronously, so the next programme is awaited before
        // the other labels are read.
        waitFor(() -> "Edição Especial".contentEquals(((TextView) player.findViewById(R.id.program_next_name)).getText()));
        assertEquals("Jornal da Manhã", ((TextView) player.findViewById(R.id.program_name)).getText().toString());
        assertEquals("Jornal 24h", ((TextView) player.findViewById(R.id.stream_title)).getText().toString());
        RecyclerView channels = player.findViewById(R.id.rv_canais_landscape);
        RecyclerView categories = player.findViewById(R.id.rv_categories_landscape);
        // Category 1 has two channels and the fixture stores two categories, so both lists should
        // show two items.
        waitFor(() -> channels.getAdapter().getItemCount() == 2 && categories.getAdapter().getItemCount() == 2);
    }

    @Test
    public void errorsRetryThreeTimesFiveSecondsApartThenShowTheFailure() {
        // An empty guide id gives the channel no guide data.
        PlayerActivity player = startLive("1001", "Jornal 24h", "1", "");
        // the 2 s sample stream plays to its end first, so that only these errors drive the player's listener
        waitFor(() -> player.exoPlayer.getPlaybackState() == Player.STATE_ENDED);
        // A separate PlayerStateListener built on the same activity lets the test feed it errors
        // directly.
        PlayerStateListener listener = new PlayerStateListener(player);
        View loading = PlayerActivity.getLoadingView(player);
        // Each of the first three errors shows a toast with its attempt number. The loading view,
        // hidden by hand, is still hidden at 4.9 s and visible again at 5.1 s, which pins the
        // retry delay between those two times.
        for (int attempt = 1; attempt <= 3; attempt++) {
            listener.onPlayerError(new PlaybackException("falha", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Erro na reprodução. Tentando novamente (" + attempt + "/3)", ShadowToast.getTextOfLatestToast());
            loading.setVisibility(View.GONE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertEquals(View.GONE, loading.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // the retry prepares the stream again behind the loading view
            assertEquals(View.VISIBLE, loading.getVisibility());
        }
        // A fourth error gives up: it shows the failure toast, hides the loading view and resets
        // the count to 0.
        listener.onPlayerError(new PlaybackException("falha", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Falha na reprodução após 3 tentativas", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(0, PlayerActivity.getRetryCount(player));

        // READY counts as success: the count restarts and a queued retry is dropped
        listener.onPlayerError(new PlaybackException("falha", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED));
        shadowOf(Looper.getMainLooper()).idle();
        listener.onPlaybackStateChanged(Player.STATE_READY);
        assertEquals(0, PlayerActivity.getRetryCount(player));
        // Six seconds is past the 5 s delay, so a retry still queued would have shown the loading
        // view again by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void zappingIntoALockedCategoryWaitsForTheRightPin() {
        // Locks category 2, which holds channel 1003, and sets the parental PIN to 1234.
        Parental lock = new Parental();
        lock.setCategory_id("2");
        offMain(() -> AppDatabase.getInstance(app).parentalLivesDao().insert(lock));
        app.getSharedPreferences("netplay", 0).edit().putString("parental_password", "1234").apply();
        PlayerActivity player = startLive("1001", "Jornal 24h", "1", "");
        // The stream address before zapping, used below to show that a wrong PIN changes nothing.
        String before = PlayerActivity.getStreamUrl(player);

        player.findViewById(R.id.btn_open_channels).performClick();
        RecyclerView categories = player.findViewById(R.id.rv_categories_landscape);
        RecyclerView channels = player.findViewById(R.id.rv_canais_landscape);
        // Waits until both lists have laid out their rows, so child views can be clicked and
        // measured.
        waitFor(() -> categories.getChildCount() == 2 && channels.getChildCount() == 2);
        // the rows, inflated without a parent, still leave their names room
        TextView name = channels.getChildAt(0).findViewById(R.id.name);
        assertEquals("Jornal 24h", name.getText().toString());
        assertTrue(name.getWidth() > 0);
        categories.getChildAt(1).performClick(); // Esportes: only "Esporte Total"
        waitFor(() -> channels.getChildCount() == 1);
        channels.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pin = ShadowDialog.getLatestDialog();
        PinView pinView = pin.findViewById(R.id.pinview);
        // A wrong four-digit PIN leaves the dialog open and the stream unchanged.
        pinView.setText("0000");
        assertTrue(pin.isShowing());
        assertEquals(before, PlayerActivity.getStreamUrl(player));

        // The right PIN is acted on once the main looper runs. The player then switches to channel
        // 1003's HLS address and hides its controls.
        pinView.setText("1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(panel.baseUrl() + "/live/demo/demo123/1003.m3u8", PlayerActivity.getStreamUrl(player));
        assertEquals(View.GONE, PlayerActivity.getControlsLayout(player).getVisibility());
        waitForAppRequest(panel, "/live/demo/demo123/1003.m3u8");
    }

    @Test
    public void playerDefaultOneHandsTheStreamToAnotherApp() {
        // player_default set to 1 sends playback to another app instead of the built-in player.
        app.getSharedPreferences("netplay", 0).edit().putInt("player_default", 1).apply();
        Utils.initializePlayer(app, "live", PlayerFixture.channel("1002", "Notícias Agora", "1", ""), null, null, "1002", null, 0, "1");
        // Only create() runs, and that is already enough: the chooser has been started and the
        // activity is finishing.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The started intent is a chooser that wraps the VIEW intent carrying the stream address.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(panel.baseUrl() + "/live/demo/demo123/1002.m3u8", view.getDataString());
        assertTrue(player.isFinishing());
    }

    @Test
    public void trackDialogTurnsTheAudioOff() {
        PlayerActivity player = startLive("1001", "Jornal 24h", "1", "");
        // Waits until the player knows its tracks, so the dialog has an audio list to show.
        waitFor(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY && !player.exoPlayer.getCurrentTracks().isEmpty());
        player.findViewById(R.id.img_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first page of the dialog's pager is the audio track view.
        TrackSelectionView audio = (TrackSelectionView) ((androidx.viewpager.widget.ViewPager) dialog.findViewById(R.id.track_selection_dialog_view_pager)).getChildAt(0);
        audio.getChildAt(0).performClick(); // "Nenhum": the disable row
        dialog.findViewById(R.id.track_selection_dialog_ok_button).performClick();
        // Pressing OK applies the choice, and audio shows up as a disabled track type in the
        // player's parameters.
        assertTrue(player.exoPlayer.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_AUDIO));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void movieResumesAndLeavingSavesItsHistory() {
        Vod vod = new Vod();
        vod.setStream_id("2001");
        vod.setName("A Última Fronteira");
        vod.setStream_icon("poster.png");
        // format_stream 0 makes the movie request its .ts address, while the default of 1 requests
        // the HLS playlist.
        app.getSharedPreferences("netplay", 0).edit().putInt("format_stream", 0).apply();
        // Starts the movie at 500 ms.
        Utils.initializePlayer(app, "movie", null, vod, null, "2001", null, 500, null);
        ActivityController<VodPlayerActivity> controller = Robolectric.buildActivity(VodPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VodPlayerActivity player = controller.get();
        waitForAppRequest(panel, "/movie/demo/demo123/2001.ts");
        // A known duration means the media is prepared, so the position is then checked against
        // the 500 ms resume point.
        waitFor(() -> player.exoPlayer.getDuration() != C.TIME_UNSET);
        assertTrue(player.exoPlayer.getCurrentPosition() >= 500);

        // Pausing the activity records the history entry that is read back below.
        controller.pause();
        HistoryItem item = Utils.getHistoryPlays(app).get(0);
        assertEquals("2001", item.getContent_id());
        assertEquals("movie", item.getContent_type());
        assertEquals("A Última Fronteira", item.getName());
        assertEquals("poster.png", item.getCover());
        assertEquals(player.exoPlayer.getDuration(), item.getMax_duration());
        assertTrue(item.getCurrent_duration() >= 500 && item.getCurrent_duration() <= item.getMax_duration());
    }

    @Test
    public void episodeCountsDownToTheNextAndSavesItsProgress() {
        // Starts episode 30021 with the two-episode season list from the fixture.
        Utils.initializePlayer(app, "series", null, null, PlayerFixture.series(), "30021", PlayerFixture.episodes(), 0, null);
        ActivityController<VodPlayerActivity> controller = Robolectric.buildActivity(VodPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VodPlayerActivity player = controller.get();
        waitForAppRequest(panel, "/series/demo/demo123/30021.m3u8");
        // a 2 s episode is within the last 10 s at once: the countdown to the next one shows
        waitFor(() -> player.findViewById(R.id.ll_count_nextep).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) player.findViewById(R.id.tv_countdown_nextep)).getText().toString().startsWith("Próximo episódio em"));
        // the episode ends: the next one starts and the finished one keeps its progress
        waitForAppRequest(panel, "/series/demo/demo123/30022.m3u8");
        // The finished episode is stored as 100 under its ep_ key.
        assertEquals(100, app.getSharedPreferences("netplay", 0).getInt("ep_30021", 0));
        assertEquals(View.GONE, player.findViewById(R.id.ll_count_nextep).getVisibility());

        // the episode panel plays the chosen episode
        player.findViewById(R.id.btn_open_episodes).performClick();
        RecyclerView list = player.findViewById(R.id.rv_episodes);
        waitFor(() -> list.getChildCount() == 2);
        // Clears earlier requests so that the wait below sees only the request caused by the panel
        // click.
        panel.server().clearRequests();
        list.getChildAt(0).performClick();
        player.exoPlayer.pause(); // stays on this 2 s episode
        waitForAppRequest(panel, "/series/demo/demo123/30021.m3u8");

        waitFor(() -> player.exoPlayer.getDuration() != C.TIME_UNSET);
        // Pausing records the history. It holds one series entry that points at the episode now
        // playing and keeps the season list. The earlier episode does not add a second entry.
        controller.pause();
        HistoryItem item = Utils.getHistoryPlays(app).get(0);
        assertEquals("series", item.getContent_type());
        assertEquals("30021", item.getContent_id());
        assertEquals("3001", item.getSeries_id());
        assertEquals(2, item.getEpisodes().size());
        assertEquals(1, Utils.getHistoryPlays(app).size());
    }

    @Test
    public void aRejectedFingerprintOpensOnePinWhenZappingIntoALockedCategory() throws Exception {
        Parental lock = new Parental();
        lock.setCategory_id("2");
        offMain(() -> AppDatabase.getInstance(app).parentalLivesDao().insert(lock));
        app.getSharedPreferences("netplay", 0).edit().putString("parental_password", "1234").apply();
        // Turns fingerprint unlock on through ScreenSupport before the player opens.
        ScreenSupport.fingerprintOn(app);
        PlayerActivity player = startLive("1001", "Jornal 24h", "1", "");
        player.findViewById(R.id.btn_open_channels).performClick();
        RecyclerView categories = player.findViewById(R.id.rv_categories_landscape);
        RecyclerView channels = player.findViewById(R.id.rv_canais_landscape);
        waitFor(() -> categories.getChildCount() == 2 && channels.getChildCount() == 2);
        categories.getChildAt(1).performClick();
        waitFor(() -> channels.getChildCount() == 1);
        channels.getChildAt(0).performClick();
        // Two rejected fingerprints must lead to exactly one PIN dialog.
        assertEquals(1, ScreenSupport.rejectTwiceThenAskForThePin(player));
    }
}
