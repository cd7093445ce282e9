/*
 * Builds up to three profile-card sections in a fixed order: about when showAbout is set, details
 * when thinData is present and not empty, and an interests flow when the list has entries. Each
 * section is gated on its own, so any combination, including none, can appear. Each section
 * carries a test tag exposed as a resource id so UI tests can find it.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.models.Person
import lambdas.ModalContentLambda

class SupplementalDataCardContent(
    val showAbout: Boolean,
    val thinData: PersonThinData?,
    val interests: List<Interest>,
    val person: Person,
    val userScope: MNUserScope,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        if (showAbout) {
            HeaderText(
                title = MNString.fromStringRes(R.string.pm_about_me),
                modifier =
                    Modifier.semantics {
                        // testTagsAsResourceId exposes testTag as the node's resource id, which
                        // UiAutomator-based tests need to locate it.
                        testTagsAsResourceId = true
                        testTag =
                            TestTags.ANDROID.USER.PROFILE.BASIC_DATA.ABOUT_ME
                    },
                headerContent = {
                    PersonHeaderContent(
                        person,
                        userScope,
                    )()
                },
            )
        }
        // isNotNullNorEmpty rules out both null and empty, so a present but empty thinData also
        // hides the details section.
        if (thinData.isNotNullNorEmpty()) {
            HeaderText(
                title = MNString.fromStringRes(R.string.details),
                modifier =
                    Modifier.semantics {
                        testTagsAsResourceId = true
                        testTag =
                            TestTags.ANDROID.USER.PROFILE.BASIC_DATA.DETAILS
                    },
                headerContent = {
                    ModalContentLambda(
                        thinData,
                        person,
                        9,
                    )()
                },
            )
        }
        if (interests.isNotEmpty()) {
            // first returns true only for indexes 0 and 1, so with five interests the first two
            // match and the other three do not. Tapping any interest opens the Discover screen for
            // people, with that one interest as the only search argument.
            FlowRowWithTitle(
                title = MNString.fromStringRes(R.string.interests),
                allItems = interests,
                first = { _, index -> index in 0..1 },
                itemContent = { interest, _ ->
                    Metric(
                        contentText = interest.name,
                        imageSize = 0,
                        imageRes = 0,
                        identifiable = person.interests.any {
                            // Matching is by identifiableID, not object equality, so an interest
                            // counts as the person's own when any of their interests has the same
                            // ID. Each item scans person.interests until it finds a match.
                            it.identifiableID == interest.identifiableID
                        },
                        onClick = {
                            Router.show(
                                Screen.Discover(
                                    DiscoverType.PEOPLE,
                                    searchArguments = listOf(interest)
                                )
                            )
                        },
                    )
                },
                modifier =
                    Modifier.semantics {
                        testTagsAsResourceId = true
                        testTag =
                            TestTags.ANDROID.USER.PROFILE.BASIC_DATA.INTERESTS
                    }
            )
        }
    }
}
