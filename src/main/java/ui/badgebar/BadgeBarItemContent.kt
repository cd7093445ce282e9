/*
 * Draws one tappable badge-bar item: a rounded square the size of a single avatar in the given
 * BadgeAvatarStyle. It is filled with the theme's secondary fill colour and shows a centred
 * chevron. The class is itself a composable function of LazyItemScope, so invoking it emits the
 * item's content. Tapping anywhere in the square calls onClick.
 */
package ui.badgebar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

class BadgeBarItemContent(
    val style: BadgeAvatarStyle,
    val onClick: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Size is applied first so the clip uses the avatar diameter. Clip comes before clickable
        // and background, so both the press feedback and the fill stay inside the rounded corners.
        Box(
            modifier = Modifier.size(style.size.singleAvatarSize.diameter)
                .clip(RoundedCornerShape(style.size.singleAvatarSize.squareCornerRadius))
                .clickable(onClick = onClick)
                .background(color = MNTheme.colors.fillSecondary),
            contentAlignment = Alignment.Center
        ) {
            val arrowIconRes: Int =
                when {
                    // The chevron follows the reading direction: it points right in left-to-right
                    // layouts and left in right-to-left ones.
                    LocalLayoutDirection.current == LayoutDirection.Ltr -> com.syrino.android.R.drawable.ic_thin_chevron_right2
                    else -> com.syrino.android.R.drawable.ic_thin_chevron_left2
                }

            // The icon has no click handler of its own, which leaves taps to the Box's clickable
            // modifier.
            IconComponent(
                IconModel(
                    iconRes = arrowIconRes,
                    tint = MNTheme.colors.icon,
                    contentDescription = MNString.EMPTY,
                    onClick = null
                )
            )
        }
    }
}
