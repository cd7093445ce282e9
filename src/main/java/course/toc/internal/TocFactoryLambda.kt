/*
 * Builds table-of-contents parts for a fragment on demand. Each call returns a new instance, so
 * callers must keep the result they need.
 */
package course.toc.internal

import androidx.lifecycle.lifecycleScope

import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.course.services.CourseProgressServiceImpl

/**
 * Factory for [TableOfContentsFragment]: kind 0 creates the composite, any other kind the driver.
 */
internal class TocFactoryLambda(
  private val fragment: TableOfContentsFragment,
  private val kind: Int
): Function0 <Any> {
  override operator fun invoke(): Any {
    // The driver reads fragment.tableOfContentsComposite when built, so that composite must be
    // available before any non-zero kind is invoked.
    return when (kind) {
      // Each call creates a new progress service and model, and the model is given the fragment's
      // lifecycleScope.
      0 -> TableOfContentsComposite(
        TableOfContentsModel(CourseProgressServiceImpl(), fragment.lifecycleScope)
      )
      else -> TableOfContentsDriver(fragment.space.id, fragment.tableOfContentsComposite)
    }
  }
}
