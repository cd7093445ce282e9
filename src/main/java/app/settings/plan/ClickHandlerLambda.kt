/*
 * A single serializable consumer that switches on the integer kind and runs one of thirty
 * branches, each casting first, second and the incoming value to the types that branch expects.
 * The branches cover plan purchase and plan change in settings, a space notification switch, a
 * strict privacy popup, RSVP member lists, live broadcast camera and permission setup, deep link
 * invites and referrals, wallet lists, composer video attachments and the onboarding profile photo
 * step. No state lives in the object beyond its three constructor fields, and every change is made
 * on the objects it was given. The pairing of kind with the types of first, second and value is a
 * contract with whoever builds the instance, and a mismatch shows up as a ClassCastException at
 * the first cast.
 */
package app.settings.plan

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import attachments.AttachmentErrorHandler
import app.chat2.DispatchLambda
import app.live.BroadcastAction
import solmebex.ButtonModelCallback
import app.actions3.UiCallback
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.google.common.util.concurrent.f1
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBaseComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.CommandErrorConsumer
import app.composer.ComposerAttachmentAction
import quameNix.CallbackAction
import app.dispatch2.SwitchAction
import java.io.Serializable
import photo.ProfilePhotoCallback
import purchase.ContinuePurchaseAction
import spaceabout.ActionHolder
import spaceabout.BuilderCallback
import timber.log.Timber

/**
 * Shared consumer whose behaviour is selected by [kind]; [first] and [second] hold the
 * values captured for that behaviour.
 */
class ClickHandlerLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Stores the model in first and the fragment in second under kind 2, the order that branch 2
     * casts them back in. For example, ClickHandlerLambda(fragment, model) equals
     * ClickHandlerLambda(model, fragment, 2).
     */
    constructor(fragment: SettingsPlanFragment, model: LegacyButtonModel) : this(model, fragment, 2)

    /**
     * The generic casts on List, ListData and the consumer types cannot be checked at runtime, so
     * a wrong element type fails later, where the element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        // Kinds 0 to 28 have their own branch, and any other value, negative ones included, falls
        // through to the profile photo branch at the end.
        when (this.kind) {
            // Kind 0 ignores value and starts internal onboarding for the fragment's bundle, with
            // the coroutine scope taken from the fragment's view lifecycle so the work is
            // cancelled when that view is destroyed.
            0 -> {
                val fragment = this.second as SettingsPlanFragment
                val viewLifecycleOwner: LifecycleOwner = fragment.getViewLifecycleOwner()
                val lifecycleScope: LifecycleCoroutineScope = viewLifecycleOwner.lifecycleScope
                val bundle: PurchasedBundleData = fragment.bundle
                // Uses the bundle's first plan, and first() throws NoSuchElementException when the
                // plans list is empty.
                val plan: PlanData = fragment.bundle.plans.first()
                InternalOnboarding.launchOnboarding(
                    this.first as NavigationButtonComponent,
                    lifecycleScope,
                    bundle,
                    plan,
                    callback = FetchResultRunnable(fragment, 1)
                )
            }

            // Kind 1 takes the user's answer to continue a purchase: true runs the purchase action
            // in first, false calls markIdle on the button in second so it can be pressed again.
            1 -> {
                if (value as Boolean) {
                    Timber.d("User chose to continue the purchase anyway...")
                    (this.first as ContinuePurchaseAction).run()
                } else {
                    (this.second as LegacyButtonModel).markIdle()
                }
            }

            // Kind 2 receives the bundle returned after a plan change and rebuilds the settings
            // screen around it.
            2 -> {
                val fragment = this.second as SettingsPlanFragment
                // The new bundle is stored before the toast, so the message names the new bundle
                // and not the old one.
                fragment.bundle = value as PurchasedBundleData
                (this.first as LegacyButtonModel).markIdle()
                ToastUtil.showDefault(
                    fragment.resolveString(
                        R.string.settings_plan_change_plan_successful,
                        fragment.bundle.name
                    )
                )

                // The body is cleared, then set up again from the new bundle, and only after that
                // are the posted task and the render run, so they see the rebuilt components.
                fragment.clearBodyComponents()
                fragment.onSetupComponents()
                fragment.post(f1(fragment, 19))
                fragment.renderAndPopulate()
            }

            // Kind 3 marks the pressed button busy before the request, then asks to move the
            // toggle fragment's bundle to the plan held in second. Errors go to a consumer that is
            // given the same button.
            3 -> {
                val buttonModel = value as LegacyButtonModel
                buttonModel.markBusy()
                val fragment = this.first as SettingsPlanToggleFragment
                NetworkPresenter.changeBundlePlan(
                    fragment,
                    fragment.bundle.id,
                    (this.second as PlanData).id,
                    ActionRunner(0),
                    CommandErrorConsumer(buttonModel, 4)
                )
            }

            // Kind 4 reads the switch state once and passes that same value to the request and to
            // both result handlers, so they all see the state that was sent even if the switch
            // moves again before the reply.
            4 -> {
                val switchModel = this.first as SwitchModel
                val isToggled: Boolean = switchModel.isToggled
                val fragment = this.second as SpaceManagementFragment
                NetworkPresenter.updateSpaceNotificationSetting(
                    fragment,
                    fragment.space.id,
                    isToggled,
                    SwitchAction(switchModel, fragment, isToggled, 4),
                    UiCallback(switchModel, isToggled, 7)
                )
            }

            // Kind 5 calls markIdle on the button and turns off navigation in the popup whatever
            // the result, and closes the popup's dialog only when the result is true.
            5 -> {
                val success = value as Boolean
                (this.first as LegacyButtonModel).markIdle()
                val popup = this.second as StrictPrivacyPopup
                popup.setCanNavigate(false)
                // Dismissal is enabled first, since the dialog host is closed straight after
                // through dismiss.
                if (success) {
                    (popup.getContainerHost() as MBDialog).enableDismiss(true)
                    (popup.getContainerHost() as MBDialog).dismiss()
                }
            }

            // Kind 6 stores the loaded space on the navigation builder, then runs the held action
            // either at once or after course data arrives.
            6 -> {
                val space = value as Space
                val builder = this.first as SpaceAboutNavigationBuilder
                builder.space = space
                // Only a SolmeBex with a course needs supplemental course data before the action
                // runs. Every other space runs the action at once.
                val solmeBex = if (space is SolmeBex) space else null
                val action = this.second as ActionHolder
                // The cast of builder.space to SolmeBex holds because builder.space was set to
                // this same space a few lines above.
                if (solmeBex != null && solmeBex.hasCourse) {
                    (builder.space as SolmeBex).courseFeature.fetchSupplementalCourseData(
                        MBApplication.mainActivity,
                        CallbackAction(9, action),
                        BuilderCallback(builder, 1)
                    )
                } else {
                    action.run()
                }
            }

            // Kind 7 clears the popup's spaceRequested flag, stores the space, then sets up its
            // checkbox for the RSVP response held in second, passing false.
            7 -> {
                val space = value as OwnableSpace
                val popup = this.first as EventMessageAllPopup
                popup.spaceRequested = false
                popup.space = space
                popup.configureCheckbox(this.second as RsvpResponse, false)
            }

            // Kind 8 closes the loading dialog, then starts a fetch for each of the four RSVP
            // responses, in the order YES, MAYBE, NO, NONE, and then hands the optional action in
            // second to safeInvoke.
            8 -> {
                val space = value as OwnableSpace
                LoadingDialog.close()
                val rsvpResponse = RsvpResponse.YES
                val fragment = this.first as RsvpMembersFragment
                fragment.fetchMembers(space, rsvpResponse)
                fragment.fetchMembers(space, RsvpResponse.MAYBE)
                fragment.fetchMembers(space, RsvpResponse.NO)
                fragment.fetchMembers(space, RsvpResponse.NONE)
                MNCallback.safeInvoke(this.second as MNAction?)
            }

            // Kind 9 refreshes the members of one event instance for every response except the one
            // in first. With first = MAYBE, the loop refreshes YES, NO and NONE. With first null,
            // none match, so all four are refreshed.
            9 -> {
                val instanceIndex = value as String
                val responses = arrayOf(RsvpResponse.YES, RsvpResponse.MAYBE, RsvpResponse.NO, RsvpResponse.NONE)
                for (i in 0 until 4) {
                    val response = responses[i]
                    if (response != this.first as RsvpResponse?) {
                        (this.second as RsvpMembersFragment).refreshInstanceMembers(instanceIndex, response)
                    }
                }
            }

            // Kind 10 handles a loaded page of members. An empty page sets hasMorePages to false,
            // and a page of any size above zero sets it to true, so paging stops only after an
            // empty reply.
            10 -> {
                val members = value as List<*>
                val isNotEmpty: Boolean = members.isNotEmpty()
                val membersList = this.first as RsvpMembersList
                membersList.hasMorePages = isNotEmpty
                membersList.refreshNeeded = false
                membersList.updateHeaderTitle()
                MNCallback.safeInvoke(this.second as MNConsumer<Any?>?, members)
            }

            // Kind 11 expands the member in second. The previously expanded row is redrawn only
            // when it is a different member, so tapping the expanded member again gives one row
            // update instead of two.
            11 -> {
                val membersList = this.first as RsvpMembersList
                val member = this.second as MemberData
                if (membersList.expandedMember != member) {
                    membersList.notifyItemChanged(membersList.expandedMember)
                }
                membersList.expandedMember = member
                membersList.notifyItemChanged(member)
            }

            // Kind 12 applies the camera picked in the dropdown, then chooses mirroring by camera
            // type: a front camera reads its stored setting with a default of true, a back camera
            // reads its own setting with a default of false, and any other type or no selection
            // gives false.
            12 -> {
                val composite = this.first as LiveBroadcastMediaSetupComposite
                val model: LiveBroadcastMediaSetupModel = composite.getModel()
                val dropdownModel = this.second as DropdownModel<*>
                model.setSelectedCamera(dropdownModel.selectedItem as MediaDevice?)
                val model2: LiveBroadcastMediaSetupModel = composite.getModel()
                val selectedItem = dropdownModel.selectedItem as MediaDevice?
                val mediaDeviceType: MediaDeviceType?
                if (selectedItem != null) {
                    mediaDeviceType = selectedItem.type
                } else {
                    mediaDeviceType = null
                }
                model2.setCameraMirrored(
                    when (mediaDeviceType) {
                        MediaDeviceType.VIDEO_FRONT_CAMERA -> SharedPrefUtil.getBoolean(
                            SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(),
                            true
                        )
                        MediaDeviceType.VIDEO_BACK_CAMERA -> SharedPrefUtil.getBoolean(
                            SharedPrefsConfig.getLiveBackCameraMirroringEnabledKey(),
                            false
                        )
                        else -> false
                    }
                )

                // The checkbox is updated from the model after setCameraMirrored, so it shows the
                // mirroring value just chosen.
                val checkBoxModel: CheckBoxModel = composite.mirrorCameraCheckBox.getModel()
                checkBoxModel.toggleChecked(composite.getModel().isCameraMirrored)
                checkBoxModel.markDirty()
            }

            // Kind 13 acts only on a grant. true removes the permission in second from the pending
            // set and refreshes the state, while false leaves it pending.
            13 -> {
                if (value as Boolean) {
                    val composite = this.first as PermissionsRequestComposite
                    composite.pendingPermissions.remove(this.second as DevicePermissionHandler.Permission)
                    composite.refreshPermissionState()
                }
            }

            // Kind 14 stores the loaded invite data on the deep link context before handing the
            // optional action in second to safeInvoke, so that action can read it.
            14 -> {
                (this.first as DeepLinkContext).inviteData = value as InviteData
                MNCallback.safeInvoke(this.second as MNAction?)
            }

            // Kind 15 clears the invite token when loading fails, then passes the same error to
            // the optional consumer in second.
            15 -> {
                val commandError = value as CommandError
                (this.first as DeepLinkContext).clearInviteToken()
                MNCallback.safeInvoke(this.second as MNConsumer<CommandError>?, commandError)
            }

            // Kind 16 opens a share card for the referral link, using the subscription handler's
            // view context, then signals success on the deep link context in second.
            16 -> {
                val referralLinkData = value as ReferralLinkData
                val viewContext: Context = (this.first as SubscriptionHandler).viewContext
                AppUtil.launchShareCard(viewContext, referralLinkData.referralLink)
                (this.second as DeepLinkContext).signalSuccess()
            }

            // Kind 17 keeps only segments with at least the member count in second, and null
            // counts as 0, which keeps every segment. With a minimum of 3 and member counts 1, 3
            // and 5, the last two remain. The list object is changed in place and passed on to
            // first.
            17 -> {
                val listData = value as ListData<GeneratedSegmentData>
                val arrayList = ArrayList<GeneratedSegmentData>()
                for (next in listData.items) {
                    val minimumSize = this.second as Int?
                    if (next.members.size >= (minimumSize ?: 0)) {
                        arrayList.add(next)
                    }
                }
                listData.items = arrayList
                (this.first as MNConsumer<ListData<GeneratedSegmentData>>).accept(listData)
            }

            // Kind 18 passes the loaded members, with the string held in second, to the mention
            // adapter's static onMembersLoaded.
            18 -> {
                val members = value as List<MemberData>
                MentionMemberAdapter.onMembersLoaded(this.first as MentionMemberAdapter, this.second as String, members)
            }

            // Kind 19 does nothing once the component's view is gone. Otherwise it starts a 300 ms
            // cross-fade on the image's drawable when there is one, and marks the fade ended even
            // without an image or drawable.
            19 -> {
                val component = this.first as ExternalSplashBaseComponent
                if (component.isViewAvailable()) {
                    val imageView = this.second as ImageView?
                    if (imageView != null) {
                        val drawable: Drawable? = imageView.getDrawable()
                        if (drawable != null) {
                            (drawable as TransitionDrawable).startTransition(300)
                        }
                    }
                    (component.getModel() as ExternalSplashModel).markFadeEnded()
                }
            }

            // Kind 20 appends the loaded wallets to the existing items, marks that no further page
            // follows, and reports how many items this load returned.
            20 -> {
                val listData = value as ListData<Wallet>
                val wallets = this.first as Wallets
                wallets.getItems().addAll(listData.items)
                wallets.setHasNext(false)
                (this.second as MNConsumer<Int>).accept(listData.size())
            }

            // Kind 21 receives an optional local file. An empty optional does nothing, and a
            // present file is attached to the composer's draft post with a callback built from the
            // video component and the composer.
            21 -> {
                val localFileInfo = (value as MNOptional<*>).value as LocalFileInfo?
                if (localFileInfo != null) {
                    val videoAttachmentComponent = this.second as VideoAttachmentComponent
                    val composerComponent = this.first as ComposerComponent
                    val attachmentAction = ComposerAttachmentAction(videoAttachmentComponent, composerComponent)
                    val errorHandler = AttachmentErrorHandler(11)
                    val draftPost: DraftPost<out PostCard> =
                        (composerComponent.model as ComposerComponentModel).draftPost
                    val subscriptionContext: SubscriptionHandler = composerComponent.subscriptionContext
                    draftPost.attachAsset(
                        subscriptionContext,
                        attachmentAction,
                        errorHandler,
                        localFileInfo
                    )
                }
            }

            // Kind 22 marks the confirm button busy, then passes the model's confirm handler an
            // action built around that button. With no handler set, nothing further happens.
            22 -> {
                val buttonModel = this.first as ButtonModel
                buttonModel.markBusy()
                val confirmWalletModel = (this.second as ConfirmWalletComposite).getModel() as ConfirmWalletModel
                val onConfirmClickHandler = confirmWalletModel.onConfirmClickHandler
                if (onConfirmClickHandler != null) {
                    onConfirmClickHandler.accept(ButtonIdleAction(buttonModel, 1))
                }
            }

            // Kind 23 ignores value and forwards the list item in second, together with its
            // wallet, to the list's click handler.
            23 -> {
                val walletListItemModel = this.second as WalletListItemModel
                (this.first as WalletsListComposite).onItemClickedHandler(walletListItemModel, walletListItemModel.wallet)
            }

            // Kind 24 calls the bi-consumer in first with the connector's message as a JSON string
            // first and the received string second.
            24 -> {
                val str = value as String
                val jsonString = (this.second as BaseWalletConnector).message.toJsonString()
                (this.first as MNBiConsumer<String, String>).accept(jsonString, str)
            }

            // Kind 25 runs exactly one of its two actions: first for true, second for false.
            25 -> {
                val booleanValue = value as Boolean
                if (booleanValue) {
                    (this.first as BroadcastAction).run()
                } else {
                    (this.second as BroadcastAction).run()
                }
            }

            // Kind 26 sets the conversation on the broadcast fragment before running the action in
            // second, so the action runs with the new conversation in place.
            26 -> {
                (this.first as LiveBroadcastFragment).setConversation(value as Conversation)
                (this.second as SwitchAction).run()
            }

            // Kind 27 ignores value, makes the participants search bar visible and calls
            // toggleSecondaryRightGone on the title model in second.
            27 -> {
                val fragment = this.first as LiveSpaceParticipantsFragment
                (fragment.searchBarComponent.getModel() as SearchBarModel).toggleVisible(true)
                (this.second as TitleModel).toggleSecondaryRightGone()
            }

            // Kind 28 builds a debouncer, wraps a DispatchLambda over the profile photo model and
            // the avatar model in it, and runs the resulting action at once.
            28 -> {
                val debouncer = MNDebouncer()
                val stackedAvatarModel = this.second as StackedAvatarModel
                val profilePhotoFragmentModel = this.first as ExternalProfilePhotoFragmentModel
                debouncer.debouncedAction((DispatchLambda(profilePhotoFragmentModel, stackedAvatarModel, 20) as () -> Unit)).run()
            }

            else -> {
                // The fallback branch handles the add or delete photo button. A user with the
                // default avatar is sent to the camera, and any other user has the avatar removed.
                val buttonModel = value as ButtonModel
                val isDefaultAvatar = User.current().isDefaultAvatar
                val profilePhotoFragmentModel = this.first as ExternalProfilePhotoFragmentModel
                if (isDefaultAvatar) {
                    profilePhotoFragmentModel.launchProfilePhotoCamera(
                        true,
                        ProfilePhotoCallback(profilePhotoFragmentModel, 1)
                    )
                } else {
                    val user: User = User.current()
                    // The avatar is cleared on the user object before commitChanges, so the commit
                    // carries the removal. The button is marked busy for the length of the
                    // request, and its result handlers are given the same button.
                    user.clearAvatar()
                    buttonModel.markBusy()
                    val buttonIdleAction = ButtonIdleAction(buttonModel, 3)
                    val buttonModelCallback = ButtonModelCallback(buttonModel, 12)
                    user.commitChanges(this.second as SubscriptionHandler, buttonIdleAction, buttonModelCallback)
                    // The shared static placeholder is taken from this model's avatar, and the
                    // button text and footer are then switched to their no-photo state, with the
                    // footer's next button turned into a skip.
                    ExternalProfilePhotoFragmentModel.placeholderAvatar = profilePhotoFragmentModel.avatarModel
                    profilePhotoFragmentModel.updateAddDeleteProfilePhotoButtonText(profilePhotoFragmentModel.addDeleteProfilePhotoButtonModel, true)
                    val footerModel: ExternalOnboardingFooterModel? = profilePhotoFragmentModel.footerModel
                    footerModel?.setNextButtonAsSkip()
                    profilePhotoFragmentModel.footerModel?.markDirty()
                }
                // Reached on both paths, so the button is marked dirty whether the camera was
                // launched or the avatar was removed.
                buttonModel.markDirty()
            }
        }
    }
}
