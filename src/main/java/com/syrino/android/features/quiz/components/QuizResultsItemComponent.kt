/*
 * Renders one row of quiz results: a header with a right/wrong icon and step progress text, then
 * the question's optional media attachment, its title, each choice, and a card showing the correct
 * answer. onSetupComponents builds the child tree and attaches the header and the answers
 * container to this composite. onPopulateView then writes the current QuizResultsItemModel into
 * those children's models and rebuilds the choice rows. Both methods share the child components
 * held in fields, so populate depends on setup having already attached them.
 */
package com.syrino.android.features.quiz.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.views.IconView

@StabilityInferred(parameters = 0)
class QuizResultsItemComponent(
    model: QuizResultsItemModel
) :
    BaseCompositeComponent<QuizResultsItemComponent, QuizResultsItemModel>(model) {
    /**
     * Header row with the icon in the left column and the progress text in the right one.
     */
    private val splitContainer: HorizontalSplitContainerComponent =
        HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    private val answersContainer: ContainerComponent = ContainerComponent(ContainerModel())

    /**
     * Created lazily, on first access in onSetupComponents, from a placeholder drawable that
     * onPopulateView swaps for a check or a cross.
     */
    private val iconView: ViewComponent<*> by lazy {
        IconViewComponent.create(
            IconViewComponentModel(),
            R.drawable.ic_check_placeholder
        )
    }

    private val progressText: LegacyTextComponent = LegacyTextComponent(LegacyTextModel())

    private val attachmentComposite: MediaAttachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())

    private val questionText: LegacyTextComponent = LegacyTextComponent(LegacyTextModel())

    private val choicesContainer: ContainerComponent = ContainerComponent(ContainerModel())
    private val correctAnswerContainer: ContainerComponent = ContainerComponent(ContainerModel())
    /**
     * Reused across populates; only its text changes, while its selected and correct flags are set
     * to true each time.
     */
    private val correctChoiceAnswer: QuizAnswerComponent = QuizAnswerComponent(QuizAnswerModel())

    override fun onPopulateView() {
        val icon: IconView = iconView.wrappedView as IconView
        val selectedChoice: Int = model.selectedChoice
        val correctChoice: Int? = model.correctChoice
        // The answer counts as wrong when there is no correct choice or the selected index
        // differs. For example, selected 2 and correct 1 gives the cross with the warning color
        // pair, and selected 1 and correct 1 gives the check with the success pair.
        if (correctChoice == null || selectedChoice != correctChoice) {
            icon.setImageResource(R.drawable.ic_x_alt)
            ColorPainter.paintColor(icon, MNColor.color_17.ifDarkLight(MNColor.iconWarningColor))
        } else {
            icon.setImageResource(R.drawable.ic_check_alt)
            ColorPainter.paintColor(icon, MNColor.color_5.ifDarkLight(MNColor.iconSuccessColor))
        }
        // The progress string is formatted from position and total, and markDirty flags the header
        // so the new icon and text are redrawn.
        progressText.model.setText(MNString.fromStringRes(R.string.course_player_step_progress, model.position, model.total))
        splitContainer.model.markDirty()

        val selectedChoiceOption = model.selectedChoice
        val correctChoiceOption: Int? = model.correctChoice
        // Uses the same right/wrong test as the icon: a wrong answer gets the color_17 bold title
        // style and a right one the grey bold style.
        val answerTextStyle: LegacyTextStyle = if (correctChoiceOption == null || selectedChoiceOption != correctChoiceOption)
            LegacyTextStyle.TEXT_STYLE_3_COLOR_17_BOLD else LegacyTextStyle.TEXT_STYLE_3_GREY_1_BOLD

        // An EmptyAttachment hides the attachment slot. Any other attachment is shown, with
        // rounded corners only for video, and only images get a click handler that opens the
        // image.
        val isEmpty: Boolean = model.attachment is EmptyAttachment
        if (isEmpty.not()) {
            with(attachmentComposite.model) {
                attachment = model.attachment
                hasRoundedCorners = attachment is VideoAttachment
                if (attachment is ImageAttachment)
                    onClickHandler = (attachment as? ImageAttachment)?.let { image -> Consumer(image::openImage) }
                else
                    onClickHandler = null
                show()
            }
        } else {
            attachmentComposite.model.gone()
        }

        questionText.apply {
            model.setTextAsHtml(this@QuizResultsItemComponent.model.title)
            model.setStyle(answerTextStyle)
        }

        choicesContainer.apply {
            // Cleared first because each populate run adds one QuizAnswerComponent per choice, and
            // rows would otherwise accumulate.
            clearChildren()
            val itemModel = this@QuizResultsItemComponent.model
            itemModel.choices.forEachIndexed { index: Int, choice: String ->
                val selected: Boolean = itemModel.selectedChoice == index

                val quizAnswerModel: QuizAnswerModel = QuizAnswerModel().apply {
                    text = MNString.fromString(choice)
                    this.selected = selected
                    // This compares the model's correct and selected indexes rather than the row
                    // index, so every row of a question gets the same value.
                    correct = itemModel.correctChoice == itemModel.selectedChoice
                }

                addChild((QuizAnswerComponent(quizAnswerModel)))
            }
        }

        // The card is hidden when showCorrectAnswer is off or the selected choice is already the
        // correct one, so it shows only for enabled, wrong answers.
        correctAnswerContainer.model.toggleGone(!model.showCorrectAnswer || model.correctChoice == model.selectedChoice)
        correctChoiceAnswer.apply {
            model.text = MNString.fromString(this@QuizResultsItemComponent.model.correctChoiceTitle)
            model.selected = true
            model.correct = true
        }
        // Marks the answers container dirty so its updated children are redrawn.
        answersContainer.model.markDirty()
    }

    /**
     * Layout is left entirely to the child components.
     */
    override fun onRenderLayout() {}

    /**
     * Builds the fixed tree; this must run before onPopulateView, which only updates the models of
     * components attached here.
     */
    override fun onSetupComponents() {
        splitContainer.apply {
            model.columnWidth = 4
            iconView.apply {
                (wrappedView as IconView).setIconSize(24)
                setLeftComponent(this)
            }
            progressText.apply {
                model.setStyle(LegacyTextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
                withLeftMarginRes(R.dimen.XS)
                setRightComponent(this)
            }
            withDefaultHorizontalMargins()
            withTopMarginRes(R.dimen.S)
            this@QuizResultsItemComponent.addComponent(splitContainer)
        }

        // The choice list starts empty, and its rows are added in onPopulateView.
        choicesContainer.clearChildren()

        // The child order sets the visual order: attachment, question, choices, correct-answer
        // card, then a short divider closing the item.
        answersContainer.apply {
            style = ContainerComponent.Style.NONE
            withDefaultHorizontalMargins()
            withTopMarginRes(R.dimen.XS)
            addChild(attachmentComposite)
            addChild(questionText.withBottomMarginRes(R.dimen.S))
            addChild(choicesContainer)
            addChild(correctAnswerContainer)
            addChild(
                DividerComponent(
                    DividerModel().apply {
                        setHeight(R.dimen.size_2)
                        setWidth(R.dimen.L)
                        showLine(MNColor.grey_6.ifDarkLight(MNColor.semantic_placeholder))
                    }
                ).withTopMarginRes(R.dimen.M).withBottomMarginRes(2131166250)
            )
            this@QuizResultsItemComponent.addComponent(answersContainer)
        }

        // The card holds a fixed correct-answer label above the reused correctChoiceAnswer, whose
        // text is filled in during populate.
        correctAnswerContainer.apply {
            model.lightColor = true
            style = ContainerComponent.Style.CARD
            withPaddingRes(R.dimen.S)
            withTopMarginRes(R.dimen.XXS)
            addChild(
                LegacyTextComponent.create(
                    R.string.results_correct_answer,
                    LegacyTextStyle.TEXT_STYLE_2_GREY_1_BOLD
                ).withBottomMarginRes(R.dimen.S)
            )
            addChild(correctChoiceAnswer)
        }
    }
}
