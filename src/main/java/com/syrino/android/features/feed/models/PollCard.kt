package com.syrino.android.features.feed.models

import com.syrino.android.data.models.ChoicesEntity
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.User
import com.syrino.android.data.json.UserPollData
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextComponent
import java.io.Serializable

/**
 * A poll post: "list" (multiple choice), "percentage" or "continuous" (hot/cold). Poll cards are
 * drawn in the button colour of their space.
 */
open class PollCard(feedData: FeedData) : PostCard(feedData) {
    companion object {
        @JvmStatic
        fun create(feedData: FeedData): PollCard = PollCard(feedData)

        /** The poll was loaded again after an answer: the card takes the new results. */
        @JvmStatic
        fun onPollUpdated(card: PollCard, onComplete: MNAction, postData: PostData) {
            card.updateFromPostData(postData)
            onComplete.run()
        }
    }

    /** Opens the poll's detail screen. */
    class DetailIntent(private val card: PostCard) : Serializable {
        fun execute() {
            ContentController.selectCard(card).go()
        }
    }

    override val contrastStyle: ContrastStyle
        get() = ContrastStyle.THEME

    val pollType: String
        get() = post.pollType

    /** The poll's choices, as the post has them now. */
    val choices: ChoicesEntity
        get() = ChoicesEntity().apply { initialize(post.choices) }

    val areAnswersPublic: Boolean
        get() = post.areAnswersPublic

    val backgroundColor: MNColor
        get() = contextTheme.buttonColor

    val spaceId: Long
        get() = owningSpaceId

    fun isEmpty(): Boolean = !post.isNotEmpty()

    val goToDetailIntent: DetailIntent
        get() = DetailIntent(this)

    /** The location and date line under the poll's title (its space shows in the tags, or the detail's space line). */
    fun setupPollInfoText(textComponent: TextComponent, isDetailMode: Boolean) {
        setupInformationText(textComponent, isDetailMode, buildLocationAndDateTextSimplified(isDetailMode, textComponent.viewContext))
    }

    /**
     * Sends the current user's [choice], keeps it as their answer and loads the poll again so the
     * card shows the results.
     */
    fun answerPoll(
        nodeCallback: SubscriptionHandler,
        choice: ChoiceBodyData,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        NetworkPresenter.answerPoll(
            nodeCallback,
            postId,
            choice,
            MNConsumer { answer ->
                val pollAnswer = UserPollData.fromAnswerData(postId, answer)
                User.current().addPollAnswer(pollAnswer.postId, pollAnswer)
                NetworkPresenter.getPost(
                    nodeCallback,
                    postId,
                    Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
                    MNConsumer { postData -> onPollUpdated(this, MNAction { onSuccess() }, postData) },
                    MNConsumer { onError() }
                )
            },
            MNConsumer { onError() }
        )
    }
}
