/*
 * Handles values delivered back to the location prompt card, choosing the handling by type. Type 0
 * receives the continue action and decides whether to run it at once, first save device
 * coordinates to the user, or first commit the user unchanged. Type 1 receives the permission
 * result from LocationPromptAction type 1. Types 2, 3 and any other value all take a CommandError,
 * show it and take the card out of its transition state. Commit failures from type 0 are routed
 * back into this class as type 2 or 3.
 */
package app.feed.suggestions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Consumer for the location prompt card; [type] selects what is done with the received value.
 */
class LocationPromptConsumer(
    val card: LargeLocationPromptCard,
    val type: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (type) {
            0 -> {
                // Built through MultiActionCallback's (data, onCallback, type) constructor, so
                // running it launches LocationPromptJob with this card and the continue action.
                val onContinue = arg as MNAction
                val callback = MultiActionCallback(card, onContinue, 0)

                // A finished prompt needs no save, so the job starts straight away.
                if (card.prompt.isCompleted) {
                    callback.run()
                } else if (User.current().hasGuessedLocation || User.current().hasRealLocation()) {
                    // Without permission or with tracking off, the card only leaves its transition
                    // state and nothing is saved.
                    if (DevicePermissionHandler.hasPermission(DevicePermissionHandler.Permission.LOCATION) && LocationTracker.isEnabled) {
                        val lat = LocationTracker.getLocationLatitude(true)
                        val lng = LocationTracker.getLocationLongitude(true)
                        if (lat != null && lng != null) {
                            User.current().apply {
                                latitude = lat
                                longitude = lng
                                // Real coordinates replace the guess, so the guessed flag is
                                // cleared before the commit; a failed commit reaches type 3 below.
                                hasGuessedLocation = false
                            }.commitChanges(
                                FragmentNavigator.subscriptionHandler,
                                CommitSuccessCallback(callback, 1),
                                LocationPromptConsumer(card, 3)
                            )
                        } else {
                            // A null latitude or longitude is treated like a missing reading: an
                            // error is shown and no commit is made.
                            DialogUtil.showError(R.string.location_null_generic)
                            card.clearTransitionState()
                        }
                    } else {
                        card.clearTransitionState()
                    }
                } else {
                    // With no location of either kind, the user is committed as is; failure goes
                    // to type 2.
                    User.current().commitChanges(
                        FragmentNavigator.subscriptionHandler,
                        CommitSuccessCallback(callback, 0),
                        LocationPromptConsumer(card, 2)
                    )
                }
            }

            1 -> {
                // The cast throws if the permission handler hands over anything but a Boolean; a
                // denied grant does nothing.
                val granted = arg as Boolean

                if (granted) {
                    LocationTracker.enableLocation(true)
                    LocationTracker.requestRawLocation()

                    // The check uses values read straight after the request, and only valid
                    // coordinates move the card into its transition state.
                    if (!LocationTracker.areValidCoordinates(LocationTracker.getLocationLatitude(true), LocationTracker.getLocationLongitude(true))) {
                        DialogUtil.showError(R.string.location_null_generic)
                    } else {
                        card.goToTransitionState()
                    }
                }
            }

            2 -> {
                // Same handling as the else branch: the error is shown, then the card is reset.
                val error = arg as CommandError
                DialogUtil.showError(error)
                card.clearTransitionState()
            }

            else -> {
                val error = arg as CommandError
                DialogUtil.showError(error)
                card.clearTransitionState()
            }
        }
    }
}
