/*
 * Routes clicks from many unrelated screens through one View.OnClickListener: the constructor
 * fixes a target, an argument and an integer case, and onClick runs the branch for that case. Each
 * branch casts target and argument to the types it needs, so a listener built with a case number
 * that does not match its objects fails with ClassCastException only when it is clicked. The
 * file-level suppression lets the code reach declarations the compiler would otherwise reject as
 * not visible here. Nothing is kept between clicks besides the three constructor values.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.clicks

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.emoji2.emojipicker.BundledEmojiListLoader
import androidx.emoji2.emojipicker.EmojiPickerPopupBidirectionalDesign
import androidx.emoji2.emojipicker.EmojiView
import androidx.emoji2.emojipicker.EmojiViewHolder
import androidx.emoji2.emojipicker.EmojiViewItem
import androidx.emoji2.emojipicker.R as EmojiPickerR
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.MenuOptionData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.MemberMention
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.isInstanceOf
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuModel
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComponent
import com.syrino.android.features.members.screens.MemberListItem
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponentModel
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent
import com.syrino.android.features.profile.screens.AboutMeFetchCoroutine
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import app.actions5.NavigationAction
import app.checklist.actions.DebouncedChecklistAction
import app.course.actions.CourseLinkAction
import tabs.TabInfo
import app.tabs.TabSelectionAction
import dev.pinkroom.walletconnectkit.WalletConnectButton
import dev.pinkroom.walletconnectkit.WalletConnectKit
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Shared click listener; [actionCase] selects which click handling runs for the given
 * [target] and [argument].
 */
class ViewClickDispatcher(
    private val target: Any?,
    private val argument: Any?,
    private val actionCase: Int
) : View.OnClickListener {
    /**
     * The clicked view is read only by cases 10, 14 and 21; every other case works from the
     * constructor's target and argument alone.
     */
    override fun onClick(view: View?) {
        // Values 0 through 21 each have their own branch; any other value, negatives included,
        // falls through to the checklist branch at the end.
        when (actionCase) {
            0 -> {
                target as ComponentAvatarDetailBinding
                // The spinner is shown before the referral request starts, and both consumers get
                // the same binding so either result can act on this button.
                target.inviteButton.showSpinner(true)
                argument as AvatarDetailComponent
                NetworkPresenter.getReferralLink(
                    argument,
                    argument.model.owningSpace.id,
                    AvatarInviteConsumer(target, 2),
                    AvatarInviteConsumer(target, 0)
                )
                // The share analytics event is logged only when the model supplies one; the
                // request above is made either way.
                argument.model.inviteButtonShareAnalyticsEventModel?.logEvent()
            }
            1 -> {
                target as PeopleExplorerComponentModel
                // A fresh MemberData flagged as a placeholder is used as the selection instead of
                // a real member.
                val placeHolderMember = MemberData().apply { this.placeholder = true }
                (argument as PeopleExplorerComponent)
                    .createClickEvent(
                        ClickEvent.MEMBERS_EXPLORE_PLACEHOLDER,
                        ObjectType.BUTTON,
                        ClickEvent.MEMBERS_EXPLORE_PLACEHOLDER.clickEventName
                    )
                    .logEvent()
                // The selection is assigned before markDirty is called, so the model already holds
                // the placeholder when it is flagged.
                target.selectedAvatar = placeHolderMember
                target.markDirty()
            }
            2 -> {
                target as MemberData
                // Clicks on the current user's own avatar are ignored: no selection change and no
                // analytics.
                if (!target.isCurrentUser()) {
                    argument as PeopleGraphComponent
                    argument.model.selectedPerson = target
                    argument.model.markDirty()
                    // The profile id is read back from selectedPerson after the assignment, so it
                    // is always the clicked member's id.
                    argument
                        .createProfileClickEvent(
                            ClickEvent.PROFILE_PEOPLE_GRAPH_USER,
                            argument.model.selectedPerson.id.toString()
                        )
                        .logEvent()
                }
            }
            3 -> {
                val builder = SmallDialogBuilder()
                target as LegacyBaseTabbedParentFragment
                // Adds one dialog action per child tab, in tab order, so the index passed to
                // TabSelectionAction matches the tab's position.
                for (index in 0 until target.childTabs.size) {
                    // A null tab entry still gets an action, titled with an empty string.
                    val item = target.childTabs.get(index) as TabInfo?
                    val tabName = item?.title ?: ""
                    builder.addAction(
                        ActionWithTitle(tabName, TabSelectionAction(target, index, argument as BadgeView, 0))
                    )
                }
                builder.show()
            }
            4 -> {
                target as TagComponent
                // A disabled tag swallows the click and its action is not invoked.
                if (target.model.isEnabled) MNCallback.safeInvoke(argument as MNAction)
            }
            5 -> {
                target as TipWithButton
                // The tip is dismissed before its action runs.
                target.dismiss()
                MNCallback.safeInvoke(argument as MNAction)
            }
            6 -> {
                target as BadgeListComponent
                if (target.listModel.isEnabled) {
                    // With no badge click handler set, an enabled list still does nothing.
                    target.listModel.onBadgeClickHandler?.accept(argument as BadgeModel)
                }
            }
            7 -> {
                target as PollMultipleChoiceComponent
                // Clicks while the poll is busy are dropped.
                if (!target.model.isBusy && target.onChoiceClick != null)
                    target.onChoiceClick?.accept(target, argument as ChoiceData)
            }
            8 -> {
                val builder = SmallDialogBuilder()
                target as SpaceMembersFragment
                target.tabs.forEachIndexed { index, item ->
                    val tab = (item as MemberListItem).title
                    // Same dialog as case 3, but each TabSelectionAction gets 1 as its last
                    // argument instead of 0.
                    builder.addAction(
                        ActionWithTitle(tab, TabSelectionAction(target, index, argument as BadgeView, 1))
                    )
                }
                builder.show()
            }
            9 -> {
                target as EmojiPickerPopupBidirectionalDesign
                // Flips the direction and rebuilds the template before the rows are regenerated,
                // so the new rows use the new direction.
                target.emojiFacingLeft = !target.emojiFacingLeft
                target.updateTemplate()
                // Keeps child 0 and removes the rest; with getNumberOfRows() returning 4,
                // removeViews(1, 3) drops children 1 to 3 before the rows are added again.
                target.popupView.removeViews(1, target.getNumberOfRows() - 1)
                target.addRowsToPopupView()
                val announcement =
                    target.context.getString(
                        EmojiPickerR.string.emoji_bidirectional_switcher_clicked_desc
                    )
                (argument as AppCompatImageView).announceForAccessibility(announcement)
            }
            10 -> {
                target as EmojiViewHolder
                val clickedEmojiView = argument as View
                // The picked emoji comes from the clicked view itself, which must be an EmojiView;
                // the argument is a separate view.
                val emoji = (view as EmojiView).emoji.toString()
                // The popup listener is called first, then the general picked listener with the
                // emoji and its variants.
                target.onEmojiPickedFromPopupListener.invoke(target, emoji)
                // An emoji missing from the bundled variant lookup is reported with an empty
                // variant list.
                val variants = BundledEmojiListLoader.getEmojiVariantsLookup()[emoji] ?: emptyList()
                target.onEmojiPickedListener.invoke(target, EmojiViewItem(emoji, variants))
                // Records the chosen emoji against the first variant of the holder's own item, so
                // the same base emoji can show this choice next time.
                target.stickyVariantProvider.update(target.emojiViewItem.variants[0], emoji)
                target.emojiPickerPopupViewController.dismiss()
                // After the popup is dismissed, a hover-enter event is sent on the argument view.
                clickedEmojiView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            }
            11 -> {
                target as BadgeGutterItem
                // The model is cast to BadgeGutterModel on each access; a disabled gutter ignores
                // the badge click.
                if ((target.model as BadgeGutterModel).isEnabled) {
                    (target.model as BadgeGutterModel).signalBadgeClick(argument as BadgeModel)
                }
            }
            12 -> {
                target as AdvertisementCardAdapter
                // Prompt handling is marked only for cards with more than one prompt.
                if (target.card.hasMultiplePrompts()) target.card.promptSet.markPromptAsHandling()
                val model = argument as PromptData

                // The ad click is recorded before the link is handled.
                LegacyAnalytics.sendAdClickEvent(model.advertisementId, NavigationAction(9))
                DeepLinkManager.handleLink(model.link, true, true, true)
            }
            13 -> {
                target as LegacyCheerBarComponent.FeedCheerAdapter
                // Opens the profile of the user attached to the clicked cheer.
                LegacyCheerBarComponent.openMemberProfile((argument as CheerData).user)
            }
            14 -> {
                target as Snackbar
                (argument as View.OnClickListener).onClick(view)
                // Dismisses with DISMISS_EVENT_ACTION so snackbar callbacks see the dismissal as
                // caused by the action.
                target.dispatchDismiss(Snackbar.Callback.DISMISS_EVENT_ACTION)
            }
            15 -> {
                target as AddIntroFragment
                val binding = target.binding.aiGeneratorButton
                // The spinner is turned on synchronously; the fetch itself runs later inside the
                // coroutine.
                binding.showSpinner(true)
                val questions = argument as GetAboutMeQuestionsImpl
                // Launched in the fragment's lifecycleScope, so the work is cancelled when that
                // lifecycle is destroyed.
                target.lifecycleScope.launch {
                    AboutMeFetchCoroutine(
                        target,
                        questions,
                        binding
                    )
                }
            }
            16 -> {
                Timber.d("More Options Clicked")
                val builder = SmallDialogBuilder()
                // Builds a one-option dialog whose report entry carries the argument string into
                // CourseLinkAction.
                builder.addAction(
                    ActionWithTitle(R.string.option_menu_report, CourseLinkAction(argument as String, 1))
                )
                builder.show()
            }
            17 -> {
                target as MentionMemberAdapter
                Timber.d("Selected At-Mention: %s", (argument as MemberMention).fullName)
                // The mention is forwarded to the adapter's onMentionSelected callback.
                MNCallback.safeInvoke(target.onMentionSelected, argument as MemberMention)
            }
            18 -> {
                target as WalletConnectKit
                val button = argument as WalletConnectButton
                // Any stored session is removed first, so createSession never starts with a
                // session already stored.
                if (target.isSessionStored()) target.removeSession()
                target.createSession(button)
            }
            19 -> {
                target as CustomEditText
                val token = target.queryTokenIfValid
                argument as ComposerComponent
                // Suggestions refresh when there is no valid query token or when the token differs
                // from the draft's stored query; a stored query of "ann" with token "ann" skips
                // the refresh, while token "anna" triggers it.
                if (token == null) argument.refreshSuggestions()
                else if (token != (argument.model as ComposerComponentModel).draftPost.suggestionsQuery)
                    argument.refreshSuggestions()
            }
            20 -> {
                target as ComposerToolbarOptionMenuComponent
                (target.model as ComposerToolbarOptionMenuModel).onEventOptionClick?.accept(
                    (argument as MenuOptionData).eventName
                )
                // Resetting only happens after the event name has been handed to the click
                // callback.
                if (target.model.resetMenuOnEventClick) {
                    val initialView =
                        target.optionMenuBinding.menuViewAnimator.getChildAt(target.initialMenuIndex)
                    // If no child exists at initialMenuIndex, the menu is left where it is.
                    if (initialView != null) {
                        // Only a ScrollView child is scrolled back to the top.
                        if (initialView.isInstanceOf(ScrollView::class)) {
                            initialView.scrollTo(0, 0)
                        }
                        // Both animations are cleared before switching, so the return to the
                        // initial menu happens without a transition.
                        target.optionMenuBinding.menuViewAnimator.inAnimation = null
                        target.optionMenuBinding.menuViewAnimator.outAnimation = null
                        target.optionMenuBinding.menuViewAnimator.displayedChild = target.initialMenuIndex
                    }
                }

            }
            21 -> {
                // The clicked view must itself be an AsyncShapeableImageView; it is passed along
                // with the member to onMemberClick.
                val imageView = view as AsyncShapeableImageView
                target as PelnoRelComponent
                target.onMemberClick(argument as MemberData, imageView)
            }
            else -> {
                // Wraps the checklist item in DebouncedChecklistAction and runs it through the
                // debouncer's lockableAction right away.
                argument as ChecklistItemComponent
                (target as MNDebouncer).lockableAction(DebouncedChecklistAction(argument, 1)).run()
            }
        }
    }
}
