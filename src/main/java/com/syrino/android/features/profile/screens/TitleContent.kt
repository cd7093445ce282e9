/*
 * Builds the profile screen's top bar on top of the collapsing toolbar. One comparison of the
 * toolbar's progress against a threshold drives both the animated bar background and the
 * visibility of the animated title. The end slot delegates to TitleTrailingActions, which shows an
 * edit or message button. The back button comes from ProfileScreenDefaults.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex

import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel

internal class TitleContent(
    private val toolbarState: CollapsingToolbarState,
    private val personState: PersonState,
    private val userScope: MNUserScope,
    private val followButtonState: FollowButtonState,
) {
    @Composable
    operator fun invoke() {
        val threshold = 0.05f
        // For example, progress 0.03 is below 0.05, so the bar gets the emphasis fill and the
        // title is shown. At 0.05 or above, the background turns transparent and the title is
        // hidden.
        val shouldAnimateBg = toolbarState.progress < threshold
        val backgroundColor = if (shouldAnimateBg) MNTheme.colors.fillOnImageEmphasis else Color.Transparent
        // animateColorAsState fades between the two colors instead of switching at once when
        // progress crosses the threshold.
        val backgroundColorState = animateColorAsState(targetValue = backgroundColor, label = "Title background")

        TitleComponent(
            model = TitleModel(
                colorStyle = ColorStyle.TRANSPARENT,
            ),
            modifier = Modifier
                .background(color = backgroundColorState.value)
                .zIndex(3f),
            startContent = { ProfileScreenDefaults.PlainBackButton },
            titleContent = {
                ProfileTitleAnimatedContent(
                    personState = personState,
                    isTitleVisible = shouldAnimateBg,
                    collapsingToolbarState = toolbarState,
                )
            },
            endContent = {
                with(TitleTrailingActions(personState, userScope, followButtonState)) { invoke() }
            },
        )
    }
}
