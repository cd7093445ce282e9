// Stand-in for a class that the original build's shrinker made from media3-exoplayer's preloading and
// that no real library holds: the callback of a period that a preload source prepares ahead of play,
// from the given start position; it records when the period is prepared.
package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.source.MediaPeriod;

public final class k_2 implements MediaPeriod.Callback {
    public final PreloadMediaSource source;
    public final long startPositionUs;
    public boolean prepared;

    public k_2(PreloadMediaSource source, long startPositionUs) {
        this.source = source;
        this.startPositionUs = startPositionUs;
    }

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
        prepared = true;
    }

    @Override
    public void onContinueLoadingRequested(MediaPeriod mediaPeriod) {
        // Loading goes on only when the preload source asks for it.
    }
}
