// Stand-in for a class that the original build's shrinker made (a function object from media3's
// internals) and that no real library holds. Kind 9: a media item to the bundle sent to a session.
package androidx.media3.exoplayer.trackselection;

import android.os.Bundle;
import androidx.media3.common.MediaItem;
import com.google.common.base.Function;

public final class e_2 implements Function<MediaItem, Bundle> {
    private final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Bundle apply(MediaItem item) {
        return item.toBundle();
    }
}
