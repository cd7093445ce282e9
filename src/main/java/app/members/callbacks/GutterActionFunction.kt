/*
 * Handles a tap on an icon gutter on the members screen by opening either a live broadcast or the
 * member settings web page for the fragment's owning space, chosen by caseIndex.
 */
package app.members.callbacks

import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

class GutterActionFunction(fragment: SpaceMembersFragment, caseIndex: Int) :
    (IconGutterModel) -> Unit {
    val fragment: SpaceMembersFragment
    val caseIndex: Int

    init {
        this.fragment = fragment
        this.caseIndex = caseIndex
    }

    override fun invoke(model: IconGutterModel) {
        // Only 0 starts a broadcast. Any other value, including negatives, opens member settings,
        // and the model argument is never read.
        when (caseIndex) {
            0 -> {
                LiveBroadcastActivity.startForCaster(fragment.owningSpace)
            }

            else -> {
                WebUiNavigator.inSpace(fragment.owningSpace).memberSettings().show()
            }
        }
    }
}
