/*
 * Base class for poll post cards. It builds every child component once in onSetupComponents, then
 * on each populate clears the container and re-adds the children in display order, styled from the
 * card model. Subclasses supply the concrete poll view through createPollComponent and fill it in
 * renderPollComponent. Detail mode versus feed mode, plus a feature flag, decide which of space
 * and location text, reactions bar, cheer bar, tags and action bar appear. Votes go through
 * onVoteSubmitted, which checks space membership, any prior answer and the poll's busy flag before
 * it submits, then repopulates the card on success.
 */
package com.syrino.android.features.feed.components.polls

import android.view.Gravity
import app.actions4.DispatchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView

abstract class PollComposite<C : PollComposite<C, M, PC>, M : PollCompositeModel<M, PC>, PC : PollCard>(
    model: M
) : PostCardComposite<C, M, PC>(model) {

    /**
     * These are created once in onSetupComponents and reused on every populate; as lateinit
     * properties, reading them before setup throws.
     */
    private lateinit var topBodySpacer: DividerComponent
    private lateinit var publicPollLabelComponent: ViewComponent<*>
    private lateinit var bodyTextComponent: TextComponent
    private lateinit var pollVoteInfoComponent: TextComponent

    /**
     * Subclasses may reassign it through the protected setter; onVoteSubmitted reads its model's
     * busy flag.
     */
    lateinit var pollComponent: BasePollComponent<*, *>
        protected set

    private lateinit var bottomBodySpacer: DividerComponent

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Every child view is inflated here up front, so onPopulateView only has to re-add and
        // restyle the children.
        val inflater = rootView.layoutInflater

        createAndAddContainer()
        createStory()
        createAttributionTitle()

        topBodySpacer = DividerComponent.spaceDividerFullWeight().also { it.createView(inflater) }

        // Tapping the public-results label opens the detail view, as tapping the body text does.
        publicPollLabelComponent = ViewComponent(IconWithTextView(viewContext).apply {
            setIcon(R.drawable.round_bar_chart_24)
            setIconSize(16)
            text = resolveString(R.string.poll_results_are_public).uppercase()
            setTextIconMargin(resolveDimen(R.dimen.standard_margin_small))
            textPosition = 1
        }).also {
            it.createView(inflater)
            it.withTopMarginRes(R.dimen.standard_margin_large)
            it.horizontalAlignment = Gravity.CENTER_HORIZONTAL
            it.model.apply {
                onClickHandler = {
                    this@PollComposite.model.cardModel.goToDetailIntent.execute()
                }
            }
        }

        bodyTextComponent = TextComponent(TextModel()).also { it.createView(inflater) }
        pollVoteInfoComponent = TextComponent(TextModel()).also { it.createView(inflater) }

        // The container is passed to the subclass here, but the poll is only added to it in
        // onPopulateView.
        pollComponent = createPollComponent(containerComponent).also { it.createView(inflater) }

        bottomBodySpacer = DividerComponent.spaceDividerFullWeight().also { it.createView(inflater) }

        createTags()

        // These branches match the ones in onPopulateView, so each bar added there has been
        // created here; tags are created in both modes but are only added in feed mode.
        if (isDetailMode) {
            createSpaceAndLocationText()
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
                createReactionsBar()
            } else {
                createCheerBar()
            }
        } else {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
                createReactionsBar()
            }
            createActionBar()
        }
    }

    abstract fun createPollComponent(container: ContainerComponent): BasePollComponent<*, *>

    override fun onRenderLayout() {}

    override fun onSetupTitle(titleModel: TitleModel) {
        super.onSetupTitle(titleModel)
        titleModel.apply {
            colorStyle = TitleColorStyle.THEME_BUTTON
            setThemeContext(postCard.contextTheme)
        }
    }

    override fun onPopulateView() {
        // Every populate re-adds all children in order, so they are cleared first; otherwise
        // repeated populates, such as the one after a successful vote, would add them twice.
        containerComponent.clearChildren()
        val cardModel = model.cardModel

        height = model.height.get(this)
        minimumHeight = model.minimumHeight.get(this)
        containerComponent.setStyle(ContainerComponent.Style.BOX).model.markDirty()
        // In detail mode the card colour goes to the host background instead of the container.
        if (isDetailMode) {
            model.feedHost.setHostBackgroundColor(
                cardModel.backgroundColor.get(this))
        }
        else {
            containerComponent.model.setColorFromPoll(cardModel)
        }
        addStory()
        addAttributionTitle()
        // List-type polls get neither this top spacer nor the weighted bottom spacer.
        if (cardModel.pollType != "list") {
            containerComponent.addChild(topBodySpacer)
        }

        // The label is only added when answers are public, and its colours are reapplied from the
        // theme on each populate.
        if (cardModel.areAnswersPublic) {
            val contextTheme = cardModel.contextTheme
            (publicPollLabelComponent.wrappedView as IconWithTextView).apply {
                setIconColor(contextTheme.textOnButtonColor)
                setOverrideTextColor(contextTheme.textOnButtonColor)
                setTextStyle(R.style.AppTheme_Caption_50_Semibold)
            }

            containerComponent.addChild(publicPollLabelComponent)
        }

        bodyTextComponent.withDefaultHorizontalMargins()
        bodyTextComponent.withTopMarginRes(R.dimen.standard_margin_medium_small)
        val bodyTextModel = bodyTextComponent.model as TextModel

        bodyTextModel.styleResourceId = R.style.AppTheme_Title_Card_Content_Default
        // Text colour follows the card's contrast style, and any style other than DARK or THEME
        // falls back to the grey and secondary-text pair.
        bodyTextModel.color = when (cardModel.contrastStyle) {
            ContrastStyle.DARK -> MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
            ContrastStyle.THEME -> cardModel.contextTheme.textOnButtonThemeColor
            else -> MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
        }
        bodyTextModel.horizontalAnchor = HorizontalAlignment.CENTER
        bodyTextModel.useEllipsisOverflow = true
        bodyTextModel.htmlText = true
        bodyTextModel.htmlLinkUsingThemeContext = false
        bodyTextModel.text = MNString.fromString(cardModel.postTitle)
        bodyTextModel.onClickHandler = {
            cardModel.goToDetailIntent.execute()
        }
        containerComponent.addChild(bodyTextComponent)

        // The card model configures the vote info text itself and receives the current mode.
        cardModel.setupPollInfoText(pollVoteInfoComponent, isDetailMode)
        containerComponent.addChild(pollVoteInfoComponent)
        // The subclass fills the poll before it is attached to the container.
        renderPollComponent(pollComponent)
        containerComponent.addChild(pollComponent)

        if (cardModel.pollType != "list") {
            // Spacer to push the rest of the items to the bottom of the card
            bottomBodySpacer.model.setWeight(1F)
            containerComponent.addChild(bottomBodySpacer)
        }


        if (isDetailMode) {
            addSpaceAndLocationText()
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
                addReactionsBar(showEmptyPickerButton = true)
            } else {
                addCheerBar()
            }
        } else {
            addTags()
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
                addReactionsBar()
            }
            addActionBar()
        }
    }

    abstract fun renderPollComponent(component: BasePollComponent<*, *>)

    fun onVoteSubmitted(choice: ChoiceBodyData) {
        val owningTag = model.cardModel.owningSpaceTag
        val currentUser = User.current()

        // Membership is checked before the answered and busy guards, so a non-member always gets a
        // join dialog and this call submits nothing.
        if (!currentUser.isMemberOf(owningTag)) {
            // With this flag on, the user is sent to the owning space's about page and the vote is
            // not retried; the success callback only closes the loading dialog.
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                LoadingDialog.close()
                DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                    owningTag.id,
                    owningTag.name,
                    owningTag.isAccessGated,
                    owningTag.isJoinable,
                    onSuccess = {
                        LoadingDialog.close()
                    }
                )
            } else {
                LoadingDialog.close()
                // Retry the vote once the user has joined the owning space
                DialogUtil.showJoinOwningSpaceDialog(owningTag) {
                    // The call re-enters from the top, so the answered and busy guards run again
                    // after the join.
                    onVoteSubmitted(choice)
                }
            }

            return
        }

        // An already-answered poll and a vote still in flight are ignored silently, and this call
        // opens no dialog.
        if (currentUser.hasAnsweredPoll(model.cardModel.postId)) {
            return
        }
        if (pollComponent.model.isBusy) {
            return
        }

        // Marking the poll busy before the request means a second tap during the request stops at
        // the busy check above.
        pollComponent.model.markBusy()
        LoadingDialog.showDark()
        // On success the whole card is repopulated to show results; on error the poll is marked
        // idle (DispatchAction 13, which then closes the dialog) and dirty, so it can be voted again.
        model.cardModel.answerPoll(
            nodeCallback = this,
            choice = choice,
            onSuccess = {
                LoadingDialog.close()
                onPopulateView()
            },
            onError = {
                DispatchAction(this, 13).run()
                pollComponent.model.markDirty()
            }
        )
    }
}
