/*
 * Shows one quiz question, chosen by its zero-based position, as a progress line above a body that
 * holds an optional attachment, the question title and a radio-style group of choices. The
 * question comes from courseItemCard. While that is still null, onResume only asks the
 * activity-scoped QuizViewModel to fetch the batch of questions; once it is set, onResume rebuilds
 * the page. Answers picked here are stored in that shared view model under this position, and the
 * same model decides whether the user may continue, so all question pages of the activity share
 * one set of answers.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNull
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch
import java.io.Serializable

class QuizQuestionFragment : FullComponentFragment()
{

    /**
     * Question data for this page. While it is null, onResume fetches questions instead of
     * rendering, so nothing is drawn until it is assigned.
     */
    var courseItemCard: CourseItemCard? = null

    //********************************* Lazy Obj *********************************

    private val position: Int by lazy { requireArguments().getInt("position") }

    /**
     * Scoped to the activity, so every question fragment and the quiz screen read and write the
     * same QuizViewModel.
     */
    private val viewModel by activityViewModels<QuizViewModel> { QuizViewModel.Factory }

    private val progressComponent = TextComponent(TextModel())
    private val bodyContainer = ContainerComponent(ContainerModel())
    /**
     * Kept as a field and re-added on each render after the body is cleared, so its margin and
     * model are set again on every render.
     */
    private val attachmentComponent = MediaAttachmentComposite(MediaAttachmentModel())

    //********************************* Initialization *********************************

    companion object
    {
        fun create(position: Int): QuizQuestionFragment
        {
            val fragment = QuizQuestionFragment()
            // Reuses any arguments already on the new fragment, or falls back to an empty Bundle.
            val arguments = fragment.arguments ?: Bundle()
            val values = linkedMapOf<String, Any>("position" to position)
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
        // Reports the view with the id at this position in quizQuestionIds. The view model must
        // already hold the question ids when the fragment is created, and an out-of-range position
        // throws here.
        LegacyAnalytics.sendEvent(
            "viewed post",
            "read",
            "post",
            viewModel.quizQuestionIds[position].toString(),
            viewModel.quizData.postId,
            SpaceContext.getPrimaryNonDialogSpace().id
        )
    }

    override fun onResume()
    {
        super.onResume()
        // Without a card there is nothing to draw, so only the fetch is launched. With a card,
        // continuing is allowed exactly when this post already has a stored answer; for example,
        // returning to an answered question keeps continuing enabled.
        if (courseItemCard.isNull) {
            lifecycleScope.launch {
                viewModel.courseItemQuestionBatchFetch()
            }
        }
        else {
            viewModel.toggleUserCanContinue(viewModel.hasAnswer(courseItemCard?.postId))
            updateProgressText()
            renderQuestion()
        }
    }

    //********************************* Data *********************************

    private fun renderQuestion()
    {
        bodyContainer.apply {
            // Emptied first, so repeated calls from onResume rebuild the children rather than add
            // duplicates.
            clearChildren()
            if (courseItemCard?.post?.hasAttachment == true) {
                courseItemCard?.let { card ->
                    attachmentComponent.withTopMarginRes(R.dimen.padding_half)
                    attachmentComponent.model.apply {
                        val postAttachment = card.postAttachment
                        // Only videos get rounded corners and only images get a click handler,
                        // which passes the click on to the card.
                        hasRoundedCorners = postAttachment is VideoAttachment
                        if (postAttachment is ImageAttachment) {
                            setOnClickHandler { card.onImageClicked(it) }
                        }
                        attachment = postAttachment
                    }
                }
                addChild(attachmentComponent)
            }


            val questionTitle = courseItemCard?.postTitle.orEmpty()
            // The answer previously chosen for this position. The choice whose id equals it starts
            // checked.
            val selectedAnswer = viewModel.getAnswer(position)

            // A missing card or choice list gives an empty list, so no choices are drawn.
            val choices = courseItemCard?.choices?.rawDataList?.map {
                RadioGroupItem(it.id, it.text)
            }.orEmpty()

            val handler = MNConsumer<CheckBoxComponent> { checkbox ->
                val choiceId = checkbox.model.dataTag.toString().toInt()
                viewModel.toggleUserCanContinue(true)
                viewModel.addAnswer(position, choiceId)
            }

            val checkboxes = CheckboxGroup(choices.map { item ->
                CheckBoxComponent(
                    CheckBoxModel()
                        .setThemeContext(viewModel.space)
                        .setTextAsHtml(item.title.get(this@QuizQuestionFragment), true)
                        .setDescription(item.description.get(this@QuizQuestionFragment))
                        .setDataTag(item.id)
                        .toggleChecked(item.id == selectedAnswer)
                        .setStyle(CheckBoxModel.Style.RADIO)
                        .setColorStyle(CheckBoxModel.ColorStyle.QUIZ)
                        .setTextStyle(2131952293)
                        .setTextColorStyle(
                            ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
                        )
                        .setTextStyleDisabled(false)
                )
            }).setToggleHandler(handler)

            val titleModel = TextModel().apply {
                setText(MNString.fromString(questionTitle))
                setStyleResourceId(R.style.bold20)
                setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
            }
            // Added after the attachment and before the choices, so the children end up in the
            // order attachment, title, choices.
            addChild(TextComponent(titleModel).withBottomMarginRes(R.dimen.padding_3x))

            checkboxes.allCheckboxes.forEach { addChild(it) }
            // Marks the container model as changed so the rebuilt children are shown.
            model.markDirty()
        }
    }

    private fun updateProgressText()
    {
        progressComponent.model.apply {
            // Position is zero-based, so the first of five questions passes 1 and 5 to the count
            // string.
            setText(MNString.fromStringRes(R.string.course_item_question_count, position + 1, viewModel.quizQuestionCount))
        }.markDirty()
    }

    //********************************* Views *********************************

    override fun onSetupComponents()
    {
        progressComponent.apply {
            withTopMarginRes(R.dimen.padding_half)
            withLeftMarginRes(R.dimen.padding_two)
            model.setStyleResourceId(R.style.medium16)
            model.setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
        }

        bodyContainer.apply {
            model.setWhiteColor()
            setStyle(ContainerComponent.Style.NONE)
            withDefaultHorizontalMargins()
        }

        // The progress line is added first so it sits above the question body.
        addBodyComponent(progressComponent)
        addBodyComponent(bodyContainer)
    }

    //********************************* Getters *********************************

    override val primarySpaceContext: OwnableSpace get() = Network.current()
}
