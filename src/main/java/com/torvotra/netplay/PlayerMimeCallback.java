package com.torvotra.netplay;

import android.net.Uri;

import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;

import com.torvotra.netplay.utils.MimeTypeChecker;

/**
 * Receives the checked MIME type and loads the stream with it. The media source is built on the UI
 * thread.
 */
class PlayerMimeCallback implements MimeTypeChecker.MimeTypeCallback {
    final PlayerActivity this$0;
    final OkHttpDataSource.Factory val$okHttpDataSourceFactory;

    public PlayerMimeCallback(PlayerActivity playerActivity, OkHttpDataSource.Factory factory) {
        this.this$0 = playerActivity;
        this.val$okHttpDataSourceFactory = factory;
    }

    public static void startPlayback(PlayerMimeCallback callback, OkHttpDataSource.Factory factory, String str) {
        callback._lambda$onMimeTypeChecked$0(factory, str);
    }

    @Override
    public void onMimeTypeChecked(String str) {
        // A null check result falls back to detection from the stream URL.
        if (str == null) {
            str = PlayerActivity.detectMimeType(this$0, Uri.parse(PlayerActivity.getStreamUrl(this$0)));
        }
        // DispatchRunnable case 1 routes back to startPlayback.
        this$0.runOnUiThread(new DispatchRunnable(this, val$okHttpDataSourceFactory, str, 1));
    }

    private void _lambda$onMimeTypeChecked$0(OkHttpDataSource.Factory factory, String str) {
        ExoPlayer exoPlayer = this$0.exoPlayer;
        // The player may be released, or another channel started, before this runs. In that case
        // no source is set and nothing is prepared.
        if (exoPlayer != null && factory == this$0.dataSourceFactory) {
            exoPlayer.setMediaSource(PlayerActivity.createMediaSource(this$0, Uri.parse(PlayerActivity.getStreamUrl(this$0)), factory, str));
            this$0.exoPlayer.prepare();
        }
    }
}
