// Stand-in for a class that the original build's shrinker made from compose-foundation's lazy layouts
// and that no real library holds: an item that can be pinned (kept composed while off screen); it counts
// the pins not released yet.
package androidx.compose.foundation.lazy.layout

import androidx.compose.ui.layout.PinnableContainer

class c_2 : PinnableContainer {
    var pinCount = 0
        private set

    override fun pin(): PinnableContainer.PinnedHandle {
        pinCount++
        return PinnableContainer.PinnedHandle { if (pinCount > 0) pinCount-- }
    }
}
