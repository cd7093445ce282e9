/*
 * Collects event-bus events only while the fragment is at least STARTED. repeatOnLifecycle cancels
 * collection on stop and starts a fresh subscription on each later start.
 */
package course.toc.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.syrino.android.features.course.screens.TableOfContentsComposeFragment

internal class RepeatOnStartedLambda(
  private val fragment: TableOfContentsComposeFragment
) {
  suspend operator fun invoke() {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
      CollectEventBusLambda(fragment).invoke()
    }
  }
}
