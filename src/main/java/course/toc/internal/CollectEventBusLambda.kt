/*
 * Collects each event from a new subscription to the fragment's event bus and hands it to the
 * fragment's handleEvent, suspending while collection runs.
 */
package course.toc.internal

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment

internal class CollectEventBusLambda(
  private val fragment: TableOfContentsComposeFragment
) {
  suspend operator fun invoke() {
    fragment.eventBus.subscribe().collect { event ->
      fragment.handleEvent(event)
    }
  }
}
