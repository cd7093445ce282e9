/*
 * Performs one profile action for a person each time it is invoked, choosing the branch from
 * actionType on every call. Because it implements () -> Unit, an instance can be passed anywhere a
 * plain click callback is expected.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.ui.dialogs.ViewImageDialog

import timber.log.Timber

// actionType: 0 opens chat, 1 shows the header image, 2 shows the avatar, anything else lists the member's events
class ProfileActionHandler(private val person: Person, private val actionType: Int) : () -> Unit {
  override fun invoke() {
    when (actionType) {
      // The avatar and header image branches hand the URL to the dialog as is.
      2 ->
        ViewImageDialog
          .createUsingUrl(person.avatarUrl)
          .show()
      1 ->
        ViewImageDialog
          .createUsingUrl(person.backgroundImageUrl)
          .show()
      // Chat is the only branch that logs and sends an analytics event before navigating.
      0 -> {
        Timber.d("Tapped Chat Button")
        LegacyAnalytics.sendEvent("user profile chat button", "click", "button", "user_profile")
        PairConversationDetailFragment.launchForMember(person)
      }
      else ->
        MemberEventsListFragment
          .create(person)
          .show()
    }
  }
}
