/*
 * Handles taps on items tied to one OwnableSpace, and kind picks the action. Kinds 0 and 1 open
 * the space about popup in bundled product mode with the plan page skipped; only kind 0 logs
 * first. Kind 2 opens the space's web settings page. Any other kind marks the navigation button
 * busy and opens the about popup with success and error handlers that are given that button.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.NavigationButtonModel
import app.settings.plan.SettingsNavigationAction
import app.settings.plan.SpaceAboutErrorHandler
import timber.log.Timber
import java.io.Serializable

class OwnableSpaceConsumer(val kind: Int, val space: OwnableSpace) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(_arg: Any?) {
        when (kind) {
            0 -> {
                _arg as ProductListItemModel
                Timber.d("Showing Space About UI (Bundled Product Mode)...")
                ContentController.selectSpaceForAboutPopup(space)
                    .withForceSkipPlanAboutPage(true)
                    .withBundledProductMode(true)
                    .go()
            }
            1 -> {
                _arg as ProductListItemModel
                ContentController.selectSpaceForAboutPopup(space)
                    .withForceSkipPlanAboutPage(true)
                    .withBundledProductMode(true)
                    .go()
            }
            2 -> {
                _arg as LinkModel
                WebUiNavigator.inSpace(space).settings().show()
            }
            else -> {
                _arg as NavigationButtonModel
                // The model is marked busy before the popup request starts, and the same model is
                // handed to both result handlers.
                _arg.markBusy()
                ContentController.selectSpaceForAboutPopup(space)
                    .withSuccessHandler(SettingsNavigationAction(_arg, 1))
                    .withErrorHandler(SpaceAboutErrorHandler(_arg, 1))
                    .go()
            }
        }
    }
}
