/*
 * Runs one of four location-prompt card reactions chosen by type. Type 0 drops the user's guessed
 * location and moves the card into its transition state. Type 1 asks for location permission, and
 * type 2 opens the profile editor at the location picker. Any other value opens the same editor
 * after clearing the card's suggested-members model.
 */
package app.feed.suggestions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import java.io.Serializable

/**
 * Action for the location prompt card; [type] selects which action runs.
 */
class LocationPromptAction(
    val card: LargeLocationPromptCard,
    val type: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            0 -> {
                User.current().clearGuessedLocation()
                card.goToTransitionState()
            }
            1 -> {
                // The permission result goes to LocationPromptConsumer type 1, which expects a
                // Boolean grant flag.
                DevicePermissionHandler.handlePermission(
                    LocationPromptConsumer(card, 1),
                    DevicePermissionHandler.Permission.LOCATION
                )
            }
            2 -> {
                ProfileEditFragment.create(ProfileEditScrollTarget.LocationPicker)
                    .show()
            }
            else -> {
                card.completeSuggestedMembersModel.clear()
                ProfileEditFragment.create(ProfileEditScrollTarget.LocationPicker)
                    .show()
            }
        }
    }
}
