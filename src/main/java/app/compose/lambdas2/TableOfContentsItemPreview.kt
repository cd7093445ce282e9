/*
 * Compose preview that stacks four table-of-contents rows, one per item type (overview, section,
 * lesson, quiz), in a vertically scrollable column on the theme background. Only the overview row
 * sets rounded borders; the other three keep whatever the model defaults to. The preview therefore
 * shows the default look of each type next to one explicit border setting.
 */
package app.compose.lambdas2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType
import app.compose.theme.spacingArrangement

@Preview(showBackground = true)
@Composable
public fun TableOfContentsItemPreview() {
  // Modifier order matters here: the background is drawn before the padding is applied, so the
  // padded margin is filled with the theme background colour. Scrolling keeps rows reachable if
  // they are taller than the preview.
  Column(
      Modifier
          .verticalScroll(rememberScrollState())
          .background(MNTheme.colors.background)
          .padding(MNTheme.spaces.spacing100),

      verticalArrangement = spacingArrangement(MNTheme, currentComposer, 6, Arrangement),
      horizontalAlignment =  Alignment.Start
  ){
    // Each title says whether the row was left at its defaults, so the label matches which
    // properties are unset.
    TableOfContentsItemComponent(
        TableOfContentsItemModel(
            id = 1L,
            title = MNString.fromString("Overview Item (Default)"),
            itemType = TableOfContentItemType.OVERVIEW,
            roundedBorders = TableOfContentItemRoundedBorders.BOTH,
        )
    )
    // Ids 1 to 4 give each row a distinct id.
    TableOfContentsItemComponent(
        TableOfContentsItemModel(
            id = 2L,
            title = MNString.fromString("Section Item (Default)"),
            itemType = TableOfContentItemType.SECTION,
        )
    )
    TableOfContentsItemComponent(
        TableOfContentsItemModel(
            id = 3L,
            title = MNString.fromString("Lesson Item (Default)"),
            itemType = TableOfContentItemType.LESSON,
        )
    )
    TableOfContentsItemComponent(
        TableOfContentsItemModel(
            id = 4L,
            title = MNString.fromString("Quiz Item (Default)"),
            itemType = TableOfContentItemType.QUIZ,
        )
    )
  }
}
