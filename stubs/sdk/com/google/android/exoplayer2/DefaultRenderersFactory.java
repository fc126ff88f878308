// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: passed to the
// SimpleExoPlayer constructor. The stand-in player renders through Android's MediaPlayer, which
// picks its own decoders, so this holds nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
