/*
 * Routes a click from one of many unrelated views to the handler for that view, using one listener
 * class for all of them. Each instance keeps the target object and an action number, and keeps no
 * other state between clicks. On each click, onClick casts the target to the type that action
 * expects and either calls the target's own members or hands a link, post or space id to the app's
 * navigation helpers. Several branches work on media player controls: they change track selection,
 * open or close the settings window, or start overflow animations. The file-level suppression lets
 * the direct member access below compile even where those members are not public.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.ui.clicks

import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.R
import androidx.media3.ui.f
import androidx.media3.ui.i_2
import androidx.media3.ui.l_2
import androidx.media3.ui.s_2

import com.facebook.internal.WebDialog
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup
import com.google.android.material.datepicker.MaterialDatePicker
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.views.DiscoveryBottomView
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultSolmeBexComponent
import com.syrino.android.features.welcomechecklist.models.json.data.SuggestionData
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.screens.AnnouncementFragment
import com.syrino.android.ui.screens.ErrorFragment

import app.lambdas2.NavigateToEventPageAction
import dispatch.SwitchingConsumer

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Click listener shared by many views; [action] selects which handler runs for [target].
 */
class ViewClickDispatcher(
    @JvmField val target: Any,
    @JvmField val action: Int,
) : View.OnClickListener {
    /**
     * action picks the branch and also fixes the runtime type of target; a mismatched pair throws
     * ClassCastException on the first click, not at construction. Any value above 28 falls to the
     * last branch, so target must then be a SearchResultSolmeBexComponent.
     */
    override fun onClick(view: View) {
        // Only branch 28 starts a coroutine here, and only the final else branch sends through the
        // navigation bus with MBApplication.scope; every other branch makes its calls directly
        // inside the click.
        when (action) {
            // clickListener is nullable, so the click is dropped when no listener is set; the
            // listener receives contentView, not the view that was clicked.
            0 -> with(target as DiscoveryBottomView) {
                clickListener?.onClick(contentView)
            }

            1 -> with(target as ActionCardComponent) {
                // Clicks on a disabled card are swallowed, because signalClick runs only while
                // model.isEnabled is true.
                if (model.isEnabled) model.signalClick()
            }

            2 -> with(target as ChatAttributionComponent) {
                // The handler receives only the member's id, not the model; with no handler set
                // nothing happens.
                model.onUserProfileClickHandler?.accept(model.member.id)
            }

            3 -> UrlUtil.handleUrl((target as ChatLinkComponent).model.message.link)
            4 -> with(target as HashtagListItemComponent) {
                // The handler gets the text with a leading hash, so a hashtagText of "news"
                // arrives as "#news".
                model.onHashtagListItemClickedHandler?.accept("#" + model.hashtagText)
            }

            // The clicked view is forwarded, not the control view itself.
            5 -> (target as PlayerControlView).onFullscreenButtonClicked(view)
            6 -> {
                // The player is read once into a local variable for the null and command check.
                val playerControlView = (target as f).c
                val player = playerControlView.player
                // player may be null before a player is attached, and the player may refuse track
                // changes; either way the click does nothing and the popup stays open.
                if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    val defaultParameters = player.trackSelectionParameters
                    // The new parameters come from the value read above, but this line reads
                    // playerControlView.player again through Util.castNonNull. The same type
                    // number 1 goes to clearOverridesOfType and to setTrackTypeDisabled with
                    // false, so any manual override for that type is removed and the type is
                    // enabled again.
                    Util.castNonNull(playerControlView.player)
                        .trackSelectionParameters =
                        defaultParameters
                            .buildUpon()
                            .clearOverridesOfType(1)
                            .setTrackTypeDisabled(1, false)
                            .build()
                    // Index 1 of subTexts is set to the localized "auto" text so the settings list
                    // shows that no override remains; the popup is closed last.
                    val string = playerControlView.resources.getString(R.string.exo_track_selection_auto)
                    playerControlView.settingsAdapter.subTexts[1] = string
                    playerControlView.settingsWindow.dismiss()
                }
            }

            7 -> with(target as i_2) {
                // The holder's bindingAdapterPosition picks the row: 0 opens the playback speed
                // list, 1 opens the audio track list, and any other position, including a negative
                // one, only closes the settings window.
                val position = bindingAdapterPosition
                val playerControlView1 = d
                // Assertions.checkNotNull throws if settingsButton is null, so no window is shown
                // without an anchor.
                val anchorView = playerControlView1.settingsButton
                when (position) {
                    0 -> playerControlView1.displaySettingsWindow(playerControlView1.playbackSpeedAdapter, Assertions.checkNotNull(anchorView))
                    1 -> playerControlView1.displaySettingsWindow(playerControlView1.audioTrackSelectionAdapter, Assertions.checkNotNull(anchorView))
                    else -> playerControlView1.settingsWindow.dismiss()
                }
            }

            8 -> {
                val playerControlView = (target as l_2).c
                val player = playerControlView.player
                if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    val defaultParameters = player.trackSelectionParameters
                    // Unlike branch 6, this writes through the local player and leaves subTexts
                    // unchanged. 2.inv() has every bit set except the one with value 2, so every
                    // selection flag other than that bit is ignored when a text track is chosen.
                    player.trackSelectionParameters =
                        defaultParameters
                            .buildUpon()
                            .clearOverridesOfType(3)
                            .setIgnoredTextSelectionFlags(2.inv())
                            .build()
                    playerControlView.settingsWindow.dismiss()
                }
            }

            9 -> with(target as s_2) {
                // g() runs on every click, whatever the view id; a view with neither overflow id
                // starts nothing else.
                g()
                when (view.id) {
                    R.id.exo_overflow_show -> q.start()
                    R.id.exo_overflow_hide -> r.start()
                }
            }

            // Branches 10 to 12 only close the target, each through its own method, and change
            // nothing else here.
            10 -> (target as WebDialog).cancel()
            11 -> (target as DeviceAuthDialog).onCancel()
            12 -> (target as ToolTipPopup).dismiss()
            13 -> with(target as MaterialDatePicker<*>) {
                // The confirm button follows whether the current selection is complete before the
                // input mode changes. inputMode alternates between text and calendar, so two clicks
                // return to the starting mode.
                confirmButton.setEnabled(getDateSelector().isSelectionComplete)
                // The header button's checked state flips on each click, in step with the
                // inputMode flip below.
                headerToggleButton.toggle()
                // The description and the picker are updated after inputMode, so they see the new mode.
                // The field has only a public getter, so it is set through reflection.
                MaterialDatePicker::class.java.getDeclaredField("inputMode").apply { isAccessible = true }.setInt(
                    this,
                    if (inputMode == MaterialDatePicker.INPUT_MODE_TEXT) {
                        // For example, INPUT_MODE_TEXT becomes INPUT_MODE_CALENDAR, and any other
                        // value, calendar included, becomes INPUT_MODE_TEXT.
                        MaterialDatePicker.INPUT_MODE_CALENDAR
                    } else {
                        MaterialDatePicker.INPUT_MODE_TEXT
                    }
                )
                updateToggleContentDescription(headerToggleButton)
                startPickerFragment()
            }

            14 -> {
                // Here the target is the link string itself, passed to DeepLinkManager unchanged.
                Timber.d("More Clicked")
                DeepLinkManager.handleLink(target as String)
            }

            // Unlike branches 14 and 24, this call passes two extra arguments, true and false.
            15 -> DeepLinkManager.handleLink((target as SuggestionData).actionUrl, true, false)
            16 -> with(target as BaseConversationDetailFragment) {
                // When goToMessageData is not empty, the list is refreshed instead of scrolled to
                // the end; in both cases the floating badge flag is cleared afterwards.
                if (viewModel.conversation.goToMessageData.isNotEmpty) {
                    refresh()
                } else {
                    scrollListToEnd()
                }
                shouldShowFloatingBadge = false
            }

            17 -> with(target as LegacyBaseConversationDetailFragment) {
                // The legacy fragment always refreshes and has no scroll branch.
                refresh()
                shouldShowFloatingBadge = false
            }

            18 -> with(target as FeedQueryFragment) {
                // Filters are cleared first. Then the sort checkbox whose data tag id equals the
                // space's default sort id is toggled: if the third checkbox matches,
                // toggleIndex(2) runs. The loop stops at the first match, and if none matches, no
                // sort is toggled. A checkbox whose dataTag is not a FeedQueryEntryData makes the
                // cast throw.
                filterGroup.clearSelection()
                for ((i, component) in sortGroup.allCheckboxes.withIndex()) {
                    val feedSortId = (component.model.dataTag as FeedQueryEntryData).id
                    if (feedSortId == space.feedFeature.defaultFeedSortId) {
                        sortGroup.toggleIndex(i)
                        break
                    }
                }
            }

            19 -> with(target as PostDetailFragment) {
                // Only the adapter item at position 0 is rebound.
                recyclerAdapter.notifyItemChanged(0)
                shouldShowFloatingBadge = false
            }

            // The component's click listener is invoked with false.
            20 -> (target as BaseComponent<*, *>).invokeClickListener(false)
            21 -> with(target as ViewImageDialog) {
                Timber.d("Dismiss Clicked")
                dismiss()
            }

            22 -> with(target as AnnouncementFragment.RecyclerViewAdapter) {
                // let names outerFragment as it; the creator id is logged and also used to build
                // the profile fragment that is shown.
                outerFragment.let {
                    Timber.d("Launching Member Profile %s", it.announcement.creator.id)
                    FragmentNavigator.showFragment(
                        ProfileFragment.createForUser(it.announcement.creator.id)
                    )
                }
            }

            23 -> with(target as ErrorFragment) {
                // The visible spinner acts as a guard: while it shows, a further click does
                // nothing, and the action button is also made unclickable.
                if (binding.spinner.visibility != View.VISIBLE) {
                    binding.spinner.visible()
                    binding.actionButton.isClickable = false

                    when (resolution.value) {
                        ErrorFragment.ResolutionAction.NONE -> {
                            Timber.d("No Action Performed")
                            dismissError()
                        }

                        ErrorFragment.ResolutionAction.RELAUNCH -> {
                            Timber.d("Relaunching Application...")
                            // RELAUNCH does not call dismissError here; it passes the fragment and
                            // a SwitchingConsumer built with the fragment and 13 to App.reboot.
                            App.reboot(this, SwitchingConsumer(this, 13))
                        }

                        ErrorFragment.ResolutionAction.FORCE_UPGRADE -> {
                            Timber.d("Launching App Update flow...")
                            dismissError()
                            // The error is dismissed before the update prompt is launched with
                            // viewContext and 1.
                            AppUtil.launchUpdatePrompt(viewContext, 1)
                        }
                    }
                }
            }

            24 -> DeepLinkManager.handleLink(
                (target as SearchResultAppLinkComponent).model.appLinkData.link,
            )

            // The article's postData is wrapped in a PostCard, and the chain is started by go()
            // with a spinner.
            25 -> ContentController.selectCard(
                PostCard.create((target as SearchResultArticleComponent).model.postData)
            ).withSpinner(true).go()

            // The cast to PostNavigationBuilder is what makes withErrorHandler reachable after
            // withSpinner; if withSpinner returns another type, the cast throws. The post opens
            // scrolled to this comment's id, and errors go to a ConversationErrorConsumer built
            // with 24.
            26 -> with(target as SearchResultCommentComponent) {
                (ContentController
                    .selectPostId(model.commentData.postId)
                    .withScrollToCommentId(model.commentData.id)
                    .withSpinner(true) as PostNavigationBuilder)
                    .withErrorHandler(ConversationErrorConsumer(24))
                    .go()
            }

            27 -> with(target as SearchResultEventComponent) {
                // The event's instanceIndex is passed along with its id, so the navigation names a
                // specific instance and not only the event.
                ContentController
                    .selectPostId(model.event.id)
                    .withInstanceIndex(model.event.instanceIndex)
                    .withSpinner(true)
                    .go()
            }

            28 -> with(target as SearchResultEventPageComponent) {
                // The action runs in the component's lifecycleScope, so it is cancelled when that
                // lifecycle is destroyed; it receives the component and null.
                lifecycleScope.launch(block = NavigateToEventPageAction(this@with, null))
            }

            else -> MBApplication.navigationBus.send(
                NavigateToSpace(
                    (target as SearchResultSolmeBexComponent).model.solmeBex.id,
                    showSpinner = true
                ),
                MBApplication.scope
            )
        }
    }
}
