/*
 * Builds the area shown under a course post: an optional pass-criteria row, an action card for the
 * lesson or quiz, and a card that leads to the next post. A spinner takes the body's place while
 * the model is busy. Setup starts a completion-status update and subscribes to the current
 * fragment's event bus so the course item card is refreshed. Each populate pass takes one of three
 * paths: an error card with a retry, a one-time next-lesson fetch, or direct card population. The
 * error path clears the body's children, and a successful retry restores them in the original
 * order.
 */
package com.syrino.android.features.feed.components.coursework

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.getEventBus
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardModel
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class CourseworkComposite(
    model: CourseworkCompositeModel
) : BaseCompositeComponent<CourseworkComposite, CourseworkCompositeModel>(model) {

    /**
     * Holds the pass-criteria row and its separators; it is attached only when that row is shown,
     * although its margins are always set.
     */
    private val contentContainer = ContainerComponent.create()
    private val bodyBox = ContainerComponent.createBox()
    /**
     * The single action card is reused on every pass, so its title, button, handler and visibility
     * are overwritten each time rather than rebuilt.
     */
    private val attemptCard = ActionCardComponent(ActionCardModel())
    /**
     * Only showErrorCard adds this card, and it clears the body first, so the error card never
     * sits beside the action card.
     */
    private val errorCard = ActionCardComponent(ActionCardModel())
    private val divider = DividerComponent.spaceDivider10dp()
    private val nextPostCard = PostNavigationCardComponent(PostNavigationCardModel())
    private val spinner = SpinnerComponent(SpinnerModel().also {
        it.size = 24
    })

    override fun onSetupComponents() {
        // The model is marked busy first so onShowSpinner hides the body. Success marks the model
        // idle, and failure goes to showErrorCard, which also marks it idle.
        model.markBusy()
        model.updatePostCompletionStatus(FragmentNavigator.subscriptionHandler, false, { model.markIdle() }, { showErrorCard() })

        contentContainer.withTopMarginRes(2131166487)
            .withDefaultHorizontalMargins()

        bodyBox.withTopMarginRes(2131166487)
            .withTopPaddingRes(2131166487)
            .withBottomPaddingRes(2131166487)
            .withLeftPaddingRes(2131166217)
            .withRightPaddingRes(2131166217)
            .also { it.model.setLightColor(false) }
            .addChild(attemptCard)
            .addChild(divider)
            .addChild(nextPostCard)

        // The percentage is rounded to an integer before formatting, so 79.6 shows as 80 and 79.4
        // shows as 79.
        if (model.shouldShowPassCriteria) {
            val metricsSection = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
            metricsSection.withVerticalMarginRes(2131166588)
            metricsSection.setLeftComponent(TextComponent(TextModel().apply {
                styleResourceId = 2131952275
                color = MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
                text = MNString.fromStringRes(2131887890)
            }))
            metricsSection.setRightComponent(TextComponent(TextModel().apply {
                styleResourceId = 2131952276
                color = MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
                horizontalAnchor = HorizontalAlignment.RIGHT
                text = MNString.fromStringRes(2131888323, model.courseItemCard.post.minimumCorrectPercentage.roundToInt())
            }))

            contentContainer.addChild(DividerComponent.separator(MNColor.grey_6.ifDarkLight(MNColor.borderColor), true))
                .addChild(metricsSection)
                .addChild(DividerComponent.separator(MNColor.grey_6.ifDarkLight(MNColor.borderColor), true))

            addComponent(contentContainer)
        }

        // The spinner is added before the body, and onShowSpinner keeps only one of the two
        // visible at a time.
        addComponent(spinner)
        addComponent(bodyBox)

        // With no current fragment there is no subscription. Otherwise every event-bus emission
        // refreshes the course item card, with RESUMED passed as the minimum active state.
        FragmentNavigator.getCurrentFragment()?.let { currentFragment ->
            currentFragment.collectOnLifecycle(
                flow = currentFragment.getEventBus().subscribe(),
                minActiveState = Lifecycle.State.RESUMED,
                callBack = {
                    model.courseItemCard.refresh(currentFragment, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer())
                }
            )
        }
    }

    override fun onRenderLayout() {
        // The error card is hidden on every layout pass, and showErrorCard is the only place that
        // turns it visible again.
        errorCard.model.toggleVisible(false)
        errorCard.model.markDirty()

        // Without this flag the divider keeps the height it was created with.
        if (model.shouldShowDivider) {
            divider.model.setHeight(2131166487)
            divider.model.markDirty()
        }
    }

    override fun onPopulateView() {
        when {
            // Branches are checked in order and the first match wins. A finished video on an
            // uncompleted post takes precedence over a pending next-lesson fetch.
            model.isVideoCompleted && !model.isCompleted -> {
                // The retry action is stored on the model so showErrorCard can attach it. On
                // success it clears itself and refills the body, which showErrorCard had emptied,
                // in the same order as setup.
                model.pendingErrorClickListener = MNAction {
                    model.updatePostCompletionStatus(FragmentNavigator.subscriptionHandler, true, {
                        model.pendingErrorClickListener = null
                        bodyBox.clearChildren()
                        bodyBox.addChild(attemptCard)
                            .addChild(divider)
                            .addChild(nextPostCard)
                        populateCards()
                    }, { showErrorCard() })
                }
                showErrorCard()
            }
            model.shouldFetchNextLesson -> {
                // The flag is cleared before the fetch so later passes go straight to
                // populateCards and do not fetch again.
                model.shouldFetchNextLesson = false
                model.fetchNextLesson(
                    FragmentNavigator.subscriptionHandler,
                    { populateCards() },
                    { showErrorCard() }
                )
            }
            else -> populateCards()
        }
    }

    // Sets up the quiz action card from the user's latest quiz attempt
    fun populateWithAttempt(attempt: QuizAttemptThinData) {
        val cardModel = attemptCard.model
        // This ends the busy state that populateCards set before launching the attempt lookup.
        cardModel.markIdle()

        if (attempt.isCompleted) {
            // The id is read before the handler is built, so the click opens this specific
            // attempt.
            val attemptId = attempt.id
            attemptCard.model.apply {
                titleText = MNString.EMPTY
                buttonText = MNString.fromStringRes(2131888514)
                onClickHandler = { model.openQuizAttempt(attemptId) }
                markDirty()
            }
        } else if (attempt.isForceCanceled) {
            // The quiz changed since the attempt began, so tell the user once and refresh the lesson
            if (!model.quizUpdatedAlertViewed) {
                model.quizUpdatedAlertViewed = true
                val dialog = LegacySmallDialog()
                dialog.addOnDismissListener { }
                val builder = SmallDialogBuilder(dialog)
                builder.withTitle(MNString.fromStringRes(2131888030, model.space.hostSiloName, model.siloName))
                builder.withSubtitle(MNString.fromStringRes(2131888029, model.siloName))
                builder.withGutter(ActionWithTitle(2131887870))
                builder.show()

                // The refresh falls back to the main activity when no fragment is current.
                val currentFragment = FragmentNavigator.getCurrentFragment()
                model.courseItemCard.refresh(
                    currentFragment ?: MBApplication.mainActivity,
                    RxUtil.getEmptyAction(),
                    RxUtil.getEmptyConsumer()
                )
            }
            // A force-canceled attempt gets the same label and handler as populateWithoutAttempt,
            // so the user starts over instead of resuming.
            cardModel.buttonText = MNString.fromStringRes(2131888265)
            cardModel.onClickHandler = { model.startQuiz() }
        } else {
            // A quiz with no question ids disables the card, but its label and handler are still
            // set.
            if (model.courseItemCard.quizQuestionIds.isEmpty()) {
                cardModel.markDisabled()
            }
            // This branch already excludes force-canceled attempts, so only isEmpty decides the
            // label. A non-empty attempt gets its own label, while an empty one gets the start
            // label. Either way the click resumes the given attempt.
            cardModel.buttonText = MNString.fromStringRes(
                if (!attempt.isEmpty() && !attempt.isForceCanceled) 2131888101 else 2131888265
            )
            cardModel.onClickHandler = { model.resumeQuiz(attempt) }
        }
    }

    /**
     * Used when the latest-attempt lookup returns null, and it offers a fresh start.
     */
    fun populateWithoutAttempt() {
        attemptCard.model.apply {
            markIdle()
            buttonText = MNString.fromStringRes(2131888265)
            onClickHandler = { model.startQuiz() }
            markDirty()
        }
    }

    private fun populateCards() {
        // When the action card is not populated, this pass only closes the loading dialog. The
        // next-post card below is filled in either case.
        if (model.shouldPopulateActionCard) {
            attemptCard.model.apply {
                titleText = model.course.getActionPromptTitle(model.courseItemCard, model.nextPost, model.isQuizResults)
                showDivider = model.shouldShowDivider
                setThemeContext(model.space)
                markIdle()
            }

            // The chain has a fixed priority: a pending retry, then host, quiz results, quiz,
            // completed, and finally the completion criteria.
            if (model.pendingErrorClickListener != null) {
                showErrorCard()
            } else if (model.isHost) {
                attemptCard.model.subTitleText = MNString.fromStringRes(2131886893)
            } else if (model.isQuizResults) {
                attemptCard.model.apply {
                    markIdle()
                    // A passed quiz gets the greyed button style, and any other result gets the
                    // default style, both with the same label and handler.
                    buttonStyle = if (model.isQuizPassed){ ActionCardModel.ButtonStyle.GREYED } else { ActionCardModel.ButtonStyle.DEFAULT }
                    buttonText = MNString.fromStringRes(2131888102)
                    onClickHandler = { model.openQuizResults() }
                    markDirty()
                }
            } else if (model.isQuiz) {
                // The card stays busy until the coroutine calls one of the two populate methods.
                // Because lifecycleScope is used, the lookup is cancelled if the lifecycle is
                // destroyed.
                attemptCard.model.markBusy()

                lifecycleScope.launch {
                    val attempt = model.fetchLatestQuizAttempt()
                    if (attempt != null) {
                        populateWithAttempt(attempt)
                    } else {
                        populateWithoutAttempt()
                    }
                }
            } else if (model.isCompleted) {
                // On the last post the completed card is disabled, since there is nothing after it
                // to move to.
                if (model.nextPost.isEmpty()) {
                    attemptCard.model.markDisabled()
                }

                attemptCard.model.setStateLessonCompleted(model.courseId, model.courseItemCard, model.nextPost)
            } else {
                val title = MNString.fromStringRes(2131887578)
                // Any unknown criteria value falls back to the same button label as "button".
                when (model.courseItemCard.completionCriteria) {
                    "button" -> {
                        attemptCard.model.buttonText = title
                    }
                    "visited" -> {
                        // "visited" marks the post complete right away and runs populateCards
                        // again on success, which makes this a second, nested pass.
                        model.updatePostCompletionStatus(FragmentNavigator.subscriptionHandler, true, { populateCards() }, { showErrorCard() })
                    }
                    "video" -> {
                        // Video criteria show a small picture in place of a button.
                        attemptCard.model.pictureResId = 2131231737
                        attemptCard.model.removeButton()
                        attemptCard.model.pictureSize = ActionCardModel.PictureSize.SMALL
                    }
                    else -> {
                        attemptCard.model.buttonText = title
                    }
                }
            }

            // This runs after the chain, so any post that is neither completed nor a quiz ends up
            // opening the lesson, whichever handler a branch set earlier.
            if (!model.isCompleted && !model.isQuiz) {
                attemptCard.model.onClickHandler = { model.openLesson() }
            }

            // Only show the card when it has something to display
            attemptCard.model.toggleVisible(attemptCard.model.titleText.isNotBlank() || attemptCard.model.subTitleText.isNotBlank() || model.isQuiz)
        } else {
            LoadingDialog.close()
        }

        // An empty next post means the current post is the last one in the course.
        val atEnd = model.nextPost.isEmpty()

        if (atEnd) {
            val message = MNString.fromStringRes(2131888034)

            nextPostCard.model.apply {
                style = PostNavigationCardStyle.LAST
                this.message = message
                markDirty()
            }
        } else {
            nextPostCard.model.apply {
                postTitle = model.nextPost.title
                // The unlock date is shown as the subtitle, and the locked style depends only on
                // the course's lock check for the next post id.
                timeUnlockedAsSubtitle = model.course.getPostUnlockDate(model.nextPost.id)
                message = MNString.EMPTY
                style = if (model.course.isLocked(model.nextPost.id)) {
                    PostNavigationCardStyle.LOCKED
                } else PostNavigationCardStyle.UNLOCKED

                onClickHandler = { model.openNextPost() }

                markDirty()
            }
        }
    }

    private fun showErrorCard() {
        // The model is always marked idle here. The body is swapped for the error card only when a
        // retry action is pending, and otherwise the current body stays as it is.
        model.markIdle()

        model.pendingErrorClickListener?.let { clickListener ->
            bodyBox.clearChildren()
            errorCard.model.apply {
                // The error card is marked busy before the stored retry runs. A successful retry
                // clears the body and rebuilds it, and a failed one calls this method again.
                onClickHandler = {
                    markBusy()
                    clickListener.run()
                }
                titleText = MNString.fromStringRes(2131888231)
                subTitleText = MNString.fromStringRes(2131888055)
                showDivider = false
                markIdle()
                toggleVisible(true)
                markDirty()
            }
            bodyBox.addChild(errorCard)
        }
    }

    /**
     * The spinner and the body always have opposite visibility, and both are marked dirty so they
     * redraw together.
     */
    override fun onShowSpinner(show: Boolean) {
        spinner.model.toggleVisible(show)
        spinner.model.markDirty()
        bodyBox.model.toggleVisible(!show)
        bodyBox.model.markDirty()
    }
}
