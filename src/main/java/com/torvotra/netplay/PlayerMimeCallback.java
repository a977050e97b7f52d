/*
 * Finishes starting a stream on PlayerActivity once the MIME type check returns. A null type falls
 * back to PlayerActivity.detectMimeType on the stream URL. The work then moves to the UI thread
 * through DispatchRunnable case 1, which calls startPlayback and so reaches loadStream. The stream
 * URL is captured at construction, so a result that arrives after a channel change can be dropped.
 */
package com.torvotra.netplay;

import android.net.Uri;

import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;

import com.torvotra.netplay.utils.MimeTypeChecker;

class PlayerMimeCallback implements MimeTypeChecker.MimeTypeCallback {
    final PlayerActivity activity;
    final OkHttpDataSource.Factory dataSourceFactory;
    /** The stream this check was started for. */
    final String streamUrl;

    public PlayerMimeCallback(PlayerActivity playerActivity, OkHttpDataSource.Factory factory) {
        this.activity = playerActivity;
        this.dataSourceFactory = factory;
        // Read at construction, not when the callback fires, so loadStream can tell whether the
        // activity has since moved to another stream.
        this.streamUrl = PlayerActivity.getStreamUrl(playerActivity);
    }

    public static void startPlayback(PlayerMimeCallback callback, OkHttpDataSource.Factory factory, String str) {
        callback.loadStream(factory, str);
    }

    @Override
    public void onMimeTypeChecked(String str) {
        if (str == null) {
            str = PlayerActivity.detectMimeType(activity, Uri.parse(PlayerActivity.getStreamUrl(activity)));
        }
        activity.runOnUiThread(new DispatchRunnable(this, dataSourceFactory, str, 1));
    }

    private void loadStream(OkHttpDataSource.Factory factory, String str) {
        ExoPlayer exoPlayer = activity.exoPlayer;
        // The player may be released, or another channel started, before this runs. In that case
        // no source is set and nothing is prepared.
        if (exoPlayer != null && streamUrl.equals(PlayerActivity.getStreamUrl(activity))) {
            exoPlayer.setMediaSource(PlayerActivity.createMediaSource(activity, Uri.parse(PlayerActivity.getStreamUrl(activity)), factory, str));
            activity.exoPlayer.prepare();
        }
    }
}
