/*
 * Runs the fragment view model's table-of-contents progress reset handler when invoked from a
 * coroutine.
 */
package course.toc.internal

import com.syrino.android.features.course.screens.TableOfContentsComposeFragment

import kotlinx.coroutines.CoroutineScope

internal class ProgressResetLambda(
  private val fragment: TableOfContentsComposeFragment
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    fragment.viewModel.handleTocProgressReset()
  }
}
