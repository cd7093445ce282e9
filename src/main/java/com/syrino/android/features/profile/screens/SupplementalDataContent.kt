package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState

import kotlinx.coroutines.CoroutineScope

/**
 * Body of the profile's supplemental column. Sections render in order: custom fields,
 * introduction, role, location, links.
 */
class SupplementalDataContent(
    @JvmField val scope: MNUserScope,
    @JvmField val state: PersonState.Success,
  @JvmField val person: Person,
  @JvmField val scrollState: ScrollState,
  @JvmField val toolbarState: CollapsingToolbarLayoutState,
  @JvmField val coroutineScope: CoroutineScope,
  @JvmField val showRole: Boolean,
  @JvmField val showLocation: Boolean
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        customFields(
          scope = scope,
          successState = state
        )

      // The introduction header and its scroll anchor only exist when the text is non-blank.
      if (person.introduction.isNotBlank()) {
        HeaderText(
          headerText = MNString.fromStringRes(2131886107),
          modifier = Modifier.semantics {
              contentDescription = "Introduction"
          },
          customBodyText = rememberComposableLambda(758857, true, HeaderBodyContent(person, 0))
        )

        // A scroll target is registered right after its section, so a pending scroll to
        // INTRODUCTION lands on this spot in the column.
        scrollTarget(
          scrollState = scrollState,
          toolbarState = toolbarState,
          scrollTarget = ProfileScrollTarget.INTRODUCTION,
          scrollTargetState = state.scrollTargetState,
          coroutineScope = coroutineScope
        )
      }

      // Role and location visibility come from the caller's flags, not from the person's fields.
      if (showRole) {
        HeaderText(
          headerText = MNString.fromStringRes(2131888111),
          modifier = Modifier.testTag(tag = "Role Section"),
          customBodyText = rememberComposableLambda(-1611902528, true, HeaderBodyContent(person, 1))
        )
      }

      // The location section registers a LOCATION target only when it is shown, so a request for
      // it cannot match while it is hidden.
      if (showLocation) {
        HeaderText(
          headerText = MNString.fromStringRes(2131887488),
          customBodyText = rememberComposableLambda(
            -1034706815,
            true,
            LocationChipContent(
              person = person,
              success = state
            )
          )
        )

        scrollTarget(
          scrollState = scrollState,
          toolbarState = toolbarState,
          scrollTarget = ProfileScrollTarget.LOCATION,
          scrollTargetState = state.scrollTargetState,
          coroutineScope = coroutineScope
        )
      }

      personalLinks(
          person = person
      )

      // LINKS is registered unconditionally, after personalLinks, whether or not the person has
      // any links.
      scrollTarget(
        scrollState = scrollState,
        toolbarState = toolbarState,
        scrollTarget = ProfileScrollTarget.LINKS,
        scrollTargetState = state.scrollTargetState,
        coroutineScope = coroutineScope
      )
    }
}
