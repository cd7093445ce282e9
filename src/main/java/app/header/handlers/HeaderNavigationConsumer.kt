/*
 * Handles header navigation taps for the DynamicTitleHeaderModel captured at construction. Mode 0
 * either opens the main activity's drawer or performs a back press. Any other mode dismisses the
 * full-screen container dialog, but only for popup-navigation fragments.
 */
package app.header.handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

import java.io.Serializable

class HeaderNavigationConsumer(
    private val model: DynamicTitleHeaderModel,
    private val mode: Int
) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(component: Any?) {
        val model = model
        if (mode == 0) {
            // Main back navigation: open the drawer when the fragment has a drawer button
            if (model.hasFragment() && model.fragment?.hasDrawerButton() == true) {
                MBApplication.getMainActivity().openDrawer(true)
            } else FragmentNavigator.handleBackPressed()
        } else {
            // Close the popup container
            if (model.hasFragment() && model.fragment?.isPopupNavigation() == true) FullScreenContainerDialog.dismissIfShowing()
        }
    }
}
