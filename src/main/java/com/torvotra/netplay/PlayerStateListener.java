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
import androidx.media3.common.text.CueGroup;

import com.torvotra.netplay.utils.Utils;

import java.util.List;

/**
 * Player listener for the activity's player. It toggles the loading view by playback state,
 * retries after errors, and switches the picture-in-picture action when play state flips. Every
 * other callback keeps Player.Listener's empty default.
 */
class PlayerStateListener implements Player.Listener {
    final PlayerActivity activity;

    public PlayerStateListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    /**
     * Static entry that reaches the private retry step from outside this class.
     */
    public static void handlePlayerError(PlayerStateListener listener) {
        listener.retryOrGiveUp();
    }

    // Retries playback up to three times, then hides the loading view and resets the counter
    private void retryOrGiveUp() {
        // Once the activity is finishing or destroyed, this does nothing. No toast is shown and no
        // retry is posted.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // The count is checked before it is raised. Counts 0, 1 and 2 retry, with toasts
            // reading 1/3, 2/3 and 3/3. The next error after that shows the failure message.
            if (PlayerActivity.getRetryCount(activity) < 3) {
                PlayerActivity.setRetryCount(activity, PlayerActivity.getRetryCount(activity) + 1);
                Toast.makeText(activity.context,
                        "Erro na reprodu\u00e7\u00e3o. Tentando novamente (" + PlayerActivity.getRetryCount(activity) + "/3)",
                        Toast.LENGTH_SHORT).show();
                // The retry runs 5000 ms later. Reaching STATE_READY removes this callback, so a
                // stream that recovers within the delay is not retried.
                PlayerActivity.getRetryHandler(activity).postDelayed(PlayerActivity.getRetryRunnable(activity), 5000L);
                return;
            }
            PlayerActivity.getLoadingView(activity).setVisibility(View.GONE);
            Toast.makeText(activity.context, "Falha na reprodu\u00e7\u00e3o ap\u00f3s 3 tentativas", Toast.LENGTH_SHORT).show();
            // Back to zero so that a later error starts a new cycle of three attempts.
            PlayerActivity.setRetryCount(activity, 0);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean z) {
        // PiP actions are only updated where picture-in-picture is supported.
        if (Utils.isPiPSupported(activity)) {
            // While playing, the PiP action offers pause. Otherwise it offers play.
            if (z) {
                activity.updatePictureInPictureActions(R.drawable.ic_pause_black_24dp,
                        R.string.exo_controls_pause_description, 2, 2);
            } else {
                activity.updatePictureInPictureActions(R.drawable.ic_play_arrow_black_24dp,
                        R.string.exo_controls_play_description, 1, 1);
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int i) {
        // Buffering shows the loading view. States other than buffering and ready leave it as it
        // is.
        if (i == Player.STATE_BUFFERING) {
            PlayerActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
        }
        if (i == Player.STATE_READY) {
            PlayerActivity.getLoadingView(activity).setVisibility(View.GONE);
            // Reaching ready counts as success. The retry budget is reset and any queued retry is
            // cancelled.
            PlayerActivity.setRetryCount(activity, 0);
            PlayerActivity.getRetryHandler(activity).removeCallbacks(PlayerActivity.getRetryRunnable(activity));
        }
    }

    @Override
    public void onPlayerError(PlaybackException playbackException) {
        // The retry step shows toasts and changes views, so it is run on the UI thread. This
        // callback is the only error handling.
        activity.runOnUiThread(new ObjectRunnable(this, 0));
    }
}
