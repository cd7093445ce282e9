/*
 * One serializable consumer for three MainFragment callbacks, chosen by type: 0 toggles bottom-tab
 * display, 1 rerenders the main tab, and any other value refreshes the bottom tabs. Each branch
 * casts its argument, so a wrong type throws.
 */
package app.norneria

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.bottom.MainFragment
import java.io.Serializable
import timber.log.Timber

internal class MainFragmentConsumer(
    private val fragment: MainFragment,
    private val type: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(param: Any?) {
        when (type) {
            0 -> {
                val isHidden = param as Boolean
                // A hidden value of true sets showBottomTabs to false.
                fragment.viewModel.showBottomTabs = !isHidden
            }
            1 -> {
                val bundle = param as Bundle
                Timber.d("Got Network Refresh Broadcast!")
                fragment.viewModel.mainTab.rerenderView()
            }
            else -> {
                val bundle = param as Bundle
                fragment.refreshBottomTabs(false)
            }
        }
    }
}
