/*
 * Routes one callback value to one of about thirty unrelated handlers, chosen by an integer case
 * id that is fixed when the dispatcher is built, with the bound target object supplying the
 * context each handler needs. The handlers cover settings screens (switch toggles, notification
 * rows, the purchases summary, sign out, space management), event popups, live broadcast gallery
 * and launch flow, deep link forwarding, feed scroll coordination and error reporting. Some
 * handlers create further ConsumerDispatcher instances, so one case's output becomes another
 * case's input. For example, purchase rows built in case 6 are clicked through case 7, and the
 * failure path of case 0 runs through case 1. Correct behaviour depends on whoever builds the
 * dispatcher pairing each case id with a target of the type that case casts to.
 */
package app.settings.plan

import app.actions.CallbackDispatcher
import app.deeplink.DeepLinkCallback
import app.deeplink.DeepLinkResultConsumer
import app.dispatch4.SwitchAction
import app.launch.LiveBroadcastAction
import app.settings.plan.ActionRunner
import app.settings.plan.ButtonClickHandler as SimpleAction
import app.settings.plan.SettingsActionConsumer as SimpleConsumer
import app.settings.plan.ActionRunner as NoArgAction
import app.settings.plan.LeaveSpaceAction as PairAction
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.live.ClickGlobalLivestreamPreviewEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.finance.InvoiceData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptComponent
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetContainerModel
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer that runs one of several callback bodies, selected by [caseId], against [target].
 */
class ConsumerDispatcher(@JvmField val target: Any?, @JvmField val caseId: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Every branch casts both value and target with a plain as, so a mismatched caseId and target
     * pairing, or a null or wrongly typed value, throws from here instead of being ignored. That
     * includes branches where the value is cast only to check its type and is not used afterwards.
     */
    override fun acceptThrows(value: Any?) {
        // The case id is read on every call. The same instance always runs the same branch,
        // however many times it is invoked.
        when (caseId) {
            0 -> {
                // Case 0: the switch's toggled flag is applied to the current user before
                // commitChanges runs, so the commit saves the new gif autoplay value.
                val model = value as SettingsSwitchModel
                User.current().toggleGifAutoplay(model.toggled, true)
                // One runner object is shared by the success action and the failure dispatcher
                // built below, so both outcomes refer to the same completion object.
                val onComplete = ActionRunner(5)
                // Success goes to a SwitchAction wrapping the runner. Failure comes back into this
                // class as case 1, with the runner as its target.
                User.current().commitChanges(
                    MBApplication.mainActivity,
                    SwitchAction(onComplete, 26),
                    ConsumerDispatcher(onComplete, 1)
                )
            }
            1 -> {
                // Case 1: failure path of the gif autoplay commit from case 0. The target must be
                // the ActionRunner created there.
                val error = value as CommandError
                (target as ActionRunner).invoke()
                // The runner is invoked before logging, so the completion step runs on failure as
                // well as on success.
                Timber.e("Failed to save user Gif Autoplay changes: " + error.message)
            }
            2 -> {
                // Case 2: the value is cast only to assert it is a navigation button model. The
                // bundle to open comes from the target, not from the click.
                value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(target as PurchasedBundleData))
            }
            // Case 3: the same toggle-then-commit pattern as case 0, but for private chat. Success
            // and failure handlers are fixed objects here rather than a shared runner.
            3 -> {
                val model = value as SettingsSwitchModel
                User.current().togglePrivateChat(model.toggled, true)
                User.current().commitChanges(MBApplication.mainActivity, ConversationAction(25), SimpleConsumer(14))
            }
            4 -> {
                // Case 4: fills the notifications screen from one page of settings. Each item must
                // be a NotificationSettingsData, otherwise the cast inside the loop throws partway
                // through building the list.
                val data = value as ListData<*>
                val fragment = target as SettingsNotificationsFragment
                for (item in data.items) {
                    val setting = item as NotificationSettingsData
                    // Each switch gets its own CallbackDispatcher bound to both the fragment and
                    // the setting, so a later toggle knows which setting it belongs to. The
                    // subtitle is passed as an empty string.
                    fragment.addLabeledSwitch(setting.label, "", setting.value, CallbackDispatcher(fragment, setting, 17))
                }
                // An extra button appears only when the server reports more items than this page
                // holds. With an empty page and no more items, only the spacer is added.
                if (data.hasMoreItems()) {
                    fragment.addButton(MNString.fromStringRes(2131888149), onClick = SimpleConsumer(21))
                }
                // The spacer and render run after all rows are added. Rows added after
                // renderAndPopulate would not be part of this render pass.
                fragment.addSpacer()
                fragment.renderAndPopulate()
            }
            5 -> {
                value as NavigationButtonModel
                Timber.d("Opening Invoice...")
                AppUtil.launchBrowser((target as InvoiceData).link)
            }
            6 -> {
                // Case 6: rebuilds the whole purchases screen from one payments summary. Sections
                // come in a fixed order: upcoming charges, imported, subscriptions, installments,
                // one-time purchases, free, other, token gated, pending and past subscriptions.
                val summary = value as PaymentsSummaryData
                val fragment = target as SettingsPurchasesFragment
                // The fragment is reset first so that a repeated delivery of the summary replaces
                // the existing rows instead of appending a second copy.
                fragment.reset()
                val hasUpcomingCharges = summary.upcomingCharges.totalCount > 0
                // Imported bundles show only when the migration acknowledgment flag is on and the
                // imported count is positive. The warning box and the imported section below both
                // use this one result.
                val showImported = Network.current()
                    .isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_ACKNOWLEDGMENT) &&
                    summary.imported.totalCount > 0
                if (hasUpcomingCharges) {
                    // The price summary is taken from the first upcoming charge.
                    fragment.setPriceSummary(summary.upcomingCharges.items.first())
                }
                // The past-due box is added only if the fragment decides one is needed, hence the
                // nullable result.
                val warningBox = fragment.addPastDueSubscriptionWarningBoxIfNecessary(fragment)
                // The dimension-resource margin applies only when no price summary sits above the
                // box. With upcoming charges present, the margin is 0.
                warningBox?.withTopMargin(if (!hasUpcomingCharges) fragment.resolveDimen(2131166264) else 0)
                if (showImported) {
                    fragment.addImportedBundlesWarningBox()
                }
                if (hasUpcomingCharges) {
                    // Upcoming charges are listed as subscription rows, not bundle rows, each with
                    // its own click dispatcher and past-due badge.
                    fragment.addSection(2131888465)
                    for (subscription in summary.upcomingCharges.items) {
                        val analyticsModel = ClickAnalyticsEventModel(
                            ClickEvent.UPCOMING_CHARGES_YOUR_PURCHASE_ITEM,
                            objectType = ObjectType.BUTTON
                        )
                        val button = fragment.addButton(
                            PaymentUtils.getSubscriptionSettingsTitle(subscription),
                            badge = if (subscription.isPastDue) BadgeModel.createSettingsPastDueBadge() else null,
                            onClick = ConsumerDispatcher(subscription, 7)
                        )
                        (button.model as NavigationButtonModel).clickAnalyticsEventModel = analyticsModel
                        (button.model as NavigationButtonModel).titleMaxLines = 2
                        // markDirty follows the direct field changes so the modified model is
                        // picked up when rendered.
                        button.model.markDirty()
                    }
                    // View more appears only when the page is partial. For example, totalCount 5
                    // with 3 items shown adds the button, while 3 with 3 does not. Each later
                    // section repeats this check on its own counts.
                    if (summary.upcomingCharges.totalCount > summary.upcomingCharges.items.size) {
                        fragment.addButton(MNString.fromStringRes(2131888510), onClick = SimpleAction(0))
                            .model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                ClickEvent.UPCOMING_CHARGES_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                    }
                }
                if (showImported) {
                    fragment.addSection(2131888039)
                    // Imported bundle rows pass null analytics. The imported view more button
                    // below also gets no click analytics model, unlike every other section's.
                    for (bundle in summary.imported.items) {
                        fragment.addPurchasedBundleButton(bundle, null)
                    }
                    if (summary.imported.totalCount > summary.imported.items.size) {
                        fragment.addButton(MNString.fromStringRes(2131888510), onClick = SimpleAction(1))
                    }
                }
                // From here on, each section is added only when its totalCount is above zero. A
                // section with a zero count adds neither a header nor a view more button.
                if (summary.subscriptions.totalCount > 0) {
                    fragment.addSection(2131886125)
                    for (bundle in summary.subscriptions.items) {
                        fragment.addPurchasedBundleButton(
                            bundle,
                            ClickAnalyticsEventModel(
                                ClickEvent.ACTIVE_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.subscriptions.totalCount > summary.subscriptions.items.size) {
                        // Each section's view more button is a handler with its own distinct
                        // integer, which distinguishes the sections.
                        fragment.addButton(MNString.fromStringRes(2131888510), onClick = SimpleAction(2))
                            .model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                ClickEvent.ACTIVE_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                    }
                }
                if (summary.installments.totalCount > 0) {
                    fragment.addSection(2131886921)
                    for (bundle in summary.installments.items) {
                        fragment.addPurchasedBundleButton(
                            bundle,
                            ClickAnalyticsEventModel(
                                ClickEvent.INSTALLMENT_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.installments.totalCount > summary.installments.items.size) {
                        fragment.addButton(MNString.fromStringRes(2131888510), onClick = SimpleAction(3))
                            .model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                ClickEvent.INSTALLMENT_PURCHASES_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                    }
                }
                if (summary.purchases.totalCount > 0) {
                    fragment.addSection(2131887874)
                    for (bundle in summary.purchases.items) {
                        fragment.addPurchasedBundleButton(
                            bundle,
                            ClickAnalyticsEventModel(
                                ClickEvent.ONE_TIME_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.purchases.totalCount > summary.purchases.items.size) {
                        fragment.addButton(MNString.fromStringRes(2131888510), onClick = SimpleAction(4))
                            .model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                ClickEvent.ONE_TIME_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                    }
                }
                if (summary.free.totalCount > 0) {
                    fragment.addSection(2131886827)
                    for (bundle in summary.free.items) {
                        fragment.addPurchasedBundleButton(
                            bundle,
                            ClickAnalyticsEventModel(
                                ClickEvent.FREE_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.free.totalCount > summary.free.items.size) {
                        fragment.addButton(MNString.fromStringRes(2131888510), onClick = SimpleAction(5))
                            .model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                ClickEvent.FREE_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                    }
                }
                if (summary.other.totalCount > 0) {
                    fragment.addSection(2131887886)
                    for (bundle in summary.other.items) {
                        fragment.addPurchasedBundleButton(
                            bundle,
                            ClickAnalyticsEventModel(
                                ClickEvent.OTHER_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.other.totalCount > summary.other.items.size) {
                        fragment.addButton(MNString.fromStringRes(2131888510), onClick = SimpleAction(6))
                            .model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                ClickEvent.OTHER_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                    }
                }
                if (summary.tokenGated.totalCount > 0) {
                    fragment.addSection(2131888416)
                    for (bundle in summary.tokenGated.items) {
                        fragment.addPurchasedBundleButton(
                            bundle,
                            ClickAnalyticsEventModel(
                                ClickEvent.TOKEN_GATED_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.tokenGated.totalCount > summary.tokenGated.items.size) {
                        fragment.addButton(MNString.fromStringRes(2131888510), onClick = SimpleAction(7))
                            .model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                ClickEvent.TOKEN_GATED_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                    }
                }
                if (summary.pending.totalCount > 0) {
                    fragment.addSection(2131887912)
                    for (bundle in summary.pending.items) {
                        fragment.addPurchasedBundleButton(
                            bundle,
                            ClickAnalyticsEventModel(
                                ClickEvent.PENDING_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.pending.totalCount > summary.pending.items.size) {
                        // Pending and past subscriptions use the SimpleConsumer type for view
                        // more, while the earlier sections use SimpleAction.
                        fragment.addButton(MNString.fromStringRes(2131888510), onClick = SimpleConsumer(27))
                            .model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                ClickEvent.PENDING_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                    }
                }
                if (summary.pastSubscriptions.totalCount > 0) {
                    fragment.addSection(2131887898)
                    for (bundle in summary.pastSubscriptions.items) {
                        fragment.addPurchasedBundleButton(
                            bundle,
                            ClickAnalyticsEventModel(
                                ClickEvent.PAST_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
                                objectType = ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.pastSubscriptions.totalCount > summary.pastSubscriptions.items.size) {
                        fragment.addButton(MNString.fromStringRes(2131888510), onClick = SimpleConsumer(28))
                            .model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                ClickEvent.PAST_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON
                            )
                    }
                }
                // The spacer and render run once at the end, after every section, just as in case
                // 4.
                fragment.addSpacer()
                fragment.renderAndPopulate()
            }
            7 -> {
                // Case 7: click on an upcoming-charge row from case 6. The button is marked busy
                // before the plan info request starts.
                val model = value as NavigationButtonModel
                model.markBusy()
                // The button model is handed to the callback so the later result can act on the
                // same button that was marked busy.
                PaymentController.launchPlanInfo((target as SubscriptionData).bundleId, ModelCallback(model, 4))
            }
            8 -> {
                // Case 8: the same flow as case 7, but keyed by a tiny purchased bundle's id, with
                // a different ModelCallback case.
                val model = value as NavigationButtonModel
                model.markBusy()
                PaymentController.launchPlanInfo((target as PurchasedBundleTinyData).id, ModelCallback(model, 3))
            }
            9 -> {
                // Case 9: the dark loading dialog is shown before sign out starts. The completion
                // action passed to signOut is created fresh for each click.
                value as ButtonModel
                Timber.d("Sign Out Clicked")
                LoadingDialog.showDark()
                val onSignedOut = SimpleAction(9)
                App.signOut(target as SettingsRootFragment, onSignedOut)
            }
            10 -> {
                // Case 10: asks for confirmation before acting on the managed space. The dialog
                // title is formatted with the space's name.
                val model = value as LegacyButtonModel
                val fragment = target as SpaceManagementFragment
                val space = fragment.managedSpace
                // The confirm action holds the clicked button model and the fragment, so the
                // action chosen in the dialog can act on both.
                val confirmAction = PairAction(model, fragment, 0)
                val builder = SmallDialogBuilder()
                builder.withTitle(MNString.fromStringRes(2131886465, arrayOf<Any?>(space.name)))
                builder.withSubtitle(MNString.fromStringRes(2131887432))
                // The first gutter action is a no-argument ActionRunner. The second runs the
                // confirm action built above.
                builder.withGutters(
                    ActionWithTitle(2131886341, NoArgAction(2)),
                    ActionWithTitle(2131887426, confirmAction)
                )
                builder.show()
            }
            11 -> {
                val model = value as LegacyButtonModel
                val popup = target as StrictPrivacyPopup
                // Ignore repeated clicks while a sign out is already running
                if (!popup.isSigningOut) {
                    // The busy mark and the isSigningOut flag are both set before signOut, so a
                    // click arriving while the call is running hits the guard above.
                    model.markBusy()
                    popup.isSigningOut = true
                    // The sign-out callback receives the button model and the popup.
                    App.signOut(popup, SignOutCallback(model, popup, 5))
                }
            }
            12 -> {
                // Case 12: the target must be an EventDeletePopup. Its event card is passed to the
                // message-all popup built for the delete flow.
                value as LegacyButtonModel
                Timber.d("Continue Selected")
                EventMessageAllPopup.createForDelete((target as EventDeletePopup).eventCard).show()
            }
            13 -> {
                // Case 13: stores the received request id on the RSVP members fragment, replacing
                // any earlier value.
                val requestId = value as String
                (target as RsvpMembersFragment).requestId = requestId
            }
            14 -> {
                // Case 14: handles a collapse or expand of the live gallery. Every current adapter
                // item, from 0 to itemCount, is notified as changed.
                val collapsed = value as Boolean
                val component = target as GlobalLiveGalleryComponent
                val model = component.model
                component.componentAdapter.notifyItemRangeChanged(0, component.componentAdapter.itemCount)
                // The collapsed state is applied to the model before its height is read. The
                // resize below therefore uses the new state's height.
                model.toggleCollapsed(collapsed)
                val rootView = component.rootLayout.rootView
                // The height is resolved against the component's view context and applied to the
                // root view's layout params.
                rootView.setLayoutParamsHeight(model.height.get(component.viewContext))
            }
            15 -> {
                // Case 15: the analytics event is chosen from the item's collapsed state at click
                // time, then logged before the broadcast activity starts.
                value as GlobalLiveItemModel
                val component = target as GlobalLiveItemComponent
                ClickGlobalLivestreamPreviewEventModel(
                    component.model.liveSpace.id,
                    if (component.model.isCollapsed) {
                        ClickEvent.GLOBAL_COLLAPSED_LIVESTREAM_PREVIEW_COMPONENT
                    } else {
                        ClickEvent.GLOBAL_EXPANDED_LIVESTREAM_PREVIEW_COMPONENT
                    }
                ).logEvent()
                LiveBroadcastActivity.start(component.model.liveSpace)
            }
            16 -> {
                // Case 16: the mic level is truncated toward zero, so 42.9 becomes progress 42 and
                // 0.7 becomes 0.
                val level = value as Double
                (target as LiveBroadcastMediaSetupComposite).micLevelBar.model.currentProgress = level.toInt()
            }
            17 -> {
                // Case 17: error path for a navigation command. The loading dialog is closed only
                // when the command showed a spinner.
                val error = value as CommandError
                val command = target as NavigationCommand
                if (command.showSpinner) {
                    LoadingDialog.close()
                }
                // A command-supplied consumer takes over error handling. Without one, the generic
                // error dialog is shown instead.
                val onError = command.consumer
                if (onError != null) {
                    onError.accept(error)
                } else {
                    DialogUtil.showError(error)
                }
            }
            18 -> {
                // Case 18: decides whether the live space can be opened, based on membership of
                // its parent space.
                val parentSpace = value as OwnableSpace
                val isMember = parentSpace.isMember
                val liveSpace = target as LiveSpace
                // Members open the broadcast, closing the loading dialog before starting.
                if (isMember) {
                    // The space's creator is started as the caster. Every other member is started
                    // as a viewer.
                    if (User.current().id == liveSpace.creatorId) {
                        LoadingDialog.close()
                        LiveBroadcastActivity.startForCaster(liveSpace, parentSpace)
                    } else {
                        LoadingDialog.close()
                        LiveBroadcastActivity.start(liveSpace, parentSpace)
                    }
                } else {
                    // For non-members, the loading dialog closes before either join dialog is
                    // shown.
                    LoadingDialog.close()
                    // With the flag on, the dialog is filled from the current Network rather than
                    // from parentSpace.
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                        DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                            Network.current().id,
                            MNString.fromString(Network.current().name),
                            Network.current().isAccessGated,
                            Network.current().isJoinable,
                            true,
                            ActionRunner(18)::run,
                            SimpleAction(22)
                        )
                    } else {
                        // With the flag off, the join dialog gets an action bound to the live
                        // space and parent space.
                        DialogUtil.showJoinOwningSpaceDialog(parentSpace, LiveBroadcastAction(liveSpace, parentSpace, 2))
                    }
                }
            }
            19 -> {
                // Case 19: the saving flag is cleared before the error dialog is shown.
                val error = value as CommandError
                (target as SettingsPrivateResponsesFragmentModel).isSaving = false
                SmallDialog.showError(error)
            }
            20 -> {
                (target as DeepLinkResultConsumer).accept(value as OwnableSpace)
            }
            21 -> {
                (target as DeepLinkResultConsumer).accept(value as OwnableSpace)
            }
            22 -> {
                (target as DeepLinkCallback).accept(value as OwnableSpace)
            }
            23 -> {
                (target as DeepLinkCallback).accept(value as OwnableSpace)
            }
            24 -> {
                // The element type is not checked at the cast, so a list holding other types fails
                // later inside or after addAll rather than here.
                @Suppress("UNCHECKED_CAST")
                val spaces = value as List<LiveSpace>
                (target as GlobalLiveSpaces).addAll(spaces)
            }
            25 -> {
                // Case 25: the query failure is logged first, then passed to the mention adapter's
                // own failure handler.
                val error = value as CommandError
                val adapter = target as MentionMemberAdapter
                Timber.d("Failed to query for members: %s", error.message)
                adapter.onFetchFail(error)
            }
            26 -> {
                // Case 26: only horizontal scroll directions turn off the host's scroll intercept.
                // Every other direction leaves it unchanged.
                val scrollDirection = value as Int
                if (ScrollDirection.isHorizontal(scrollDirection)) {
                    (target as AdvertisementPromptComponent).model.feedHost.toggleHostScrollIntercept(false)
                }
            }
            27 -> {
                // Case 27: intercept is always set to the opposite of isConsuming. The feature
                // flag only gates the extra scroll-state notification.
                val isConsuming = value as Boolean
                val homeNavEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)
                val component = target as DiscoveryCardPromptComponent
                if (homeNavEnabled) {
                    component.model.feedHost.onChildComponentScrollStateChanged(isConsuming)
                }
                component.model.feedHost.toggleHostScrollIntercept(!isConsuming)
            }
            28 -> {
                // Case 28: the value is cast only as a type check. The step itself is executed
                // through the target.
                value as ExternalMembershipStatusStepModel
                (target as ExternalMembershipStatusStep).execute()
            }
            else -> {
                // Every case id not matched above, including negative ones, lands here and
                // requires a ZenmeBexSetContainerModel target.
                val isScrolling = value as Boolean
                (target as ZenmeBexSetContainerModel).feedHost.onChildComponentScrollStateChanged(isScrolling)
            }
        }
    }
}
