/*
 * Shows the outcome of a submitted quiz attempt as a single results composite, with a coursework
 * composite for the same course item as its footer. create packs the course, the course item card
 * and the attempt data into the arguments as Serializable values, and the lazy properties read
 * them back on first use. onSetupComponents configures the title and fills the coursework model
 * with the card and the pass state. It then places the coursework composite under the results and
 * adds the results as the only body component, which also answers the scroll checks.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsModel
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class QuizResultsFragment : FullComponentFragment()
{

    //********************************* Lazy Obj *********************************

    private val course by lazy { requireArguments().getSerializable("course") as Course<*> }
    /**
     * Cast back to the type that create stored. A missing or different value fails on first use.
     */
    private val courseItemCard by lazy { requireArguments().getSerializable("course_item") as CourseItemCard }
    private val attemptData by lazy { requireArguments().getSerializable("attempt_data") as QuizAttemptData }
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    /**
     * Lazy because building the model needs attemptData and course, which can only be read after
     * the arguments are attached.
     */
    private val resultsComposite by lazy {
        QuizResultsComposite(QuizResultsModel.createFromData(attemptData, course, true))
    }

    private val courseworkComposite: CourseworkComposite = CourseworkComposite(
        CourseworkCompositeModel(
            attemptService = AttemptServiceImpl()
        )
    )
    /**
     * Backs isSkipOnBack. It starts true and holds any value set through that property.
     */
    private var skipOnBack = true

    //********************************* Initialization *********************************
    companion object
    {
        fun create(course: Course<*>,
                   courseItemCard: CourseItemCard,
                   attemptedData: QuizAttemptData): QuizResultsFragment
        {
            val fragment = QuizResultsFragment()
            val arguments = fragment.arguments ?: Bundle()
            val values = linkedMapOf<String, Any>(
                "course_item" to courseItemCard,
                "attempt_data" to attemptedData,
                "course" to course
            )
            for ((key, value) in values) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    //********************************* Lifecycle *********************************

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        LegacyAnalytics.sendEvent(
            "viewed quiz attempt",
            "view",
            "quiz_attempt",
            attemptData.id.toString(),
            primarySpaceContext.id
        )
    }
    //********************************* Views *********************************

    override fun onSetupComponents()
    {
        titleComponent.model.apply {
            toggleBottomDivider(false)
            setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            setCornerStyle(0)
            setPrimaryLeftAsBack()
        }
        titleComponent.attachToFragment(this)

        // Tells the footer that it sits under quiz results and whether this attempt passed.
        courseworkComposite.model.let {
            it.setCourseItemCard(courseItemCard)
            it.setQuizResults(true)
            it.setQuizPassed(attemptData.isPassed)
        }

        resultsComposite.model.footer = courseworkComposite
        addBodyComponent(resultsComposite)
    }

    //********************************* Getters *********************************

    override val primarySpaceContext: OwnableSpace get() = Network.current()
    /**
     * Body scrolling is off, so the scroll checks below are answered by the results composite
     * instead.
     */
    override fun canBodyScroll(): Boolean = false

    override fun canScrollUp(): Boolean = resultsComposite.canScrollUp()
    override fun canScrollDown(): Boolean = resultsComposite.canScrollDown()

    override fun isPopupNavigation() = true
    override var isSkipOnBack: Boolean
        get() = skipOnBack
        set(skip) { skipOnBack = skip }

}
