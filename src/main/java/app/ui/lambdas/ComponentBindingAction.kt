/*
 * Maps one integer kind to one of many unrelated actions, and each branch casts the untyped target
 * to the type it needs. A target of the wrong type for its kind throws ClassCastException only
 * when the lambda is invoked. Many kinds bind a generated view binding to a component's root view
 * and return it. Others build view-model factories from fragment arguments, log analytics, apply
 * realtime updates to feed post cards, or open a screen. Branches that run only for effect end in
 * Unit, so every kind returns either a built object or Unit.
 */
package app.ui.lambdas

import android.view.View
import androidx.compose.foundation.text.input.clearText
import androidx.lifecycle.lifecycleScope
import app.callbacks.IndexedCallback
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.databinding.ComponentPollPercentageLayoutBinding
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.databinding.ComponentShadowBinding
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.databinding.ComponentSwitchBinding
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNull
import com.syrino.android.extensions.updateDimensionsRes
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.customfields.viewmodels.CustomFieldsDrilldownFragmentModel
import com.syrino.android.features.feed.components.polls.PollPercentageComponent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment
import com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment
import com.syrino.android.features.mfa.viewmodels.MFASetupIntroductionFragmentModel
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.quiz.components.QuizAnswerComponent
import com.syrino.android.features.quiz.components.QuizResultsItemComponent
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.features.reactions.events.PostReactionsChangedEvent
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.ShadowComponent
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.FrameComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerComponent
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.views.IconView
import timber.log.Timber

/**
 * Shared lambda body for many components and screens; [kind] selects which action runs on [target].
 */
internal class ComponentBindingAction(
  private val target: Any,
  private val kind: Int
) : () -> Any? {
  /**
   * Returns Any? because the branches return unrelated types, such as bindings, factories, a
   * ViewComponent or Unit.
   */
  override fun invoke(): Any? = when (kind) {
    0 -> { ComponentShadowBinding.bind((target as ShadowComponent).rootView) }
    1 -> { ComponentSwitchBinding.bind((target as SwitchComponent).rootView) }
    2 -> { ComponentToastBinding.bind((target as ToastComponent).rootView) }
    3 -> { ComponentTooltipBinding.bind((target as TooltipComponent).rootView) }
    // Does nothing unless a truncation height resource is set; the !! uses below rely on this
    // check.
    4 -> {
      (target as TruncatableHtmlComposite).run {
        if (!model.truncationHeightRes.isNull) {
          val contentTruncatable = contentComponent.also {
            // Measures with at most the screen width and no height limit, so measuredHeight is the
            // content's full natural height.
            it.rootView.measure(
              View.MeasureSpec.makeMeasureSpec(Config.getScreenWidthDeprecated(), View.MeasureSpec.AT_MOST),
              View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
          }

          // Example: content that measures 600 px against a truncation dimension that resolves to
          // 400 px is resized to that dimension, and its image and button models are shown;
          // content of 300 px is left unchanged.
          if (contentTruncatable.rootView.measuredHeight > resolveDimen(model.truncationHeightRes!!)) {
            Timber.d("Content height exceeded maximum. Truncating...")
            contentTruncatable.rootView.updateDimensionsRes(model.truncationHeightRes!!)
            (imageComponent.model as ImageModel).show()
            (buttonComponent.model as ButtonModel).show()
          }
        }
      }
      Unit
    }
    5 -> { ComponentUnimplementedBinding.bind((target as UnimplementedComponent).rootView) }
    // The view-model coroutine scope is the view lifecycle scope, not the fragment's own scope, so
    // this must run while the fragment has a view; viewLifecycleOwner throws when there is none.
    6 -> {
      (target as TableOfContentsComposeFragment).run {
        TableOfContentsFragmentViewModel.Factory(
          space = space,
          courseProgressService = CourseProgressServiceImpl(),
          coroutineScope = viewLifecycleOwner.lifecycleScope
        )
      }
    }
    7 -> { ComponentPollPercentageLayoutBinding.bind((target as PollPercentageComponent).rootView) }
    // The member id is converted to a string for the object id of the click event.
    8 -> {
      ClickAnalyticsEventModel(
        event = ClickEvent.MEMBER_PROFILE_FROM_CUSTOM_FIELD_SEGMENT_MEMBER_LIST,
        objectType = ObjectType.USER,
        objectId = (target as MemberData).id.toString()
      ).logEvent()
      Unit
    }
    // A null person makes this branch a no-op.
    9 -> {
      (target as ProfilePreviewDialogModel).run {
        person?.let {
          loadSupplementalData(it)
        }
      }
      Unit
    }
    10 -> { ComponentFrameBinding.bind((target as FrameComponent).rootView) }
    11 -> { ComponentSplitContainerBinding.bind((target as HorizontalSplitContainerComponent).rootView) }
    12 -> { ComponentSplitContainerVerticalBinding.bind((target as VerticalSplitContainerComponent).rootView) }
    // A missing mfa_setup_payload argument falls back to a payload of three empty strings, so the
    // factory always receives a payload.
    13 -> {
      (target as MFASetupIntroductionFragment).run {
        MFASetupIntroductionFragmentModel.Factory(
          getArgumentSafe(
            "mfa_setup_payload",
            MFASetupPayload(String.empty(), String.empty(), String.empty())
          )
        )
      }
    }
    14 -> {
      (target as MFASetupRequiredFragment).run {
        // Sign-out is launched in the fragment's lifecycleScope, so it is cancelled if the
        // fragment is destroyed first.
        viewModel.onSignOutClicked(lifecycleScope, IndexedCallback(8))
      }
      Unit
    }
    15 -> {
      (target as ProfilePreviewDialog).run {
        // onDismiss runs before dismiss(), so its listeners execute while the dialog is still
        // showing.
        onDismiss.invoke()
        dismiss()
      }
      Unit
    }
    16 -> { ComponentContainerBinding.bind((target as PhasedContainerComponent).rootView) }
    17 -> {
      (target as CustomFieldsDrilldownFragment).run {
        // A missing custom_field argument falls back to CustomField.EMPTY instead of failing.
        CustomFieldsDrilldownFragmentModel.Factory(
          getArgumentSafe(
            "custom_field",
            CustomField.EMPTY
          )
        )
      }
    }
    18 -> {
      // Unit is chosen as the result first, and also then runs the delayed callback before
      // returning it.
      Unit.also { (target as MNDelayed).callback() }
    }
    19 -> {
      val data = target as VideoThumbnailCapturedData
      val externalAssetId = data.externalAssetId
      // Several post cards can share one main video asset id, and every match is updated. filter
      // builds a new list, so the updates do not iterate the live map.
      Feed.cards.values
        .filter { it is PostCard && it.mainVideoExternalAssetId == externalAssetId }
        .forEach { (it as PostCard).updateFromRealtime(data) }
      Unit
    }
    20 -> {
      val data = target as VideoTranscodingFinishedData
      // The event is dropped silently when no loaded card has this post id.
      val card = Feed.findPostCard(data.postId)
      if (card != null) {
        card.updateFromRealtime(data)
        // Only the uploader is told that their video finished processing
        if (data.creatorId == User.current().id && data.assetStatus == "complete") {
          ToastUtil.showSuccess(2131888500)
        }
      }
      Unit
    }
    21 -> {
      val data = target as UpdatedReactionsData
      val card = Feed.findPostCard(data.targetableId)
      if (card != null) {
        // Reactions are compared by equality; only a real change triggers the refresh and the
        // event.
        if (card.post.reactions != data.reactions) {
          card.post.reactions = data.reactions
          Timber.d("Updated reactions for PostCard ${card.id} (Post ID: ${data.targetableId}) from realtime event.")
          // The card is refreshed before the event is sent, so receivers of
          // PostReactionsChangedEvent already find the updated reactions on the card.
          Feed.refreshCard(card)
          // The event is sent on the application-wide scope, so delivery does not depend on any
          // screen's lifecycle.
          MBApplication.eventBus.send(PostReactionsChangedEvent(data.targetableId), MBApplication.scope)
          Timber.d("Sent PostReactionsChangedEvent for PostId ${data.targetableId}")
        } else {
          Timber.d("Reactions for PostCard ${card.id} (Post ID: ${data.targetableId}) are already up-to-date.")
        }
      } else {
        Timber.w("PostCard not found for reaction update. Targetable ID: ${data.targetableId}")
      }
      Unit
    }
    // Returns whatever buildModel produces, not Unit.
    22 -> { (target as FeedInstance).buildModel() }
    23 -> {
      val model = (target as ProfileEditFragmentModel)
      // The id from showFragmentForResult is stored on the model, and a later call overwrites it,
      // so only the newest request id is kept.
      model.locationRequestId = FragmentNavigator.showFragmentForResult(LocationDrilldownFragment())
      Unit
    }
    24 -> { ComponentAvatarHeaderBinding.bind((target as AvatarHeaderComponent).rootView) }
    25 -> { ComponentDynamicTitleHeaderBinding.bind((target as DynamicTitleHeaderComponent).rootView) }
    26 -> { ComponentButtonBinding.bind((target as ButtonComponent).rootView) }
    27 -> { ComponentQuizAnswerBinding.bind((target as QuizAnswerComponent).rootView) }
    28 -> {
      (target as QuizResultsItemComponent).run {
        // Creates a new IconView from the component's view context on each call and returns it
        // wrapped in a ViewComponent.
        IconView(viewContext).let {
          ViewComponent(it)
        }
      }
    }
    else -> {
      (target as SearchModel).textFieldState.clearText()
      Unit
    }
  }
}
