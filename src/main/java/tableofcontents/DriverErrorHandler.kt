/*
 * Serializable consumer whose integer kind chooses how to react to a callback value. Kind 1 treats
 * the value as a button model and opens the full table-of-contents popup for the driver's course.
 * Every other kind casts the value to a command error, clears the driver's busy flag and shows the
 * error, and kind 0 also closes the loading dialog first.
 */
package tableofcontents

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class DriverErrorHandler(val driver: TableOfContentsDriver, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(p0: Any?) {
        when (kind) {
                0 -> {
        val err = p0 as CommandError
        driver.isBusy = false
        LoadingDialog.close()
        DialogUtil.showError(err)

                }
                1 -> {
        val v = p0 as LegacyButtonModel
        FullTableOfContentsPopup
            .createForCourse(driver.course())
            .show()

                }
                2 -> {
        val err = p0 as CommandError
        driver.isBusy = false
        DialogUtil.showError(err)

                }
                else -> {
        val err = p0 as CommandError
        driver.isBusy = false
        DialogUtil.showError(err)

                }
            }
    }
}
