package com.torvotra.netplay;

import android.view.View;
import android.widget.Toast;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.l_2;
import androidx.media3.common.text.CueGroup;

import com.torvotra.netplay.utils.Utils;

import java.util.List;

/**
 * Player listener for the activity's player. It toggles the loading view by playback state,
 * retries after errors, and switches the picture-in-picture action when play state flips. Every
 * other callback only forwards to l_2.
 */
class PlayerActivity$21 implements Player.Listener {
    final PlayerActivity this$0;

    public PlayerActivity$21(PlayerActivity playerActivity) {
        this.this$0 = playerActivity;
    }

    /**
     * Static entry that reaches the private retry step from outside this class.
     */
    public static void handlePlayerError(PlayerActivity$21 listener) {
        listener._lambda$onPlayerError$0();
    }

    // Retries playback up to three times, then hides the loading view and resets the counter
    private void _lambda$onPlayerError$0() {
        // Once the activity is finishing or destroyed, this does nothing. No toast is shown and no
        // retry is posted.
        if (!this$0.isFinishing() && !this$0.isDestroyed()) {
            // The count is checked before it is raised. Counts 0, 1 and 2 retry, with toasts
            // reading 1/3, 2/3 and 3/3. The next error after that shows the failure message.
            if (PlayerActivity.getRetryCount(this$0) < 3) {
                PlayerActivity playerActivity = this$0;
                PlayerActivity.setRetryCount(playerActivity, PlayerActivity.getRetryCount(playerActivity) + 1);
                Toast.makeText(this$0.context,
                        "Erro na reprodu\u00e7\u00e3o. Tentando novamente (" + PlayerActivity.getRetryCount(this$0) + "/3)",
                        Toast.LENGTH_SHORT).show();
                // The retry runs 5000 ms later. Reaching STATE_READY removes this callback, so a
                // stream that recovers within the delay is not retried.
                PlayerActivity.getRetryHandler(this$0).postDelayed(PlayerActivity.getRetryRunnable(this$0), 5000L);
                return;
            }
            PlayerActivity.getLoadingView(this$0).setVisibility(View.GONE);
            Toast.makeText(this$0.context, "Falha na reprodu\u00e7\u00e3o ap\u00f3s 3 tentativas", Toast.LENGTH_SHORT).show();
            // Back to zero so that a later error starts a new cycle of three attempts.
            PlayerActivity.setRetryCount(this$0, 0);
        }
    }

    @Override public final void onAudioAttributesChanged(AudioAttributes audioAttributes) { l_2.a(this, audioAttributes); }
    @Override public final void onAudioSessionIdChanged(int i) { l_2.b(this, i); }
    @Override public final void onAvailableCommandsChanged(Player.Commands commands) { l_2.c(this, commands); }
    @Override public final void onCues(CueGroup cues) { l_2.d(this, cues); }
    @Override public final void onDeviceInfoChanged(DeviceInfo deviceInfo) { l_2.f(this, deviceInfo); }
    @Override public final void onDeviceVolumeChanged(int i, boolean z) { l_2.g(this, i, z); }
    @Override public final void onEvents(Player player, Player.Events events) { l_2.h(this, player, events); }
    @Override public final void onIsLoadingChanged(boolean z) { l_2.i(this, z); }

    @Override
    public void onIsPlayingChanged(boolean z) {
        // PiP actions are only updated where picture-in-picture is supported.
        if (Utils.isPiPSupported(this$0)) {
            // While playing, the PiP action offers pause. Otherwise it offers play.
            if (z) {
                this$0.updatePictureInPictureActions(R.drawable.ic_pause_black_24dp,
                        R.string.exo_controls_pause_description, 2, 2);
            } else {
                this$0.updatePictureInPictureActions(R.drawable.ic_play_arrow_black_24dp,
                        R.string.exo_controls_play_description, 1, 1);
            }
        }
        // l_2 still receives the event after the PiP update.
        l_2.j(this, z);
    }

    @Override public final void onLoadingChanged(boolean z) { l_2.k(this, z); }
    @Override public final void onMaxSeekToPreviousPositionChanged(long j) { l_2.l(this, j); }
    @Override public final void onMediaItemTransition(MediaItem mediaItem, int i) { l_2.m(this, mediaItem, i); }
    @Override public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) { l_2.n(this, mediaMetadata); }
    @Override public final void onMetadata(Metadata metadata) { l_2.o(this, metadata); }
    @Override public final void onPlayWhenReadyChanged(boolean z, int i) { l_2.p(this, z, i); }
    @Override public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { l_2.q(this, playbackParameters); }

    @Override
    public void onPlaybackStateChanged(int i) {
        // Buffering shows the loading view. States other than buffering and ready leave it as it
        // is.
        if (i == Player.STATE_BUFFERING) {
            PlayerActivity.getLoadingView(this$0).setVisibility(View.VISIBLE);
        }
        if (i == Player.STATE_READY) {
            PlayerActivity.getLoadingView(this$0).setVisibility(View.GONE);
            // Reaching ready counts as success. The retry budget is reset and any queued retry is
            // cancelled.
            PlayerActivity.setRetryCount(this$0, 0);
            PlayerActivity.getRetryHandler(this$0).removeCallbacks(PlayerActivity.getRetryRunnable(this$0));
        }
        l_2.r(this, i);
    }

    @Override public final void onPlaybackSuppressionReasonChanged(int i) { l_2.s(this, i); }

    @Override
    public void onPlayerError(PlaybackException playbackException) {
        // The retry step shows toasts and changes views, so it is run on the UI thread. This
        // callback does not forward to l_2.
        this$0.runOnUiThread(new PlayerListenerRunnable(this, 0));
    }

    @Override public final void onPlayerErrorChanged(PlaybackException playbackException) { l_2.u(this, playbackException); }
    @Override public final void onPlayerStateChanged(boolean z, int i) { l_2.v(this, z, i); }
    @Override public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) { l_2.w(this, mediaMetadata); }
    @Override public final void onPositionDiscontinuity(int i) { l_2.x(this, i); }
    @Override public final void onRenderedFirstFrame() { l_2.z(this); }
    @Override public final void onRepeatModeChanged(int i) { l_2.A(this, i); }
    @Override public final void onSeekBackIncrementChanged(long j) { l_2.B(this, j); }
    @Override public final void onSeekForwardIncrementChanged(long j) { l_2.C(this, j); }
    @Override public final void onShuffleModeEnabledChanged(boolean z) { l_2.D(this, z); }
    @Override public final void onSkipSilenceEnabledChanged(boolean z) { l_2.E(this, z); }
    @Override public final void onSurfaceSizeChanged(int i, int i2) { l_2.F(this, i, i2); }
    @Override public final void onTimelineChanged(Timeline timeline, int i) { l_2.G(this, timeline, i); }
    @Override public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) { l_2.H(this, trackSelectionParameters); }
    @Override public final void onTracksChanged(Tracks tracks) { l_2.I(this, tracks); }
    @Override public final void onVideoSizeChanged(VideoSize videoSize) { l_2.J(this, videoSize); }
    @Override public final void onVolumeChanged(float f) { l_2.K(this, f); }
    @Override public final void onCues(List list) { l_2.e(this, list); }
    @Override public final void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) { l_2.y(this, positionInfo, positionInfo2, i); }
}
