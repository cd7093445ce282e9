/*
 * On each space selection, rechecks the welcome checklist's visibility on the fragment; the
 * selected space is not read.
 */
package app.norneria

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.bottom.LegacyMainFragment

internal class SpaceSelectedHandler(
    private val fragment: LegacyMainFragment
) {
    fun handle(space: Space) {
        fragment.updateWelcomeChecklistVisibility()
    }
}
