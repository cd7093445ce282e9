/*
 * Shows a popup with a course's full table of contents inside a single card, titled and themed by
 * the SolmeBex that owns the course. The course arrives as a serialized argument, and its parent
 * is looked up through SolmeBex.get(course.parentId) each time it is needed. Setup builds a title,
 * a description and the table composite, then hands the composite to a TableOfContentsDriver whose
 * populateData call fills it. The body itself does not scroll; the scroll checks ask the table's
 * list first and the base fragment second.
 */
package com.syrino.android.features.about.screens

import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.SiloData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class FullTableOfContentsPopup : FullComponentFragment(), DisableSpaceContext {
    /**
     * The title and table components are created along with the fragment. onSetupComponents only
     * configures and attaches them.
     */
    private val titleComponent = TitleComponent(TitleModel())
    /**
     * The model receives a progress service and the fragment's lifecycleScope when the fragment is
     * built. Swipe-to-refresh is turned off.
     */
    private val tableOfContents = TableOfContentsComposite(
        TableOfContentsModel(CourseProgressServiceImpl(), lifecycleScope)
            .setSwipeToRefreshEnabled(false)
    )
    /**
     * Read on first use. It fails when arguments are missing or "course" is not a Course.
     */
    private val course: Course<*>
        by lazy { requireArguments().getSerializable("course") as Course<*> }

    /**
     * Body scrolling is disabled, so scrolling happens in the table's list. The checks below pass
     * 1 for down and -1 for up, and report true if either the list or the base can move.
     */
    override fun canBodyScroll() = false
    override fun isPopupNavigation() = true

    override fun canScrollDown() =
        tableOfContents.canScroll(1) || super.canScrollDown()

    override fun canScrollUp() =
        tableOfContents.canScroll(-1) || super.canScrollUp()

    override fun onResume() {
        super.onResume()
        // Replays the list's layout animation 100 ms after each resume. The ?. skips it while
        // recyclerView is null.
        runWithDelay(100L) { tableOfContents.recyclerView?.scheduleLayoutAnimation() }
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(ifDarkLight(R.color.bg_light_gray_1, R.color.dark))

        titleComponent.model
            .configureFor(this)
            .setColorStyle(TitleColorStyle.THEME)
            .setThemeContext(SolmeBex.get(course.parentId).theme)
            .setTitle(SolmeBex.get(course.parentId).name)
        titleComponent.attachToFragment(this)

        // Members get viewing mode 0 and everyone else 20. The value is only passed to the
        // driver's setViewingMode.
        val memberViewingMode = when (SolmeBex.get(course.parentId).isMember) {
            true -> 0
            else -> 20
        }

        val parentCard = ContainerComponent
            .createCard()
            .withMarginsRes(R.dimen.spacing_16)
            .withLeftPaddingRes(R.dimen.spacing_8)
            .withTopPaddingRes(R.dimen.spacing_12)
            .withRightPaddingRes(R.dimen.spacing_8)
            .withBottomPaddingRes(R.dimen.spacing_4)
            .apply {
                model.setWhiteColor(true)
            }

        val description = TextComponent(
            TextModel().apply {
                // The description shows the course's SINGULAR silo part as plain text.
                setText(MNString.fromString(course.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR)))
                setStyleResourceId(R.style.MNText_B2_Normal)
                setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
            }
        )
        description.withBottomMarginRes(R.dimen.spacing_12)
        description.withDefaultHorizontalMargins()
        parentCard.addChild(description)

        tableOfContents.withTopPaddingRes(R.dimen.spacing_20)
        // The driver is keyed by the parent SolmeBex id and configured with progress hidden and
        // background style 1.
        val driver = TableOfContentsDriver(SolmeBex.get(course.parentId).id, tableOfContents)
            .setShowCurrentProgress(false)
            .setBackgroundStyle(1)
            .setViewingMode(memberViewingMode)

        // The card goes into the body before the table is added as its second child, below the
        // description.
        addBodyComponent(parentCard)
        parentCard.addChild(tableOfContents)

        // Called last, after the composite is attached inside the card.
        driver.populateData()
    }

    companion object {
        fun createForCourse(course: Course<*>): FullTableOfContentsPopup {
            return FullTableOfContentsPopup().also { fragment ->
                fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                    mapOf<String, Any?>(
                        "course" to course
                    ).forEach { putSerializable(it.key, it.value as Serializable?) }
                }
            }
        }
    }
}
