// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.upstream), which no registry serves: opens
// a media URI for playback, sending the given User-Agent with every HTTP request.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

public final class DefaultDataSourceFactory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    /** Stand-in plumbing: makes the URI the data source of the player that plays it. */
    public void open(MediaPlayer player, Uri uri) throws IOException {
        player.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
    }
}
