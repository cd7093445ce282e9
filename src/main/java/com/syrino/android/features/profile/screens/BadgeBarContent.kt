package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.badgebar.BadgeBarComponent
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the badge bar, where a tapped badge opens its popup, and opens the full badge list for
 * the given person when the user taps see more.
 */
internal class BadgeBarContent(
    private val model: BadgeBarModel,
    private val scope: CoroutineScope,
    private val person: Person,
    private val userScope: MNUserScope,
) {
    @Composable
    operator fun invoke() {
        val badgeBarSpecificModel = model.copy(
            title = model.title
        )
        BadgeBarComponent(
            model = badgeBarSpecificModel,
            onItemClick = remember { { item -> ProfileScreenSemanticsLambda(10)(item) } },
            onClick = remember(scope, person, userScope) {
                {
                    scope.launch { person.navigateToBadgeList(userScope) }
                    Unit
                }
            },
        )
    }
}
