/*
 * Receives one value through MNConsumer and runs a single branch of a when, chosen by the
 * caseIndex fixed at construction, against the target object also fixed at construction. Each
 * branch casts target and value to the types it expects. It then updates a model's state, clears
 * loading or refreshing flags, shows or hides views, opens dialogs or moves an onboarding flow
 * forward. Because both fields are set once and never change, a given instance always takes the
 * same branch. Any target or value of the wrong type makes that branch's casts throw, and so does
 * a null value.
 */
package app.callbacks.dispatch4

import app.actions5.SwitchAction
import app.callbacks.dispatch3.IndexedActionConsumer
import app.diagnostics.FragmentDelayedRunnable
import app.network.callbacks.DeferredRunnable
import app.profile.ProfileFragmentCallbacks
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkModel
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import onboarding.signup.ModelBoundRunnable
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer that runs one of several callbacks, chosen by [caseIndex],
 * with [target] as the object the callback works on.
 */
class DispatchingConsumer(
    @JvmField val target: Any,
    @JvmField val caseIndex: kotlin.Int
) : MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(value: Any?) {
        // Each index from 0 to 28 has its own branch, listed out of numeric order, and any other
        // index falls through to the final else branch.
        when(caseIndex) {
            4 -> {
                // Case 4 stores the delivered string as a successful similarities result,
                // replacing whatever similarities state the model held before.
                val model = target as ProfileFragmentModel
                val similarities = value as String

                model.similaritiesState = SimilaritiesState.Success(similarities)
            }
            26 -> {
                // Case 26 runs the deferred runnable, but the value must still be a UserData or
                // the cast throws before run is reached.
                val model = target as DeferredRunnable
                val userData = value as UserData

                model.run()
            }
            9 -> {
                // Case 9 reads the group's selectedCheckbox twice, once as the item passed to
                // safeInvoke and once for its model's dataTag, which is passed along as text.
                val view = target as IndexedActionConsumer
                val group = value as CheckboxGroup<*>

                MNCallback.safeInvoke(view, group.selectedCheckbox, group.selectedCheckbox.model.dataTag.toString())
            }
            24 -> {
                // Case 24 logs the failure message at debug level and then hands the same
                // CommandError to the adapter's onFetchFail.
                val view = target as HashtagAdapter
                val error = value as CommandError

                Timber.d("Failed to query for hashtags: ${error.message}")
                view.onFetchFail(error)
            }
            1 -> {
                // Case 1 replaces the post held in the card's feedData with the delivered event.
                val model = target as EventCard
                val post = value as EventData

                model.feedData.post = post
            }
            7 -> {
                // Case 7 switches the composite's recycler refreshing indicator off after a failed
                // request.
                val view = target as FeedComposite
                val error = value as CommandError

                view.recyclerComponent.toggleRecyclerRefreshing(false)
            }
            8 -> {
                // Case 8 does the same as case 7, but on the fragment's body component.
                val component = target as SolmeBexCollectionFragment
                val error = value as CommandError

                component.bodyComponent.toggleRecyclerRefreshing(false)
            }
            5 -> {
                // Case 5 passes the error straight to the callbacks object's invoke.
                val model = target as ProfileFragmentCallbacks
                val error = value as CommandError

                model.invoke(error)
            }
            25 -> {
                // Case 25 hides the informer container with gone while the keyboard is open and
                // shows it again when it closes; the safe calls turn a missing informer component
                // into a no-op, but a model of another type still throws at the cast.
                val fragment = target as ExternalSignInFragment
                val isKeyboardOpen = value as Boolean

                val informerContainerComponent = fragment.informerComponent?.model as ContainerModel?

                if (isKeyboardOpen) {
                    informerContainerComponent?.gone()
                } else {
                    informerContainerComponent?.show()
                }
            }
            12 -> {
                // Case 12 fades the footer's action button layout in or out by the delivered flag;
                // showing sets up the fade first, then makes the layout visible, and only then
                // starts the fade-in.
                val component = target as ExternalOnboardingFooterComponent
                val show = value as Boolean

                if (show) {
                    AnimationHelper.fadeInSetup(
                        component.binding.actionButtonLayout
                    )
                    component.binding.actionButtonLayout.visible()
                    AnimationHelper.fadeIn(
                        component.binding.actionButtonLayout
                    )
                } else {
                    // Hiding fades the whole action button layout, the same view that showing
                    // fades back in.
                    AnimationHelper.fadeOut(
                        component.binding.actionButtonLayout
                    )
                }
            }
            0 -> {
                // Case 0 records the error as the model's supplemental data state, paired with
                // SwitchAction(5) passed as the state's () -> Unit argument.
                val model = target as ProfilePreviewDialogModel
                val error = value as CommandError

                model.supplementalDataState = SupplementalDataState.Error(error, (SwitchAction(5) as () -> Unit))
            }
            6 -> {
                // Cases 6, 10 and 27 each open a ViewImageDialog for a URL taken from the target:
                // the attachment's imageUrl here, the post's mainImageUrl for a course card, and
                // the message thumbnailUrl for a chat thumbnail.
                val model = target as ImageAttachment
                val attachment = value as MediaAttachmentModel

                ViewImageDialog
                    .createUsingUrl(model.imageUrl)
                    .show()
            }
            10 -> {
                val component = target as CourseItemCard
                val attachment = value as MediaAttachmentModel

                ViewImageDialog
                    .createUsingUrl(component.post.mainImageUrl)
                    .show()
            }
            27 -> {
                val component = target as ChatThumbnailComponent
                val attachment = value as MediaAttachmentModel

                ViewImageDialog
                    .createUsingUrl(component.model.message.thumbnailUrl)
                    .show()
            }
            20 -> {
                // Case 20 logs the refresh and starts the MEMBERSHIP_STATUS onboarding strategy on
                // the model.
                val model = target as ExternalNonpaidPlanBuyFragmentModel
                val network = value as NetworkData

                Timber.d("Refreshed Network. Redirecting user to Membership Status...")

                model.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            2 -> {
                // Cases 2 and 3 handle a failed request the same way: they show the error in a
                // SmallDialog and set the loading flag of the related button to false. Only the
                // order of those two steps differs.
                val component = target as MFASetupKeyFragmentModel
                val error = value as CommandError

                SmallDialog.showError(error)
                component.authenticatorAppButtonLoading.value = false
            }
            18 -> {
                // Case 18 removes the footer while the keyboard is visible and adds it back at
                // position 0 when the keyboard hides; the !! throws if footerComponent is null at
                // that moment.
                val component = target as ExternalNetworkListPromptFragment
                val isKeyboardVisible = value as Boolean

                if (isKeyboardVisible) {
                    component.removeFooterComponent(component.footerComponent)
                } else {
                    component.addFooterComponent(0, component.footerComponent!!)
                }
            }
            14 -> {
                // Case 14 signals the click on the empty-list model.
                val model = target as ConversationsListEmptyModel
                val button = value as LegacyButtonModel

                model.signalClick()
            }
            17 -> {
                // Case 17 logs the click and hides the keyboard before calling goForward on the
                // model.
                val model = target as ExternalNetworkCategoryFragmentModel
                val button = value as ExternalOnboardingFooterModel

                Timber.d("Next Button Clicked")
                AppUtil.hideKeyboard()
                model.goForward()
            }
            3 -> {
                val component = target as MFATokenPromptFragmentModel
                val error = value as CommandError

                component.continueButtonLoading.value = false
                SmallDialog.showError(error)
            }
            19 -> {
                // Case 19 logs the failure at error level and shows it with DialogUtil rather than
                // SmallDialog, then marks the footer's next button idle.
                val component = target as ExternalOnboardingFooterModel
                val error = value as CommandError

                Timber.e("Continue Onboarding Failed: %s", error.message)
                DialogUtil.showError(error)
                component.markNextButtonIdle()
            }
            13 -> {
                // Case 13 calls refreshTabs on the driver; the value must be a Boolean for the
                // cast to pass.
                val view = target as ViewPagerTabLayoutDriver
                val notUsed = value as Boolean

                view.refreshTabs()
            }
            22 -> {
                // Case 22 checks location permission through the fragment's view model, which must
                // be an ExternalShareLocationFragmentModel, passing the fragment itself to the
                // check.
                val component = target as ExternalShareLocationFragment
                val button = value as ButtonModel

                Timber.d("Requesting Location Permission")
                (component.viewModel as ExternalShareLocationFragmentModel)
                    .checkLocationPermission(component)
            }
            23 -> {
                // Case 23 asks the fragment's view model to relaunch the app.
                val component = target as ExternalSignBackInFragment
                val selectPrompt = value as ExternalAddANetworkModel

                component.viewModel.relaunchApp()
            }
            21 -> {
                // Case 21 transitions the spinner at once and then schedules
                // FragmentDelayedRunnable(component, 21) through the fragment's runWithDelay, with
                // 2000 as the delay.
                val component = target as ExternalRaiseCurtainFragment
                val model = value as ExternalRaiseCurtainFragmentModel

                (component.spinner.model as FancySpinnerModel)
                    .transition()

                component.runWithDelay(2000, FragmentDelayedRunnable(component, 21))
            }
            11 -> {
                // Case 11 inverts the flag: true calls signalOnInterceptTouch(false), and false
                // calls it with true.
                val composite = target as DiscoveryCardCarouselComposite
                val shouldStopAutoScroll = value as Boolean

                composite.model.signalOnInterceptTouch(!shouldStopAutoScroll)
            }
            15 -> {
                val dialog = target as ExternalAlertNetworkListSentFragmentModel
                val button = value as ButtonModel

                dialog.strategy.goForward()
            }
            16 -> {
                // Case 16 recomputes the footer's next button label whenever an Int arrives. With
                // no footer model the whole update is skipped and categories are never read.
                // Otherwise markDirty runs after either label is set.
                val component = target as ExternalNetworkCategoryFragment
                val notUsed = value as Int

                val footerModel = (component.viewModel as ExternalNetworkCategoryFragmentModel).footerModel
                if (footerModel != null) {
                    val categories = (component.viewModel as ExternalNetworkCategoryFragmentModel).categories
                    // The next button reads "Next" once any category is selected, otherwise "Skip"
                    if (categories.any { it.isSelected }) {
                        footerModel.setNextButtonAsNext()
                    } else {
                        footerModel.setNextButtonAsSkip()
                    }
                    footerModel.markDirty()
                }
            }
            28 -> {
                // Case 28 behaves like case 25 for the sign-up fragment, but it reads
                // informerContainer and casts its model without safe calls, so both must exist.
                val fragment = target as ExternalSignUpFragment
                val isKeyboardOpen = value as Boolean

                if (isKeyboardOpen) {
                    (fragment.informerContainer.model as ContainerModel).gone()
                } else {
                    (fragment.informerContainer.model as ContainerModel).show()
                }
            }
            else -> {
                // Every caseIndex outside 0 to 28 lands here. The target must be an
                // ExternalSignUpFragmentModel, and validateAndSubmit receives a ModelBoundRunnable
                // bound to that same model with index 0.
                val viewModel = target as ExternalSignUpFragmentModel
                val notUsed = value as ButtonModel

                viewModel.validateAndSubmit(ModelBoundRunnable(viewModel, 0))
            }
        }
    }
}
