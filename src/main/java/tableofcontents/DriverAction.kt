/*
 * Serializable action that acts on a table-of-contents driver according to an integer kind: 0
 * clears the busy flag and closes the loading dialog, 1 requests progress deletion for the
 * driver's course, and any other value only clears the busy flag.
 */
package tableofcontents

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class DriverAction(val driver: TableOfContentsDriver, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                driver.isBusy = false
                LoadingDialog.close()
            }
            1 -> {
                driver.composite.model.deleteCourseProgress(driver.courseId)
            }
            2 -> {
                driver.isBusy = false
            }
            else -> {
                driver.isBusy = false
            }
        }
    }
}
