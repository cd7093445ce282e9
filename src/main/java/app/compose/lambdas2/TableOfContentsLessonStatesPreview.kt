/*
 * Lists three lesson rows in a scrolling, themed column so the locked, completed and current looks
 * can be compared. Each model sets one status flag. The locked and completed rows pair that flag
 * with a drawable for statusIcon. The current row sets roundedBorders to BOTH instead and supplies
 * no icon. Nothing here holds state or takes callbacks, so recomposition always yields the same
 * three rows.
 */
package app.compose.lambdas2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

@Composable
fun TableOfContentsLessonStatesPreview() {
    val spaces = MNTheme.spaces
    val colors = MNTheme.colors

    // Uses the same column setup as the other table-of-contents previews: scroll, then background,
    // then padding, with spacing050 between rows.
    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .background(colors.background)
                .padding(spaces.spacing100),
        verticalArrangement = Arrangement.spacedBy((MNTheme.spaces.spacing050)),
        horizontalAlignment = Alignment.Start,
    ) {
        // Locked row: isLocked goes together with the password-protected icon resource.
        TableOfContentsItemComponent(
            model =
                TableOfContentsItemModel(
                    id = 5,
                    title = MNString.fromString("Lesson Item (Locked)"),
                    itemType = TableOfContentItemType.LESSON,
                    isLocked = true,
                    statusIcon = R.drawable.icon_password_protected,
                ),
        )

        // Completed row: isCompleted goes together with the complete icon resource.
        TableOfContentsItemComponent(
            model =
                TableOfContentsItemModel(
                    id = 6,
                    title = MNString.fromString("Lesson Item (Completed)"),
                    itemType = TableOfContentItemType.LESSON,
                    isCompleted = true,
                    statusIcon = R.drawable.icon_complete,
                ),
        )

        // Current row: it has no statusIcon, and it sets roundedBorders to BOTH.
        TableOfContentsItemComponent(
            model =
                TableOfContentsItemModel(
                    id = 7,
                    title = MNString.fromString("Lesson Item (Current)"),
                    itemType = TableOfContentItemType.LESSON,
                    isCurrent = true,
                    roundedBorders = TableOfContentItemRoundedBorders.BOTH,
                ),
        )
    }
}
