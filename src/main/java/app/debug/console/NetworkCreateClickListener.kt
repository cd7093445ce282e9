package app.debug.console

import android.view.View
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.webui.WebUiNavigator
import kotlin.system.exitProcess

/**
 * Kind 2: the discovery card's call to action opens network creation in the web UI. Kind 3: the
 * crash dialog's exit button closes the app.
 */
class NetworkCreateClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> WebUiNavigator.createNetwork().show()
            else -> {
                MBApplication.getMainActivity().finishAffinity()
                exitProcess(0)
            }
        }
    }
}
