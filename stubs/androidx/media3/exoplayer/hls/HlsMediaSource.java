// Stands in for media3-exoplayer-hls (HLS), which the registry does not serve: a media source for an HLS
// media playlist. When prepared (on the player's thread) it fetches the playlist through the given
// DataSource.Factory, then plays its segments, in order, with progressive sources joined in a
// ConcatenatingMediaSource2 (each segment's #EXTINF length stands for it until its own is known). Only
// media playlists are read (segment lines and #EXTINF): no variant selection, encryption or live
// reload. A failed fetch is reported as the source's error.
package androidx.media3.exoplayer.hls;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.UriUtil;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.source.CompositeMediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.Allocator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class HlsMediaSource extends CompositeMediaSource<Void> {

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem, dataSourceFactory);
        }
    }

    private final MediaItem mediaItem;
    private final DataSource.Factory dataSourceFactory;
    @Nullable private MediaSource segments;
    @Nullable private IOException playlistError;

    private HlsMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
        super.prepareSourceInternal(mediaTransferListener);
        Uri playlistUri = mediaItem.localConfiguration.uri;
        DataSource dataSource = dataSourceFactory.createDataSource();
        String playlist;
        try {
            dataSource.open(new DataSpec(playlistUri));
            playlist = new String(DataSourceUtil.readToEnd(dataSource), StandardCharsets.UTF_8);
        } catch (IOException e) {
            playlistError = e;
            return;
        } finally {
            DataSourceUtil.closeQuietly(dataSource);
        }
        ProgressiveMediaSource.Factory progressive = new ProgressiveMediaSource.Factory(dataSourceFactory);
        ConcatenatingMediaSource2.Builder builder = new ConcatenatingMediaSource2.Builder().setMediaItem(mediaItem);
        int count = 0;
        long durationMs = 0;
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                // "#EXTINF:<seconds>,<title>": the segment's length until its own is known
                durationMs = (long) (Double.parseDouble(line.substring(8).split(",")[0]) * 1000);
            }
            if (line.isEmpty() || line.startsWith("#")) continue;
            builder.add(progressive.createMediaSource(MediaItem.fromUri(UriUtil.resolveToUri(playlistUri.toString(), line))), durationMs);
            count++;
        }
        if (count == 0) {
            playlistError = new IOException("HLS playlist without segments: " + playlistUri);
            return;
        }
        segments = builder.build();
        prepareChildSource(null, segments);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        if (playlistError != null) throw playlistError;
        super.maybeThrowSourceInfoRefreshError();
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource mediaSource, Timeline timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return segments.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        segments.releasePeriod(mediaPeriod);
    }

    @Override
    protected void releaseSourceInternal() {
        super.releaseSourceInternal();
        segments = null;
        playlistError = null;
    }
}
