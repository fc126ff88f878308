// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.source), which no registry serves: a
// single media file at a URI, opened through a DefaultDataSourceFactory.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

public final class ProgressiveMediaSource implements MediaSource {
    private final DefaultDataSourceFactory dataSourceFactory;
    private final Uri uri;

    private ProgressiveMediaSource(DefaultDataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public void prepareSource(MediaPlayer player) throws IOException {
        dataSourceFactory.open(player, uri);
    }

    public static final class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
            // The extractors factory is dropped here, unlike ExoPlayer, which reads the media with
            // the extractors it makes.
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(dataSourceFactory, uri);
        }
    }
}
