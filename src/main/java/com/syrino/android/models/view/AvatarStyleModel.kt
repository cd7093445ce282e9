package com.syrino.android.models.view

import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import java.io.Serializable

/**
 * How an AvatarView draws: the avatar's shape and size (dp) and the colour styles of its
 * indicators (activity, presence, blacklisted, disabled; IndicatorView inner colour styles), each
 * optionally following a theme. The presence dot has a ring in the background colour.
 */
class AvatarStyleModel : Serializable
{
    var avatarShape: SingleAvatarShape = SingleAvatarShape.CIRCLE

    var size: Int = 40

    var activityIndicatorColorStyle: Int = 0
    var activityIndicatorTheme: ThemeData? = null

    var presenceIndicatorColorStyle: Int = 0
    var presenceIndicatorTheme: ThemeData? = null
    var presenceIndicatorBorderColor: MNColor = MNColor.backgroundColor
    @DimenRes
    var presenceIndicatorBorderWidthRes: Int = R.dimen.stroke_default

    var blacklistColorStyle: Int = 0

    var disabledColorStyle: Int = 0
}
