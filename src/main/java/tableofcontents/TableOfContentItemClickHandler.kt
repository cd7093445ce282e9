/*
 * Reacts to an event on one table-of-contents entry, with an integer kind choosing the behaviour.
 * Kind 0 toggles the entry's expansion and passes the resulting change to the composite. Any other
 * kind opens the entry, choosing by viewing mode between full table-of-contents navigation, a
 * preview post, the full-contents popup, a join prompt or coursework navigation. The asynchronous
 * paths set the driver's busy flag and pass DriverAction and DriverErrorHandler instances of the
 * same kind, and both of those clear the flag on completion.
 */
package tableofcontents

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.components.TableOfContentItemModel
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

class TableOfContentItemClickHandler(val driver: TableOfContentsDriver, val contentData: CourseContentTinyData, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(p0: Any?) {
        when (kind) {
                0 -> {
        val model = p0 as TableOfContentItemModel
        val c = contentData
        // Ignores the event while the driver is busy, including while a navigation started by the
        // other branch is still pending.
        if (driver.isBusy) return

        driver.isBusy = true

        val promise = driver.courseContent().toggleExpansion(c)
        driver.composite.notifyChanges(promise)

        driver.isBusy = false

                }
                else -> {
        val model = p0 as TableOfContentItemModel
        val c = contentData
        // Partial mode is checked before the preview modes, so partial mode always leads to full
        // table-of-contents navigation.
        if (TableOfContentsViewingMode.isPartial(driver.viewingMode)) {
            driver.isBusy = true

            sendNavigationCommand(NavigateToTableOfContents(
                driver.space().id,
                onSuccess = DriverAction(driver, 2),
                onError = DriverErrorHandler(driver, 2),
            ))
        } else if (TableOfContentsViewingMode.isAnyPreview(driver.viewingMode)) {
            if (driver.course().isPreviewEnabled(c.id)) {
                driver.isBusy = true

                ContentController.selectPostId(c.id)
                    .withSpinner(true)
                    .withSuccessHandler(DriverAction(driver, 3))
                    .withErrorHandler(DriverErrorHandler(driver, 3))
                    .go()
            } else if (TableOfContentsViewingMode.isPartialPreview(driver.viewingMode) &&
                driver.courseContent().shouldDisplaySeeMoreInPartialView()
            ) {
                // This path and the join prompt below do not change the busy flag.
                FullTableOfContentsPopup
                    .createForCourse(driver.course())
                    .show()
            } else {
                DialogHelper.showCourseJoinPopup(driver.space())
            }
        } else {
            driver.isBusy = true

            // The dark loading dialog stays up until the kind-0 callbacks close it on success or
            // on error.
            LoadingDialog.showDark()

            SolmeBex.get(driver.courseId).courseFeature
                .handleCourseworkNavigation(
                    c.id,
                    c.promptType,
                    DriverAction(driver, 0),
                    DriverErrorHandler(driver, 0)
                )
        }

                }
            }
    }
}
