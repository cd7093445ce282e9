/*
 * Serves as a nullable-string callback that stores a URL as the user's new background and then
 * flips a shared Boolean state to true.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState
import com.syrino.android.data.models.User
import com.syrino.android.extensions.doIfNotBlankOrNull

class AvatarBackgroundAction(
  private val user: User,
  private val state: MutableState<Boolean>,
  private val mode: Int
): (String?) -> Unit {
  override fun invoke(url: String?) {
      when(mode) {
          // Mode 0 stores the background; any other mode forwards non-blank input to mode 0
          0 -> {
              user.newBackground = url!!
              // Set only after the background is assigned, so observers see it already stored.
              state.value = true
          }
          else -> {
              // The new action shares this user and state, so its writes land here.
              url.doIfNotBlankOrNull(AvatarBackgroundAction(user, state, 0))
          }
      }
  }

}
