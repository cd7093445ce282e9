/*
 * Renders a user's personal links as large chips with each link's favicon as the leading icon,
 * followed by a small more button and, only when the user has at least one link, a small edit
 * button. Each chip is labelled with its provider name unless that provider occurs more than once
 * in the list, in which case the link's title is used. A per-provider count map is remembered and
 * keyed on the list, so it is rebuilt only when the links change. A null link list emits no chips,
 * but the more button is still shown.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.syrino.android.R
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize

/**
 * Chips for the user's personal links, followed by a more button and, when links exist, an edit button.
 */
class PersonalLinksContent(val user: User) {
    /**
     * Emits its pieces in a fixed order: the link chips, then the more button, then the edit
     * button if there are links.
     */
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        // Remembered so the flag survives recomposition; the edit button's click sets it to true.
        var showLinkIcons by remember { mutableStateOf(false) }

        if (showLinkIcons) {
            showLinkIcons = false
        }

        val personalLinks = user.personalLinks

        // A null list skips all chips; an empty list runs the loop zero times.
        personalLinks?.let { links ->
            // Provider names that occur more than once are labelled by link title instead
            val hasDuplicateUrls by remember(links) {
                // Holds only the providers whose count is above 1; for providers [A, B, A] the map
                // is {A=2}, and B is left out.
                mutableStateOf(
                    links.groupingBy { it.providerName }.eachCount().filterValues { count -> count > 1 }
                )
            }

            links.forEach { link ->
                val chipLabel = link.providerName.let {
                    // With the map {A=2}, both A links show their titles, while the B link shows
                    // "B".
                    if (hasDuplicateUrls.containsKey(it)) {
                        link.title
                    } else {
                        it
                    }
                }

                ChipComponent(
                    model = ChipModel(
                        size = ChipSize.Large,
                        leadingIcon = UrlImage(
                            link.faviconUrl,
                            scale = ImageScale.FIT,
                            ratio = AspectRatio.SQUARE,
                            contentDescription = MNString.EMPTY,
                        ),
                        label = chipLabel.toMNString(),
                    ),
                    onClick = LinkChipClickHandler(link, 1)
                )
            }
        }

        // Shown whether or not any links exist.
        FilledIconButtonComponent(
            FilledIconButtonModel(
                iconRes = R.drawable.mightynetworks_ic_more_vertical,
                contentDescription = MNString.fromStringRes(2131886597),
                size = FilledIconButtonSize.Small,
                onClick = { }
            )
        )

        // isNullOrEmpty covers both a null list and an empty list, so the edit button needs at
        // least one link.
        if (!user.personalLinks.isNullOrEmpty()) {
            // A click sets showLinkIcons before it creates and shows the edit fragment.
            FilledIconButtonComponent(
                FilledIconButtonModel(
                    iconRes = R.drawable.mightynetworks_ic_edit,
                    contentDescription = MNString.fromStringRes(R.string.edit),
                    size = FilledIconButtonSize.Small,
                    onClick = {
                        showLinkIcons = true
                        PersonalLinksEditFragment.create().show()
                    }
                )
            )
        }
    }
}
