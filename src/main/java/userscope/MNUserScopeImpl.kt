/*
 * Pairs a user with a network as an immutable value with data-class equality.
 */
package userscope

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.User

data class MNUserScopeImpl(
  override val user: User,
  override val network: Network
) : MNUserScope
