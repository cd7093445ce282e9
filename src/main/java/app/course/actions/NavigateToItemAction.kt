/*
 * Runs once navigation to a table-of-contents item has happened and logs the item's id. For
 * coursework items, it first closes the shared loading dialog.
 */
package app.course.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

class NavigateToItemAction(
    private val item: CourseContentTinyData,
    /**
     * 0 = Navigated to preview item
     * Default = Navigated to coursework item (closes the loading dialog)
     */
    private val type: Int
) : MNAction, Serializable {
    override fun runThrows() {
        // Only type 0 skips LoadingDialog.close(). Any other value, not just 1, is treated as a
        // coursework navigation.
        when (type) {
            0 -> {
                Timber.d("TableOfContents: Navigated to preview item ${item.id}")
            }
            else -> {
                LoadingDialog.close()
                Timber.d("TableOfContents: Navigated to coursework item ${item.id}")
            }
        }
    }
}
