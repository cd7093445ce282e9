package com.syrino.android.ui.compose.components.avatar.tri

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import androidx.compose.ui.unit.dp

/**
 * Three grouped avatars: the size of each avatar and of the square they fill together.
 */
enum class TriAvatarSize(val avatarSize: Dp, val totalSize: Dp)
{
    NANO(9.dp, 16.dp),
    MICRO(11.dp, 20.dp),
    TINY(13.dp, 24.dp),
    SMALL(17.dp, 32.dp),
    MEDIUM(21.dp, 40.dp),
    LARGE(30.dp, 56.dp),
    HUGE(42.dp, 80.dp),
    GIGANTIC(64.dp, 120.dp);

    /** Style of the member count drawn in the third place, larger for the larger sizes. */
    val textStyle: MNTextStyle
        @Composable
        get() = when (this)
        {
            NANO, MICRO, TINY, SMALL -> MNTheme.typography.labelSmall
            MEDIUM, LARGE -> MNTheme.typography.labelMedium
            HUGE, GIGANTIC -> MNTheme.typography.labelLarge
        }
}
