/*
 * Builds the column content of a profile's supplemental section in a fixed order: custom fields,
 * then introduction, role and location when present, then personal links. Introduction, location
 * and links are each followed by a `ScrollTarget`. Every target shares the same scroll state,
 * toolbar state, `scrollTargetState` and coroutine scope, which lets the screen move to those
 * sections. Header bodies come from `HeaderBodyContent` (kinds 0 and 1) and `LocationChipContent`.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState

import kotlinx.coroutines.CoroutineScope

/**
 * The caller decides role and location visibility through the flags, but introduction visibility
 * is decided here from the text itself. `with(scope)` supplies the `MNUserScope` receiver that
 * `CustomFields` is called on.
 */
fun SupplementalDataContent(
  scope: MNUserScope,
  state: PersonState.Success,
  person: Person,
  scrollState: ScrollState,
  toolbarState: CollapsingToolbarLayoutState,
  coroutineScope: CoroutineScope,
  showRole: Boolean,
  showLocation: Boolean
): @Composable ColumnScope.() -> Unit = {
        with(scope) { CustomFields(state) }

      if (person.introduction.isNotBlank()) {
        // Skipped when the introduction is empty or only whitespace, and its scroll target is
        // skipped with it.
        HeaderText(
          text = MNString.fromStringRes(2131886107),
          modifier = Modifier.semantics {
              // A fixed English label for accessibility services, set apart from the localized
              // header text.
              contentDescription = "Introduction"
          },
          content = HeaderBodyContent(person, 0)
        )

        // Emitted right after its section, inside the same condition, so there is no introduction
        // target when the section is absent.
        ScrollTarget(
          scrollState = scrollState,
          collapsingToolbarState = toolbarState,
          target = ProfileScrollTarget.INTRODUCTION,
          state = state.scrollTargetState,
          coroutineScope = coroutineScope
        )
      }

      if (showRole) {
        // The test tag lets UI tests find the section. Role has no `ScrollTarget`, so there is no
        // target to move to it.
        HeaderText(
          text = MNString.fromStringRes(2131888111),
          modifier = Modifier.testTag(tag = "Role Section"),
          content = HeaderBodyContent(person, 1)
        )
      }

      if (showLocation) {
        // `LocationChipContent` receives the whole success state so the chip's click handler can
        // be built from it.
        HeaderText(
          text = MNString.fromStringRes(2131887488),
          content = LocationChipContent(
              person = person,
              success = state
            )
        )

        // Only the location and links targets follow their sections here; the links target is
        // emitted on every composition because `PersonalLinks` has no condition.
        ScrollTarget(
          scrollState = scrollState,
          collapsingToolbarState = toolbarState,
          target = ProfileScrollTarget.LOCATION,
          state = state.scrollTargetState,
          coroutineScope = coroutineScope
        )
      }

      PersonalLinks(
          person = person
      )

      ScrollTarget(
        scrollState = scrollState,
        collapsingToolbarState = toolbarState,
        target = ProfileScrollTarget.LINKS,
        state = state.scrollTargetState,
        coroutineScope = coroutineScope
      )
}

/** Body under the introduction (kind 0) or role (kind 1) header. */
private fun HeaderBodyContent(person: Person, kind: Int): @Composable () -> Unit = {
  BodyText(text = if (kind == 0) person.introduction.toMNString() else person.roleSiloName)
}
