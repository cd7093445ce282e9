// Stand-in for a class that the original build's shrinker made from media3-exoplayer's preload manager
// and that no real library holds: an entry of the preload queue, holding the source to preload.
package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.source.MediaSource;

public final class a_2 {
    public final MediaSource a;

    public a_2(MediaSource source) {
        this.a = source;
    }
}
