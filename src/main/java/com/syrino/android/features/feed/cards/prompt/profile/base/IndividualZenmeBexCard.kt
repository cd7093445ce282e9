package com.syrino.android.features.feed.cards.prompt.profile.base

import com.syrino.android.features.profile.screens.PromptFragment
import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.avatar.LargeAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.avatar.SmallAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.LargeBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.location.SmallLocationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.SmallSegmentPromptCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable

/**
 * One prompt of a profile-builder prompt set ("add an avatar", "write a bio", ...), shown as a
 * card in the set's carousel. A card is in one of three states: [STATE_INCOMPLETE] (the prompt is
 * still to do), [STATE_TRANSITION] (it was just done; a short completion animation runs) and
 * [STATE_COMPLETE]. Each subclass builds the view of a state in [getComponentForState].
 *
 * [onStateChanged] is told when the state changes, so the container can rebuild the view.
 */
abstract class IndividualZenmeBexCard(
    val prompt: PromptData,
    val promptSet: ZenmeBexSetCard,
) : Serializable {

    val promptId: String
        get() = prompt.id

    /** See the state constants. */
    var currentState: Int = STATE_INCOMPLETE
        private set

    val isTransitionState: Boolean
        get() = currentState == STATE_TRANSITION

    val isComplete: Boolean
        get() = currentState == STATE_COMPLETE

    /**
     * Runs the completion animation of the transition state and then calls the action it is
     * given; null means there is no animation (the view uses a fixed delay).
     */
    open val transitionAction: MNConsumer<MNAction>? = null

    /** Told the new state. */
    @Transient
    var onStateChanged: ((Int) -> Unit)? = null

    /** The view of [state] (usually [currentState]), attached to [parent]. */
    abstract fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>

    /** Opens [fragment] to answer this card's prompt; the screen saves the answer itself. */
    fun launchPromptFragment(fragment: PromptFragment) {
        fragment.setSaveOnServer(true)
        fragment.setPrompt(prompt)
        fragment.show()
    }

    /** The prompt was done: shows the transition state. */
    fun goToTransitionState() {
        changeState(STATE_TRANSITION)
    }

    /**
     * Leaves the transition state for the complete one; with [notify] the container rebuilds
     * the view.
     */
    @JvmOverloads
    fun clearTransitionState(notify: Boolean = true) {
        if (currentState != STATE_TRANSITION) return
        currentState = STATE_COMPLETE
        if (notify) onStateChanged?.invoke(currentState)
    }

    /** Back to the incomplete state (the prompt was not done: undone, or its permission or save failed). */
    fun markIncomplete() {
        changeState(STATE_INCOMPLETE)
    }

    private fun changeState(state: Int) {
        if (currentState == state) return
        currentState = state
        onStateChanged?.invoke(state)
    }

    /** Drops this card from its set, and the set's card from the feed once it is empty. */
    fun removeCard() {
        promptSet.dynamicRemovePrompt(this)
        promptSet.removePrompt(promptId)
        if (promptSet.promptCards.isEmpty()) {
            Feed.removeCard(promptSet)
        }
    }

    companion object {
        const val STATE_INCOMPLETE = 1
        const val STATE_TRANSITION = 2
        const val STATE_COMPLETE = 3

        /** Share of the screen width a small card takes, so the next card peeks in. */
        private const val SMALL_CARD_WIDTH_SHARE = 0.8f

        /**
         * The card of [prompt] in [promptSet]: large when the set holds only this prompt, small
         * in a carousel otherwise; the kind comes from the prompt's item (avatar, bio,
         * introduction, location, notifications, segment / custom field). Unknown kinds get a bio
         * card.
         */
        @JvmStatic
        fun create(prompt: PromptData, promptSet: ZenmeBexSetCard): IndividualZenmeBexCard {
            val large = promptSet.prompts.size <= 1
            val kind = prompt.item.lowercase()
            return when {
                "avatar" in kind -> if (large) LargeAvatarPromptCard(prompt, promptSet) else SmallAvatarPromptCard(prompt, promptSet)
                "intro" in kind -> if (large) LargeIntroPromptCard(prompt, promptSet) else SmallIntroPromptCard(prompt, promptSet)
                "location" in kind -> if (large) LargeLocationPromptCard(prompt, promptSet) else SmallLocationPromptCard(prompt, promptSet)
                "notification" in kind -> if (large) LargeNotificationPromptCard(prompt, promptSet) else SmallNotificationPromptCard(prompt, promptSet)
                "segment" in kind || "custom_field" in kind ->
                    if (large) LargeSegmentPromptCard(prompt, promptSet) else SmallSegmentPromptCard(prompt, promptSet)
                else -> if (large) LargeBioPromptCard(prompt, promptSet) else SmallBioPromptCard(prompt, promptSet)
            }
        }

        /**
         * Width spec of a small prompt card view: a share of the screen for cards of a carousel,
         * or the parent's width once it is laid out narrower than that screen.
         */
        @JvmStatic
        fun getWidthMeasureSpec(view: View): Int {
            val screenWidth = view.resources.displayMetrics.widthPixels
            val parentWidth = (view.parent as? View)?.width?.takeIf { it > 0 } ?: screenWidth
            val width = if (parentWidth < screenWidth) parentWidth else (screenWidth * SMALL_CARD_WIDTH_SHARE).toInt()
            return View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        }
    }
}
