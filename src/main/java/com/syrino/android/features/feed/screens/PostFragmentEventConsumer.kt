/*
 * Routes the post composer's UI and realtime events into a PostFragment. The branch set at
 * construction decides how the untyped input is cast and what it changes. Each branch runs inside
 * with(fragment), so the composer, toolbar, title, draft and flags it touches are that fragment's
 * own state. Some branches create further consumers of this class for follow-up choices: branch 8
 * gives the create-post menu a branch 10 consumer, and branch 10 gives the poll menu a branch 12
 * consumer. Branch 6 launches makeItBetter on the fragment's lifecycle scope.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.actions6.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch4.SwitchAction
import kotlinx.coroutines.launch
import java.io.Serializable

class PostFragmentEventConsumer(
    private val fragment: PostFragment,
    private val branch: Int,
) : MNConsumer<Any?>, Serializable {
    @Suppress("DEPRECATION")
    override fun acceptThrows(t: Any?) {
        with(fragment) {
            when (branch) {
                0 -> { // Mention suggestions visibility changed
                    // Each branch casts t to the type its event carries, so wiring a branch to the
                    // wrong event throws ClassCastException.
                    val showSuggestions = t as Boolean
                    composerToolbarComponent.toggleMentions(showSuggestions)
                }

                1 -> { // Hashtag suggestions visibility changed
                    val showSuggestions = t as Boolean
                    composerToolbarComponent.toggleHashtags(showSuggestions)
                }

                2 -> { // Mention selected
                    val mention = t as MemberMention
                    composerComponent.addMentionWithSpace(mention)
                    composerToolbarComponent.toggleMentions(false)
                }

                3 -> { // Hashtag selected
                    val hashtag = t as HashtagData
                    composerComponent.addHashtag(hashtag)
                    composerToolbarComponent.toggleHashtags(false)
                }

                4 -> { // Suggestion toggled
                    val showSuggestions = t as Boolean
                    composerComponent.onSuggestionToggled()
                }

                5 -> { // Notify-all-members choice
                    val notifyAllMembers = t as Boolean
                    // The choice is stored on the draft before submitPost runs, so the submission
                    // includes it.
                    draft.notifyAllMembers = notifyAllMembers
                    submitPost()
                }

                6 -> { // Make-it-better instructions applied
                    val instructions = t as String
                    val textToMakeBetter = composerComponent.selectedText
                    // If nothing is selected, the instructions are dropped and no busy state is
                    // set.
                    if (textToMakeBetter.isNotEmpty()) {
                        // The busy flag and button state set here are reset by
                        // toggleMakeItBetterBusy(false) at the end of makeItBetter.
                        isMakeItBetterBusy = true
                        composerToolbarComponent.toggleMakeItBetterButtonBusy(true)
                        composerToolbarComponent.toggleMakeItBetterMenu(false)
                        // The coroutine belongs to the fragment's lifecycleScope, so it is
                        // cancelled if the fragment is destroyed before the enhancement returns.
                        lifecycleScope.launch {
                            makeItBetter(textToMakeBetter, instructions)
                        }
                    }
                }

                7 -> { // Gutter button clicked
                    // The loading dialog stays up while the draft is moved; branch 11 is the
                    // branch in this class that closes it.
                    LoadingDialog.showDark()

                    draft.handlePostMoved(
                        SwitchAction(PostFragmentAction(fragment, 5), 14),
                        PostFragmentAction(fragment, 6),
                    )
                }

                8 -> { // Gutter text clicked
                    // The menu's choice comes back as an Int through branch 10 of a new consumer
                    // bound to the same fragment.
                    DialogUtil.showCreatePostMenuDialog(draft, PostFragmentEventConsumer(fragment, 10))
                }

                9 -> { // Local file picked for attachment
                    val information = t as LocalFileInfo
                    // The model gets the fragment, a dispatcher bound to the model, and a branch 0
                    // ComposerResultConsumer, which shows any error and marks the model dirty.
                    composerComponent.model.attachAsset(
                        this,
                        ActionDispatcher(composerComponent.model, this, 23),
                        ComposerResultConsumer(composerComponent.model, 0),
                        information
                    )
                }

                10 -> { // Post type chosen from the create menu
                    // The id is nullable, so null or an id not listed below matches no case and
                    // nothing changes.
                    val actionId = t as Int?
                    when (actionId) {
                        0 -> {
                            titleComponent.model.updateTitle(R.string.post_create_tip_callout).markDirty()
                            // The new draft is built from the current one and replaces it, and the
                            // title is updated to match the post type.
                            draft = DraftQuickPost.create(draft, "tip")
                        }

                        4 -> {
                            // The poll entry opens a second menu, whose choice comes back through
                            // branch 12.
                            DialogUtil.showCreatePollMenuDialog(draft, PostFragmentEventConsumer(fragment, 12))
                        }

                        1 -> {
                            titleComponent.model.updateTitle(R.string.post_create_poll).markDirty()
                            draft = DraftQuickPost.create(draft, "poll")
                        }

                        2 -> {
                            // Events and articles leave the draft unchanged and open through
                            // WebUiNavigator, scoped by draft.owningSpaceTagWithFallback.
                            WebUiNavigator.inNetwork().createEvent(draft.owningSpaceTagWithFallback).show()
                        }

                        3 -> {
                            WebUiNavigator.inNetwork().createArticle(draft.owningSpaceTagWithFallback).show()
                        }
                    }
                }

                11 -> { // Code received
                    val code = t as String
                    LoadingDialog.close()
                    // An empty code goes straight to submitWithNotifyCheck. A non-empty one, such
                    // as "abc", is only stored as pendingRequestId and does not submit.
                    if (code.isEmpty()) {
                        submitWithNotifyCheck()
                    } else {
                        pendingRequestId = code
                    }
                }

                12 -> { // Poll type chosen from the poll menu
                    val actionId = t as Int?
                    when (actionId) {
                        5 -> {
                            titleComponent.model.updateTitle(R.string.post_create_poll_list).markDirty()
                            // Each id maps to a kind string for DraftPoll.create: 5 gives list, 6
                            // gives continuous, 7 gives percentage. Any other id does nothing.
                            draft = DraftPoll.create(draft, "list")
                        }

                        6 -> {
                            titleComponent.model.updateTitle(R.string.post_create_poll_continuous).markDirty()
                            draft = DraftPoll.create(draft, "continuous")
                        }

                        7 -> {
                            titleComponent.model.updateTitle(R.string.post_create_poll_percentage).markDirty()
                            draft = DraftPoll.create(draft, "percentage")
                        }
                    }
                }

                13 -> { // Realtime Thumbnail Capture Event
                    val bundle = t as Bundle
                    // Bundle.get is deprecated, which is why the method suppresses DEPRECATION.
                    // The safe cast skips the update when the key is missing or holds another
                    // type, so it does not throw.
                    bundle.get("Key::thumbnail_data")
                        ?.let { it as? VideoThumbnailCapturedData }
                        ?.let { data -> draft.realtimeAssetUpdate(data) }
                }

                14 -> { // Realtime Transcoding Finished Event
                    val bundle = t as Bundle
                    // Uses the same guarded lookup as the thumbnail event, but with the
                    // transcoding key.
                    bundle.get("Key::video_transcoding_finished_data")
                        ?.let { it as? VideoTranscodingFinishedData }
                        ?.let { data -> draft.updateAssetStatusByRealtimeEvent(data) }
                }

                15 -> { // Dismiss request
                    val dismiss = t as Boolean
                    // Only true has an effect; false leaves both isSubmitting and the dialog as
                    // they were.
                    if (dismiss) {
                        isSubmitting = true
                        FullScreenContainerDialog.dismissIfShowing()
                    }
                }

                else -> { // Background asset changed
                    // Any branch above 15, or a negative one, lands here, so the event must carry
                    // AssetData.
                    val assetData = t as AssetData
                    updateAttributionStyle()
                    withContainerBackgroundImage(assetData.assetUrl)
                    withContainerBackgroundTintRes(ifDarkLight(R.color.mn_overlay_dark, R.color.mn_overlay_light))
                }
            }
        }
    }
}
