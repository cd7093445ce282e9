/*
 * Works as an MNConsumer of ContainerComponent: each acceptThrows call reads the container's root
 * view height and writes it into one padding edge of the FrameLayout, leaving the other edges to
 * alterPadding.
 */
package app.recycler.pagination

import android.widget.FrameLayout
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.alterPadding
import com.syrino.android.ui.components.ContainerComponent
import java.io.Serializable

// Pads the layout by the resized container's height: at the top for sides 0 and 2, at the bottom otherwise.
internal class PaddingAdjuster(private val layout: FrameLayout, private val side: Int) :
    MNConsumer<ContainerComponent>, Serializable {
  override fun acceptThrows(container: ContainerComponent) {
    // Every side reads the same rootView height, so the side only matters when picking the edge
    // below.
    val padding =
        when (side) {
          0 -> container.rootView?.height
          1 -> container.rootView?.height
          2 -> container.rootView?.height
          else -> container.rootView?.height
        }
    if (padding != null) {
      when (side) {
        0 -> layout.alterPadding(top = padding)
        1 -> layout.alterPadding(bottom = padding)
        2 -> layout.alterPadding(top = padding)
        else -> layout.alterPadding(bottom = padding)
      }
    }
  }
}
