/*
 * Draws the optional content above the table-of-contents screen in a column aligned to the top and
 * start.
 */
package course.toc.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.runtime.collectAsState

import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment

/**
 * Screen content of [TableOfContentsComposeFragment]: the optional [content] above the table of contents.
 */
internal class ScreenContentLambda(
  private val content: (@Composable () -> Unit)?,
  private val fragment: TableOfContentsComposeFragment
) {
  @Composable
  operator fun invoke() {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // When content is null, nothing is drawn above the table.
      content?.invoke()

      // collectAsState observes the view model's screen model, so each new model recomposes the
      // column and redraws TableOfContentsScreen with it.
      val model = fragment.viewModel.screenModel.collectAsState().value
      TableOfContentsScreen(model)
    }
  }
}
