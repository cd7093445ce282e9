/*
 * Runs one of many small follow-up actions on a stored target object, with the integer code fixed
 * at construction choosing both the type the target must have and the work done. Each branch casts
 * the untyped target to the type it needs, so a code paired with the wrong object throws
 * ClassCastException out of runThrows. Most branches clear a busy or pending flag, advance a
 * screen, rerender a view or hand off to another action or callback. Code 10 builds the whole feed
 * filter and sort panel for a FeedQueryFragment. Any code outside 0 to 28 falls through to the
 * settings-saving branch.
 */
package app.dispatch4

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.ConversationMenuAction
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostFragmentAction
import com.syrino.android.features.feed.screens.TitleRightButtonListener
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.PopOrDismissAction
import com.syrino.android.ui.utils.DialogUtil
import androidx.fragment.app.DialogFragment
import app.settings.plan.ActionRunner
import app.callbacks.DeferredCallback
import app.compose.theme.createTextModel
import app.chat2.ActionConsumer
import app.lambdas2.ComponentBindingFactory
import app.settings.plan.ConsumerDispatcher
import app.signup.PostSignUpAction
import timber.log.Timber
import java.io.Serializable

/**
 * Because target is typed as Any, serializing an instance only succeeds when the object stored in
 * target is itself Serializable.
 */
class SwitchAction(val target: Any, val action: Int): MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when(action) {
            0 -> {
                val target = target as ExternalPlanSelectionFragment
                target.toggleBodyTouchIntercept(true)
            }
            1 -> {
                val target = target as ExternalSSOAuthDialog
                ExternalSSOAuthDialog.callSuperDismiss(target)
            }
            2 -> {
                // The continue button leaves its busy state before the onboarding strategy moves
                // forward.
                val target = target as ExternalSSOFinishAccountCreationFragmentModel
                target.continueButtonModel.markBusy(false)
                target.strategy.goForward()
            }
            3 -> {
                Timber.d("Updated User Location. Continuing Onboarding.")
                val target = target as ExternalShareLocationFragmentModel
                target.goForward()
            }
            4 -> {
                val target = target as ExternalSignInFragmentModel
                target.signInButtonModel.markIdle()
            }
            5 -> {
                Timber.d("Sign Up Success!")
                val target = target as PostSignUpAction
                target.run()
            }
            6 -> {
                // Code 6 only clears authorizationPending; it neither advances nor goes back.
                val target = target as BaseExternalSocialAuthFragmentModel
                target.authorizationPending = false
            }
            7 -> {
                val target = target as ConversationMemberFragment
                val model = target.avatarBarComponent.model
                model.toggleGone(false)
            }
            8 -> {
                // Codes 8 and 9 do not call their targets directly; they hand them to
                // MNCallback.safeInvoke.
                val target = target as DeferredCallback
                MNCallback.safeInvoke(target)
            }
            9 -> {
                val target = target as ConversationMenuAction
                MNCallback.safeInvoke(target)
            }
            10 -> {
                val target = target as FeedQueryFragment
                // The panel is built only when the space's feed feature reports both filters and
                // sorts. If either is missing, the else branch shows an error instead. Both
                // branches close the loading dialog.
                if (target.space.feedFeature.hasFeedFilters() && target.space.feedFeature.hasFeedSorts()) {
                    // The fragment's feedFilter is synchronized with the space first, because
                    // every checked state and the selected sort below are read from it through
                    // hasFilter and isSort.
                    target.feedFilter.synchronize(target.space)

                    val applyToNetwork = target.space is Network
                    val filterContainer = target.filterContainer

                    // Only when the space is a Network does the filter container get the centered
                    // explanatory label and a 20dp divider above the Show heading.
                    if (applyToNetwork) {
                        val filtersLabel = createTextModel(2131952262)
                        filtersLabel.setColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))
                        filtersLabel.setHorizontalAnchor(HorizontalAlignment.CENTER)
                        filtersLabel.setText(MNString.fromStringRes(R.string.feed_filter_message))
                        filterContainer.addChild(TextComponent(filtersLabel))
                        filterContainer.addChild(DividerComponent.spaceDivider20dp())
                    }

                    val filterLabel = createTextModel(2131952272)
                    filterLabel.setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                    filterLabel.setText(MNString.fromStringRes(R.string.show))
                    val component = TextComponent(filterLabel)
                        .withBottomMarginRes(R.dimen.grid_3)
                    filterContainer.addChild(component)

                    filterContainer.addChild(DividerComponent.spaceDivider10dp())

                    // The same components are added both to this list and to filterContainer, so
                    // the CheckboxGroup built from the list controls the checkboxes shown on
                    // screen.
                    val filterButtons:MutableList<BaseComponent<CheckBoxComponent, CheckBoxModel>> = mutableListOf()
                    for (feedFilter in target.space.feedFeature.feedFilters) {
                        val button = CheckBoxComponent(CheckBoxModel())
                        // Each filter checkbox starts checked when hasFilter matches the filter's
                        // id. The filter object itself is stored as the data tag.
                        button.model
                            .setText(feedFilter.name)
                            .toggleChecked(target.feedFilter.hasFilter(feedFilter.id))
                            .setDataTag(feedFilter)
                            .setStyle(CheckBoxModel.Style.CHECK)
                        // Network spaces use the NETWORK color style. Any other space becomes the
                        // checkbox's theme context and uses the SPACE color style.
                        if (target.space is Network)
                            button.model.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
                        else
                            button.model.setThemeContext(target.space).colorStyle = CheckBoxModel.ColorStyle.SPACE
                        filterButtons.add(button)
                        filterContainer.addChild(button)
                    }

                    // Filters use check-style boxes, selection mode 1 and TitleRightButtonListener
                    // code 2. The sort group below differs in all three: it uses radio-style
                    // options, selection mode 0 and listener code 0.
                    val filterGroup = CheckboxGroup(filterButtons)
                    filterGroup.setSelectionMode(1)
                    filterGroup.setToggleHandler(TitleRightButtonListener(target, 2))

                    target.filterGroup = filterGroup

                    val sortLabel = createTextModel(2131952272)
                    sortLabel.setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                    sortLabel.setText(MNString.fromStringRes(R.string.sort_by))
                    val bottom = TextComponent(sortLabel)
                        .withBottomMarginRes(R.dimen.grid_3)
                    val sortContainer = target.sortContainer
                    sortContainer.addChild(bottom)

                    sortContainer.addChild(DividerComponent.spaceDivider10dp())

                    val feedSortOptions:MutableList<BaseComponent<CheckBoxComponent, CheckBoxModel>> = mutableListOf()
                    // selectedIndex starts at 0, so the first sort is selected when none matches
                    // isSort. When several match, the last one wins because the loop keeps
                    // overwriting it. Example: with sorts A, B and C and isSort true only for C,
                    // the loop ends with selectedIndex 2 and index 3.
                    var selectedIndex = 0
                    var index = 0
                    for (feedSort in target.space.feedFeature.feedSorts) {
                        val option = CheckBoxComponent(CheckBoxModel())
                        option.model
                            .setText(feedSort.name)
                            .setDataTag(feedSort)
                            .setStyle(CheckBoxModel.Style.RADIO)
                        if (target.space is Network)
                            option.model.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
                        else
                            option.model.setThemeContext(target.space).colorStyle = CheckBoxModel.ColorStyle.SPACE
                        sortContainer.addChild(option)
                        feedSortOptions.add(option)

                        if (target.feedFilter.isSort(feedSort.id))
                            selectedIndex = index
                        index += 1
                    }

                    val sortGroup = CheckboxGroup(feedSortOptions)
                    sortGroup.setSelectionMode(0)
                    // The chain calls toggleIndex before setToggleHandler, so the stored sort is
                    // selected before the listener is attached.
                    sortGroup.toggleIndex(selectedIndex)
                        .setToggleHandler(TitleRightButtonListener(target, 0))
                    target.sortGroup = sortGroup

                    // The badge is updated only after both groups have been stored on the
                    // fragment, and the loading dialog closes last.
                    target.updateFloatingBadge()

                    LoadingDialog.close()
                } else {
                    Timber.d("Filter and/or sort came back empty from the server")
                    LoadingDialog.close()
                    DialogUtil.showError(R.string.error_unable_to_load_feed_filters_and_sorts)
                }
            }
            11 -> {
                Timber.d("Space Refreshed")
                // Code 11 runs another SwitchAction held as the target, which chains one code
                // after another.
                val target = target as SwitchAction
                target.run()
            }
            12 -> {
                val target = target as ComposerBarModel
                target.markIdle()
            }
            13 -> {
                Timber.d("Comment Deleted")
                val target = target as PostDetailAdapter
                // The whole adapter is refreshed rather than a single row.
                target.notifyDataSetChanged()
            }
            14 -> {
                val target = target as PostFragmentAction
                target.run()
            }
            15 -> {
                val target = target as PopOrDismissAction
                target.run()
            }
            16 -> {
                val target = target as ViewImageDialogBinding
                target.loadingSpinner.gone()
            }
            17 -> {
                val target = target as DialogFragment
                FragmentNavigator.showDialog(target)
            }
            18 -> {
                val target = target as SearchFragmentModel
                // Code 18 points the search model at the current network's id.
                val space = Network.current();
                target.spaceId = space.id;
            }
            19 -> {
                // Codes 19 and 20 both rerender the profile tab. LegacyMainFragment holds the tab
                // directly, while MainFragment reaches it through its view model.
                val target = target as LegacyMainFragment
                target.profileTab.rerenderView()
            }
            20 -> {
                val target = target as MainFragment
                target.viewModel.profileTab.rerenderView()
            }
            21 -> {
                val target = target as SwitcherPageFragment
                target.pendingRefresh = false
            }
            22 -> {
                val target = target as BodyViewHolder
                val navigationButton = target.component.model
                navigationButton.markIdle()
            }
            23 -> {
                val target = target as User
                // The greeting popup URL is handled with both flags false, and an ActionConsumer
                // with code 5 is passed as the consumer.
                UrlUtil.handleUrl(target.greetingPopupUrl, false, false, ActionConsumer(5))
            }
            24 -> {
                val target = target as ExternalAlertPasswordSentFragmentModel
                // The work for the password-sent model is not done in place. A
                // ComponentBindingFactory with code 21 is handed to AppUtil.runOnUiThread instead.
                AppUtil.runOnUiThread(ComponentBindingFactory(target, 21))
            }
            25 -> {
                val target = target as LevelDetailFragment
                // The event records the level detail's space id as a string, along with the
                // current network's id.
                LegacyAnalytics.sendSharedEvent(
                        "shared from level details",
                        "create",
                        "space",
                        target.spaceId.toString(),
                        "referral link",
                        Network.current().id
                )
            }
            26 -> {
                val target = target as ActionRunner
                // The debug message is logged only if invoke returns without throwing.
                target.invoke()
                Timber.d("Successfully updated user Gif Autoplay toggle.")
            }
            27 -> {
                val target = target as RsvpMembersFragment
                // The safe cast yields null when the visible child is not an RsvpMembersList, and
                // the menu then falls back to RsvpResponse.YES. The menu reports back through a
                // ConsumerDispatcher with code 13.
                val current = target.currentChildFragment as? RsvpMembersList
                val type = current?.rsvpType ?: RsvpResponse.YES
                DialogUtil.showRsvpMembersListMoreMenu(target.event, type, ConsumerDispatcher(target, 13))
            }
            28 -> {
                val target = target as LiveBroadcastMediaSetupComposite
                // The mic label text changes first and is marked dirty. The placeholder read from
                // lazyPlaceholder.value then becomes the meter layout's right component.
                target.micLabel.model.setText(MNString.fromStringRes(R.string.mic_is_active)).markDirty()
                val meterSlot2 = target.lazyPlaceholder.value
                target.meterLayout.setRightComponent(meterSlot2)
            }
            else -> {
                // Any code not listed above lands here, including negative ones. The branch clears
                // isSaving, leaves the screen through handleBackPressed and then shows the saved
                // toast.
                val target = target as SettingsPrivateResponsesFragmentModel
                target.isSaving = false
                FragmentNavigator.handleBackPressed()
                ToastUtil.showSuccess(R.string.changes_saved_successfully)
            }
        }
    }
}
