// Stand-in for a class that the original build's shrinker made from media3-exoplayer's preloading and
// that no real library holds: the callback of the period that a preload period wraps; it marks the
// preload period prepared once the wrapped one is.
package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.source.MediaPeriod;

public final class e_2 implements MediaPeriod.Callback {
    private final MediaPeriod preloadPeriod;

    public e_2(MediaPeriod preloadPeriod) {
        this.preloadPeriod = preloadPeriod;
    }

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
        if (preloadPeriod instanceof PreloadMediaPeriod) {
            ((PreloadMediaPeriod) preloadPeriod).prepared = true;
        }
    }

    @Override
    public void onContinueLoadingRequested(MediaPeriod source) {
        // Loading goes on only when the preload source asks for it.
    }
}
