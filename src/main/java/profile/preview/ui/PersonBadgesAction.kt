package profile.preview.ui

import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.utils.sendNavigationCommand

/**
 * The game center's "full calendar" link: opens the person's profile scrolled to its streak
 * calendar.
 */
class PersonBadgesAction(val person: Person) {
    fun execute() {
        sendNavigationCommand(NavigateToProfile(person.id, ProfileScrollTarget.STREAKS_CALENDAR))
    }
}
