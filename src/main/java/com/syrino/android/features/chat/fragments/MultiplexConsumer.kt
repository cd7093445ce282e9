/*
 * Routes one consumer callback to the branch of acceptThrows selected by flavor, and each branch
 * casts parent, argument and the received value to the types it needs. The branches update screen
 * fields and models, show dialogs and toasts, start a download, build and register conversations,
 * and pass results on to further callbacks. The object holds no state besides its three
 * constructor values. A caller must pair each flavor with the parent and argument types its branch
 * casts to, because a mismatched or null value makes the cast throw before that branch finishes.
 */
package com.syrino.android.features.chat.fragments

import android.app.DownloadManager
import androidx.viewbinding.ViewBinding
import app.actions5.SpaceResultConsumer
import app.callbacks.obfuscated.ChatEventConsumer
import app.dispatch4.SwitchAction
import app.norneria.CallbackLambda
import app.navigation.actions2.MainStartupConsumer
import app.notificationsettings.SpaceNotificationSettingCallback
import app.feed.callbacks.IntArgAction as SpaceDialogAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.BasePipActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.media.video.players.RefetchFailureAction
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import okhttp3.internal.toLongOrDefault
import timber.log.Timber

/**
 * Consumer shared by several screens; [flavor] (one of [Flavor]) selects how [parent] and [argument] are used.
 */
class MultiplexConsumer(
  @Suppress("MemberVisibilityCanBePrivate")
  val parent: Any?,
  @Suppress("MemberVisibilityCanBePrivate")
  val argument: Any?,
  @Suppress("MemberVisibilityCanBePrivate")
  val flavor: Int
) : MNConsumer<Any?>, Serializable {

  /**
   * In each branch that reads t, casting t is the first step, so a wrong value type fails before
   * any side effect. Several branches, such as 0, 1, 4, 5 and 10, ignore t and act only on parent
   * and argument.
   */
  @Suppress("UNCHECKED_CAST")
  override fun acceptThrows(t: Any?) {
    // Any flavor outside 0 to 28 falls into the final else branch, which treats t as a page of
    // notification list data.
    when (flavor) {
      // Ignores t; stamps the conversation fragment's lastScrollTime with wall-clock milliseconds,
      // then hides the keyboard for the RecyclerComponent's root view.
      Flavor.SCROLL_TO_BOTTOM -> {
        (parent as LegacyBaseConversationDetailFragment).lastScrollTime = System.currentTimeMillis()
        AppUtil.hideKeyboard((argument as RecyclerComponent).rootView)
      }
      // Ignores t; the button model is marked dirty after its text changes, and only then is
      // argument run, which must be a non-null MNAction.
      Flavor.SHOW_ERROR_TOAST -> {
        parent as ButtonModel
        parent.buttonText = MNString.fromStringRes(2131888431)
        parent.markDirty()
        (argument as MNAction).run()
      }
      // Exactly one callback runs: a true t invokes parent as a no-argument lambda and returns,
      // while false builds a generic CommandError and passes it to argument.
      Flavor.INVOKE_ON_RESULT -> {
        val result = t as Boolean
        if (result) {
          (parent as () -> Unit).invoke()
          return
        }
        val error = CommandError.genericError()
        (argument as (CommandError) -> Unit).invoke(error)
      }
      // isCommitting is cleared before the optional action runs and before the error dialog is
      // shown. So the post screen leaves its committing state in every case that reaches this
      // branch.
      Flavor.DESTRUCTOR -> {
        val value = t as CommandError
        parent as PostDetailFragment
        parent.isCommitting = false
        MNCallback.safeInvoke(argument as MNAction?)
        DialogUtil.showError(value)
      }
      // Ignores t; parent is the clicked CommentModel, and argument is the PostDetailFragment that
      // starts a reply to that comment.
      Flavor.CHAT_MESSAGE_CALLBACK -> {
        parent as CommentModel
        Timber.d("Comment [${parent.comment.id}] Reply Button Clicked")
        val comment = parent.comment
        argument as PostDetailFragment
        argument.replyToComment(comment)
      }
      // Non-members of the post's owning space get a join dialog instead of a reply. The
      // PRIVACY_BREAKDOWN flag chooses between the about-page join dialog and the plain join
      // dialog.
      Flavor.SIDE_NAV_PERMISSIVITY_LAMBDA -> {
        parent as PostDetailFragment
        if (!parent.postCard.owningSpaceTag.isMember) {
          if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
            DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(parent.postCard.owningSpaceTag.id, parent.postCard.owningSpaceTag.name, parent.postCard.owningSpaceTag.isAccessGated,
              parent.postCard.owningSpaceTag.isJoinable, false, SpaceDialogAction(17), OwningSpaceJoinCallback(5))
          } else {
            DialogUtil.showJoinOwningSpaceDialog(parent.postCard.owningSpaceTag, RxUtil.getEmptyAction())
          }
        } else {
          // argument is cast only on this member path, so on a non-member click its type is never
          // checked.
          argument as CommentReplyItem
          // If this is a reply at any level
          if (argument.hasTargetComment) {
            Timber.d("Comment Reply for Thread ${argument.targetCommentId} Clicked")
            parent.replyToComment(argument.targetComment)
          } else {
            // This is for the root comment reply item
            Timber.d("Comment Reply for Root Thread Clicked")
            parent.startNewDraft()
          }
        }
      }
      // Only a true t marks the post screen as submitting and runs the optional action; a false t
      // does nothing.
      Flavor.URI_FLOW -> {
        val dismiss = t as Boolean
        if (dismiss) {
          (parent as PostFragment).isSubmitting = true
          (argument as MNAction?)?.run()
        }
      }
      // The download runs only if t is true and the downloads directory check passes. Both early
      // returns show the same error_no_permissions warning, so the toast alone does not tell which
      // check failed.
      Flavor.REMOVE_AVATAR -> {
        val isPermissionGranted = t as Boolean
        if (!isPermissionGranted) {
          Timber.w("Download Aborted. User did not give permission!")
          ToastUtil.showWarning(R.string.error_no_permissions)
          return
        }
        if (!OsUtil.checkDownloadsDirectory()) {
          Timber.w("Download Aborted. Download Directory Not Found!")
          ToastUtil.showWarning(R.string.error_no_permissions)
          return
        }
        parent as AssetData
        val request = argument as DownloadManager.Request
        val downloadService = AppUtil.getDownloadService()
        // The started toast appears before enqueue, so it is shown even if enqueue then throws.
        ToastUtil.showDefault(R.string.download_started)
        Timber.d("Starting File Download: %s", parent.assetUrl)
        downloadService.enqueue(request)
      }
      // t is the refetch error. After it is logged, the player proxy gets status 900, and then
      // argument runs as the failure action.
      Flavor.CONTINUE_CHECKOUT -> {
        val error = t as CommandError
        Timber.e("Could not refetch media: ${error.message}")
        parent as ExoPlayerProxy
        parent.updateStatusState(900)
        argument as RefetchFailureAction
        argument.run()
      }
      Flavor.BUNDLE_CALLBACK -> {
        val result = t as MNOptional<*>
        // An empty optional returns before the loading dialog opens, so there is nothing to close
        // on this path.
        if (result.value == null) return
        val fileInfo = result.value as LocalFileInfo
        Timber.d("Selected image")
        // The loading dialog opens here; the invalid-image and size-limit returns below and the
        // success path each call LoadingDialog.close().
        LoadingDialog.showDark()
        // This rejects a file that is not an image or has no uri, and it is what makes the !!
        // below hold.
        if (!fileInfo.isImage || fileInfo.uri == null) {
          Timber.d("Selected image is not valid")
          LoadingDialog.close()
          SmallDialog.showError(MNString.fromStringRes(R.string.add_photo_invalid_error))
          return
        }
        // This is non-null because the check above returned when uri was null.
        val uri = fileInfo.uri!!
        // parent must be a SmallDialogScope; its dialog's view context supplies the content
        // resolver used to read the file size.
        val contentResolver = (parent as SmallDialogScope).dialog.viewContext.contentResolver
        val fileSize = uri.targetFileSize(contentResolver)
        Timber.d("Image is valid")

        // A file that fails AssetHandler.isValidFileSize closes the dialog and shows a
        // file-size-exceeded error instead of calling argument.
        if (!AssetHandler.isValidFileSize(fileSize)) {
          Timber.d("Image is too large")
          LoadingDialog.close()
          val error = CommandError.fileSizeExceeded()
          SmallDialog.showError(error)
          return
        }

        Timber.d("Image is valid size")

        argument as (String) -> Unit
        // argument receives the uri's toString form, whatever its scheme, and not a path resolved
        // from it.
        val filePath = fileInfo.uri.toString()

        // The dialog closes before argument runs, so the callback starts with no loading dialog
        // showing.
        LoadingDialog.close()
        argument.invoke(filePath)
      }
      // Ignores t; passes the LocationData argument to setLocation on the search screen.
      Flavor.BUTTON_HANDLER -> {
        parent as SearchLocationFragment
        argument as LocationData
        parent.setLocation(argument)
      }
      Flavor.BIND_ON_ATTACH -> {
        // argument is called to build the binding only when t is true, and its result must be a
        // ViewBinding or the cast throws. A false t leaves the existing binding in place.
        val attached = t as Boolean
        if (attached) {
          val binding = (argument as () -> Any?).invoke() as ViewBinding
          (parent as AutoComponentViewBinding<*>).binding = binding
        }
      }
      // The PiP activity finishes only when t is false. In both cases argument is added to
      // FragmentNavigator.cachedMainFragmentUiActions and is not run here.
      Flavor.NETWORK_PAGE_START_GATE -> {
        val isInPipMode = t as Boolean
        if (!isInPipMode) {
          (parent as BasePipActivity).finish()
        }
        FragmentNavigator.cachedMainFragmentUiActions.add(argument as MNAction)
      }
      // The main content is shown only when t is true, but the link's onComplete runs either way.
      Flavor.EXTERNAL_LINK_PROMPT_HANDLER -> {
        val closeDrawer = t as Boolean
        if (closeDrawer) {
          (parent as MainFragment).showMainContent()
        }
        (argument as SideEffect.ShowCustomLink).onComplete.invoke()
      }
      // Wraps the received message in a new payload that keeps the isNewMessage flag of the
      // argument payload, then passes it to parent.
      Flavor.NETWORK_FEDERATED_ID_RESOLVER -> {
        val value = t as ChatMessageData
        val payload = ChatMessagePayload((argument as ChatMessagePayload).isNewMessage, value)
        parent as ChatEventConsumer
        parent.accept(payload)
      }
      // argument is passed through as the consumer argument of updateConversationData, together
      // with the new data.
      Flavor.FEDERATED_CONVERSATION_RESOLVER -> {
        val value = t as ConversationData
        (parent as Conversation).updateConversationData(argument as MNConsumer<Boolean>, value)
      }
      // Builds a Conversation with newly created service-backed use cases. It is registered before
      // argument receives it, so the consumer always gets a conversation that Conversations
      // already knows.
      Flavor.NETWORK_INFO_ID_RESOLVER -> {
        val data = t as ConversationData
        val conversation = Conversation.create(data,
          GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
          GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))
        (parent as Conversation.GoToMessageData?)?.let { conversation.goToMessageData = it }
        Conversations.registerConversation(conversation)

        argument as MNConsumer<Conversation>
        argument.accept(conversation)
      }
      // The drawer closes only when t is true, but onComplete runs either way.
      Flavor.COMMUNITY_LINK_CLICK_RESOLVER -> {
        val closeDrawer = t as Boolean
        if (closeDrawer) {
          (parent as NavigationDrawerFragment).drawerHost.closeDrawer()
        }
        (argument as SideEffect.ShowCustomLink).onComplete.invoke()
      }
      // Ignores t; sets the menu item idle, then closes the switcher page's drawer.
      Flavor.LEAVE_NETWORK_TO_REFRESH_BINDING -> {
        (parent as MenuItemModel).markIdle()
        (argument as SwitcherPageFragment).drawerHost.closeDrawer()
      }
      // The loading dialog closes before the result is checked, so it is gone on both outcomes. On
      // failure the list stays unchanged and the original error is shown.
      Flavor.REFRESH_NETWORK_LIST -> {
        val result = t as AppSessionResult
        LoadingDialog.close()
        if (!result.isSuccess) {
          Timber.w("Failed to remove network: ${result.originalError.message}")
          DialogUtil.showError(result.originalError)
          return
        }
        Timber.d("Network Removed. Refreshing List...")
        parent as SwitcherPageFragment
        // On success the argument row is removed from the container before the page renders again.
        parent.networkListContainer.removeChild(argument as MenuItemComponent)
        parent.renderAndPopulate()
      }
      // Ignores t. The space id is parsed from the data's id string, and a non-numeric id becomes
      // -1, which is still sent.
      Flavor.COMMUNITY_SETTING -> {
        val parentData = parent as NotificationSettingsData
        val spaceId = (parentData.id).toLongOrDefault(-1L)
        val model = (argument as SettingsNotificationsListItemAdapter.BodyAdapter.BodyViewHolder).component.model
        // The toggle state is read once here and passed both to the request and to its success
        // callback, so both see the same value.
        val isEnabled = model.toggled
        NetworkPresenter.updateSpaceNotificationSetting(
          MBApplication.getMainActivity(), spaceId, isEnabled,
          SpaceNotificationSettingCallback(parentData, isEnabled, spaceId),
          SpaceResultConsumer(spaceId, 3)
        )
      }
      // Ignores t; the row is marked busy before PaymentController launches the plan info for the
      // purchase's bundleId, with a SwitchAction built on that row.
      Flavor.SKU_DETAILS_PLAN -> {
        parent as SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
        argument as SettingsPurchase
        parent.component.model.markBusy()
        PaymentController.launchPlanInfo(argument.bundleId, SwitchAction(parent, 22))
      }
      // Ignores t; the greeting is marked opened before the startup consumer receives false.
      Flavor.DELETE_USER_HANDLER -> {
        parent as User
        parent.markGreetingOpened()
        argument as MainStartupConsumer
        argument.accept(false)
      }
      // Ignores t; loads a new user bundle using the argument handler, a false flag and a newly
      // built CallbackLambda.
      Flavor.ACCEPT_PRIVACY_HANDLER -> {
        val newCommandError = CallbackLambda(28)
        parent as MainContainerFragment
        argument as SubscriptionHandler
        parent.loadNewUserBundle(argument, false, newCommandError)
      }
      // Ignores t. The validity check reads the input text through argument, but the stored email
      // is read again through argument.viewContext.
      Flavor.WELCOME_SWIPER_BUTTON -> {
        parent as ExternalForgotPasswordPromptFragmentModel

        val email = parent.emailInputModel.inputText
        argument as SubscriptionHandler
        if (!StringUtil.isValidEmailAddress(email.get(argument))) {
          parent.emailInputModel.hasError = true
          parent.emailInputModel.leftMessageText = MNString.fromStringRes(R.string.invalid_email)
          // Setting hasError and the message text is followed by a LEFT_MESSAGE property change,
          // which signals the field that these values changed.
          parent.emailInputModel.markPropertyChanged("LEFT_MESSAGE")
        } else {
          AppUtil.hideKeyboard()
          ExternalOnboarding.userCredentials.email = parent.emailInputModel.inputText.get(argument.viewContext)
          // Valid input stores the email in the shared ExternalOnboarding credentials before the
          // strategy moves forward.
          parent.strategy.goForward()
        }
      }
      // Ignores t; parent, a nullable String, goes to openSmsApp first and the contact's phone
      // goes second.
      Flavor.SIGNUP_STRETCH_BUTTON -> {
        argument as ContactBody
        val phone = argument.phone
        ExternalServiceHelper.openSmsApp(parent as String?, phone)
      }
      // A level that is not achieved does nothing, and argument is cast only when the level is
      // achieved.
      Flavor.REWARD_BUTTON_CALLBACK -> {
        val level = parent as AmbassadorLevel

        if (level.isAchieved) {
          LevelDetailFragment.create(level.id, (argument as UserLevelFragment).spaceId).show()
        }
      }
      // The settings model goes idle before the optional consumer receives the save result,
      // whether it is true or false.
      Flavor.SETTING_BUTTON_UPDATE -> {
        val saveResult = t as Boolean
        parent as SettingsEditModel
        parent.markIdle()
        MNCallback.safeInvoke(argument as MNConsumer<Boolean>?, saveResult)
      }
      // Ignores t; the checkbox's checked state is passed to markEnabled on the button's model,
      // which must be a LegacyButtonModel.
      Flavor.SETTING_SWITCH_UPDATE -> {
        parent as LegacyButtonComponent
        argument as CheckBoxComponent

        (parent.model as LegacyButtonModel).markEnabled(
          argument.model.isChecked())
      }
      else -> {
        // t must be a page of ListData. Its hasMoreItems value is stored on the notifications list
        // fragment.
        val listData = t as ListData<*>

        val canGetMoreNotifications = listData.hasMoreItems()
        (parent as SettingsNotificationsListFragment).hasMoreItems = canGetMoreNotifications

        // The items are copied into a new ArrayList, so the optional consumer does not hold the
        // ListData's own collection.
        val data = ArrayList(listData.items as Collection<*>)
        MNCallback.safeInvoke(argument as MNConsumer<ArrayList<*>>?, data)
      }
    }
  }

  /**
   * Each value selects the acceptThrows branch of the same name. Code that creates a
   * MultiplexConsumer must pass the parent and argument types that branch casts to.
   */
  object Flavor {
    const val SCROLL_TO_BOTTOM = 0
    const val SHOW_ERROR_TOAST = 1
    const val INVOKE_ON_RESULT = 2
    const val DESTRUCTOR = 3
    const val CHAT_MESSAGE_CALLBACK = 4
    const val SIDE_NAV_PERMISSIVITY_LAMBDA = 5
    const val URI_FLOW = 6
    const val REMOVE_AVATAR = 7
    const val CONTINUE_CHECKOUT = 8
    const val BUNDLE_CALLBACK = 9
    const val BUTTON_HANDLER = 10
    const val BIND_ON_ATTACH = 11
    const val NETWORK_PAGE_START_GATE = 12
    const val EXTERNAL_LINK_PROMPT_HANDLER = 13
    const val NETWORK_FEDERATED_ID_RESOLVER = 14
    const val FEDERATED_CONVERSATION_RESOLVER = 15
    const val NETWORK_INFO_ID_RESOLVER = 16
    const val COMMUNITY_LINK_CLICK_RESOLVER = 17
    const val LEAVE_NETWORK_TO_REFRESH_BINDING = 18
    const val REFRESH_NETWORK_LIST = 19
    const val COMMUNITY_SETTING = 20
    const val SKU_DETAILS_PLAN = 21
    const val DELETE_USER_HANDLER = 22
    const val ACCEPT_PRIVACY_HANDLER = 23
    const val WELCOME_SWIPER_BUTTON = 24
    const val SIGNUP_STRETCH_BUTTON = 25
    const val REWARD_BUTTON_CALLBACK = 26
    const val SETTING_BUTTON_UPDATE = 27
    const val SETTING_SWITCH_UPDATE = 28
  }

}
