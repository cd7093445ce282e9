// Stand-in for a helper class that the original build's shrinker made from media3-session's internals
// and that no real library holds: converts a legacy media description to a media item.
package androidx.media3.session;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.session.legacy.MediaDescriptionCompat;

public final class h_2 {
    private h_2() {
    }

    /** The media item that the description describes, flagged browsable and playable as given. */
    public static MediaItem l(MediaDescriptionCompat description, boolean browsable, boolean playable) {
        MediaItem item = LegacyConversions.convertToMediaItem(description);
        MediaMetadata metadata = item.mediaMetadata.buildUpon()
                .setIsBrowsable(browsable)
                .setIsPlayable(playable)
                .build();
        return item.buildUpon().setMediaMetadata(metadata).build();
    }
}
