// Stand-in for a class that the original build's shrinker made from media3-exoplayer's track selector
// and that no real library holds: one track of a group that the selector may pick on its own (never
// adaptively); it can be picked when the renderer supports its format, or when the parameters allow
// going past the renderer's capabilities. (The selector's own track-info type is private to it.)
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.RendererCapabilities;

public final class c_2 {
    public final int rendererIndex;
    public final TrackGroup trackGroup;
    public final int trackIndex;
    public final Format format;
    private final int eligibility;

    public c_2(int rendererIndex, TrackGroup group, int trackIndex, DefaultTrackSelector.Parameters parameters,
            int formatSupport) {
        this.rendererIndex = rendererIndex;
        this.trackGroup = group;
        this.trackIndex = trackIndex;
        this.format = group.getFormat(trackIndex);
        boolean supported = RendererCapabilities.isFormatSupported(formatSupport,
                parameters.exceedRendererCapabilitiesIfNecessary);
        // 1: may be selected as a fixed track; 0: may not be selected.
        this.eligibility = supported ? 1 : 0;
    }

    public int getSelectionEligibility() {
        return eligibility;
    }

    public boolean isCompatibleForAdaptationWith(c_2 other) {
        return false;
    }
}
