/*
 * Packs many small, unrelated callbacks into one Function0, with the mode given at construction
 * picking the branch of invoke that runs. Each branch casts the two stored values, primary and
 * secondary, to the types it needs. A wrong pairing of mode and values therefore only shows up as
 * a ClassCastException when invoke runs. Most branches return Unit, while modes 4, 17 and 26 and
 * the fallback branch return a built or computed value. The file-level Suppress lets the code
 * compile references to declarations that would otherwise be invisible from this module.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.bindings

import androidx.compose.runtime.MutableState
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.view.View
import coil.decode.DecodeUtils
import coil.decode.FrameDelayRewritingSource
import coil.decode.ImageDecoderDecoder
import coil.decode.ImageSource
import coil.decode.isGif
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.viewpager.TabLayoutModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer
import com.syrino.android.features.content.shared.openSpace
import com.syrino.android.features.content.shared.showSpaceAboutDefault
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.profile.screens.AboutMeClickEffect
import com.syrino.android.features.profile.screens.loadPhotoFromLibrary
import com.syrino.android.features.profile.screens.LinkItemCheckConsumer
import com.syrino.android.features.profile.screens.NavigateToSpaceCoroutine
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileActionCallback
import com.syrino.android.features.profile.screens.profileAvatarSize
import com.syrino.android.features.profile.screens.ProfileRetryEffect
import com.syrino.android.features.profile.screens.ProfileRowItemFactory
import com.syrino.android.features.profile.screens.UserStateRetryLambda
import com.syrino.android.features.profile.screens.ViewModelFactory
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownComponentAdapter
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.BaseAboutFragmentConsumer
import com.syrino.android.ui.fragments.CommandErrorConsumer
import com.syrino.android.ui.utils.DialogUtil
import app.actions.CallbackDispatcher
import app.chat.EmojiReactionCallback
import app.course.tableofcontents.TableOfContentsStateUpdater
import app.securetext.FunctionReferenceAdapter
import app.profile.LocationSelectedReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import okio.buffer
import timber.log.Timber

/**
 * Runs one of several callback bodies, selected by [mode], on the two captured values.
 */

class LambdaDispatcher : Function0<Any?> {
    /**
     * Chooses the branch of invoke. Values 0 to 28 have their own branch, and any other value goes
     * to the typing-event fallback.
     */
    val mode: Int
    /**
     * Its meaning and type differ per mode. Each branch casts it, together with secondary, to what
     * that branch needs.
     */
    val primary: Any?
    val secondary: Any?

    constructor(p: MutableState<*>, s: MutableState<*>) {
        // This two-state constructor always selects mode 2, where p becomes the completion flag
        // and s the parent-update flag.
        this.mode = 2
        this.primary = p
        this.secondary = s
    }

    /**
     * Note the argument order: the first parameter becomes secondary and the second primary. For
     * example, LambdaDispatcher(fragment, feature, 8) stores the fragment as secondary and the
     * feature as primary.
     */
    constructor(s: Any?, p: Any?, mode: Int) {
        this.mode = mode
        this.secondary = s
        this.primary = p
    }

    override fun invoke(): Any? {
        // Each branch returns explicitly except mode 4, whose adapter becomes the value of the
        // when and so the result of invoke.
        return when (mode) {
            0 -> {
                val component = primary as MutableState<promocard.CallToActionState>
                val scope = secondary as MNSpaceScope
                // Members of the space, or anyone when the space is explorable, are sent into the
                // space. Everyone else is shown the space's about view instead.
                if (scope.user.isSolmeBexMember(scope.space.id) || scope.space.isExplorable) {
                    openSpace(scope, component, promocard.CallToActionButton())
                } else {
                    showSpaceAboutDefault(scope, component)
                }
                return Unit
            }

            // Mode 1 calls the stored view callback with the view held in primary.
            1 -> {
                val view: View = primary as View
                val lambda = secondary as (view: View) -> Unit
                lambda(view)
                return Unit
            }

            2 -> {
                // The completion flag is set synchronously. The parent-update flag is cleared
                // inside a coroutine on GlobalScope, so that write may happen after invoke has
                // returned.
                val onComplete = primary as MutableState<Boolean>
                onComplete.value = true
                val needParentUpdate = secondary as MutableState<Boolean>

                GlobalScope.launch {
                    needParentUpdate.value =
                        false
                }
                return Unit
            }

            // Mode 3 asks the profile model to load supplemental data for the person held in
            // primary.
            3 -> {
                val person: Person = primary as Person
                val component = secondary as YourProfileFragmentModel
                component.loadSupplementalData(person)
                return Unit
            }

            4 -> {
                val component = secondary as DropdownComponent<Any?>
                // The adapter is built from the context of the component's root view and the
                // dropdown model's entries, and it is the value this mode returns.
                val context: Context = component.rootView.context
                val entries =
                    (primary as DropdownModel<Any?>).entries

                DropdownComponentAdapter(component, context, entries )
            }

            5 -> {
                (secondary as (card: BadgeListItemModel?) -> Unit)(primary as BadgeListItemModel)
                return Unit
            }

            6 -> {
                val result = primary
                // Primary must be a successful result whose data is AboutMeQuestions; any other
                // result type fails the cast. The id returned when the suggestion screen is shown
                // for a result is kept on the view model.
                val aboutMeQuestions: AboutMeQuestions =
                    (result as SimpleResult.Success<*, *>).data as AboutMeQuestions
                val aboutMeSuggestionFragment =
                    AboutMeSuggestionFragment.create(aboutMeQuestions)
                val viewModel = secondary as ProfileEditFragmentModel

                viewModel.aboutMeQuestionsRequestId =
                    FragmentNavigator.showFragmentForResult(
                        aboutMeSuggestionFragment)
                return Unit
            }

            7 -> {
                // Rebuilds the whole success state from the current user while keeping the scroll
                // target already held in the shared state. The callbacks are adapters bound to the
                // same view model with fixed modes 2, 3, 4 and 10, so their behaviour comes from
                // those classes' own mode branches.
                val user = User.current()
                val scrollTargetState: ScrollTargetState =
                    (primary as MutableState<ScrollTargetState>).value
                val viewModel = secondary as ProfileEditFragmentModel
                val aboutMeState = GeneratedAboutMeState.Default(
                    FunctionReferenceAdapter(viewModel, 2) as suspend () -> Unit)
                val scrollToBioRequest = FunctionReferenceAdapter(viewModel, 3) as (com.syrino.android.features.customfields.models.CustomField) -> Unit
                val scrollToLinksRequest = FunctionReferenceAdapter(viewModel, 4) as (com.syrino.android.features.customfields.models.CustomField) -> Unit
                val onProfileEditComplete = LocationSelectedReference(viewModel, 10)
                viewModel.userState = UserState.Success(
                    user, scrollToBioRequest, scrollToLinksRequest,
                    onProfileEditComplete, scrollTargetState, aboutMeState)
                return Unit
            }

            8 -> {
                val secondary: SolmeBexFragment = secondary as SolmeBexFragment
                val it: OwnableSpaceFeature = primary as OwnableSpaceFeature
                var it_index = 0
                // Walks the space's features in order, comparing each converted feature with the
                // requested one. With features A, B, C and B requested, the loop stops with
                // index_it at 1; a feature not in the list leaves -1.
                val value = secondary.primarySpaceContext.features.iterator()
                var index_it: Int
                // Index of the tab whose feature matches, or -1 when none does
                while (true) {
                    if (value.hasNext()) {
                        index_it = it_index
                        if (value.next().toOwnableSpaceFeature() == it) {
                            break;
                        }
                        it_index += 1;
                    } else {
                        index_it = -1;
                        break
                    }
                }

                if (index_it >= 0) {
                    val tabLayoutComponent = secondary.tabLayoutComponent
                    // A different tab is selected through setSelectedTab. When the matching tab is
                    // already selected, the adapter is told to launch the pending action for that
                    // tab index instead.
                    if (index_it != (tabLayoutComponent.model as TabLayoutModel).selectedTabIndex) {
                        Timber.d("Setting feature '" + it + "' as selected!")
                        (tabLayoutComponent.model as TabLayoutModel).setSelectedTab(index_it, true)
                    } else {
                        Timber.d("Feature '" + it + "' is already selected!")
                        secondary.adapter.launchPendingAction(index_it);
                    }
                } else {

                    Timber.d("Couldn't switch to feature '" + it + "', it may not be enabled!")
                }
                return Unit
            }

            9 -> {
                val liveSpace: LiveSpace = primary as LiveSpace
                val model: SpaceHeaderModel =
                    (secondary as SolmeBexFragment).spaceHeaderComponent.model
                // The header model is changed in place and then flagged with markDirty.
                model.onlineLiveSpace = liveSpace
                model.markDirty()
                return Unit
            }

            10 -> {
                val hackButtonTracker: MutableState<Boolean> = primary as MutableState<Boolean>
                // Mode 10 clears the tracker flag first and only then dismisses the dialog scope.
                hackButtonTracker.value = false
                val dialogScope = secondary as SmallDialogScope
                dialogScope.dismiss();
                return Unit;
            }

            11 -> {
                val isCompleteTracker = primary as MutableState<Boolean>
                // The flag is set true before the refresh starts. The same state object, wrapped
                // with mode 3, is handed to the refresh as its callback, so that callback works on
                // the same flag.
                isCompleteTracker.value = true
                val onComplete = secondary as GiftTransactionsPageableModel
                onComplete.refresh(TableOfContentsStateUpdater(isCompleteTracker as MutableState<Any?>, 3))
                return Unit;
            }

            12 -> {
                val event: InviteRequestUpdateData = secondary as InviteRequestUpdateData
                val model = primary as BaseExternalOnboardingComponentFragmentModel
                // Only the exact lowercase strings approved and rejected trigger model actions.
                // Any other status is only logged as a warning.
                when (event.status) {
                    "approved" -> {
                        Timber.d("Invite Request Realtime Update: Approved!")
                        model.onInviteRequestAccepted(event)
                    }
                    "rejected" -> {
                        Timber.d("Invite Request Realtime Update: Rejected!")
                        model.onInviteRequestRejected()
                    }
                    else -> Timber.w("Unexpected Realtime Status for Invite Request: " + event.status);
                }

                return Unit;
            }

            13 -> {
                var userData: UserData = primary as UserData;
                // Passes the new user token and the user data it came from to the stored
                // dispatcher through MNCallback.safeInvoke.
                val newUserToken = userData.newUserToken;
                com.syrino.android.app.callbacks.MNCallback.safeInvoke(
                    secondary as CallbackDispatcher, newUserToken, userData)
                return Unit;
            }

            14 -> {
                val reference = secondary as ExternalSignUpFragmentModel
                // The password text is read through the subscription handler in primary. It is
                // stored as ratedPassword before ratePassword is called with an empty completion
                // action.
                reference.ratedPassword = reference.passwordModel.inputText.get(primary as SubscriptionHandler)
                reference.ratePassword(MNAction {});
                return Unit;
            }

            15 -> {
                // 2 args, ChatMessageData,Conversation
                var conversation: Conversation = secondary as Conversation;
                var conversation2 = primary as ChatMessageData;
                // Builds a mode 1 reaction callback for this conversation and message, then shows
                // an emoji picker wired to it.
                var m =  EmojiReactionCallback(conversation, conversation2, 1)
                val emojiPickerDialog: EmojiPickerDialog = EmojiPickerDialog(m);
                emojiPickerDialog.show()
                return Unit
            }

            16 -> {
                // When the emitter is null the click does nothing; otherwise the emitter receives
                // the id of the message's user.
                val onUserClickEmitter = secondary as ((Any?) -> Unit)?
                if (onUserClickEmitter != null) {
                    onUserClickEmitter((primary as ChatMessageData).user.id);
                }
                return Unit;
            }

            17 -> {
                // The page size is read from AppConfig each time this mode runs. The new
                // HighlightedHashtags is scoped to the hashtab's space and returned.
                var highlightedHashtagPageSize = AppConfig.highlightedHashtagPageSize;
                var hashtags = HighlightedHashtags(PagePaginator(highlightedHashtagPageSize), ( secondary as GetHighlightedHashtagsUseCase ));
                hashtags.setSpaceId(( primary as HashtabModel ).space.id);
                return hashtags;
            }

            // The feed fragment is told its refresh has finished before the follow-up action held
            // in primary runs.
            18 -> {
                (secondary as BaseFeedFragment).onRefreshComplete()
                (primary as MNAction).run();
                return Unit;
            }

            19 -> {
                primary as Function1<Bitmap?, Unit>?
                secondary as SmallDialogScope
                // Primary is an optional callback for the chosen bitmap. It and the dialog scope
                // go into a mode 1 ProfileRowItemFactory, which loadPhotoFromLibrary receives
                // along with the scope.
                loadPhotoFromLibrary(secondary, ProfileRowItemFactory( 1, secondary, primary ));
                return Unit;
            }

            20 -> {
                // Any loading dialog is closed first, and the link items are then scanned by a
                // checker that can set hasDuplicates. The flag starts false, so with no items, or
                // none repeated, the callback in primary runs. Otherwise a neutral toast is shown
                // and the callback is skipped.
                LoadingDialog.close();
                var hasDuplicates = Ref.BooleanRef();
                (secondary as PersonalLinksEditFragment).listCreator.iterateOnItems( LinkItemCheckConsumer(hasDuplicates, 0) )
                if ( hasDuplicates.element ) {
                    ToastUtil.showNeutral(R.string.dropdown_list_validation_toast);
                } else {
                    (primary as ProfileActionCallback).invoke();
                }
                return Unit;
            }

            21 -> {
                val rosePlaceholder: AvatarSize = profileAvatarSize;
                val aboutMeState = secondary as GeneratedAboutMeState
                // A Default state launches the click effect in the given coroutine scope and a
                // Success state submits directly. Loading and Complete do nothing, and any other
                // subtype throws NoWhenBranchMatchedException.
                when ( aboutMeState ) {
                    is GeneratedAboutMeState.Default -> {
                        (primary as CoroutineScope).launch {
                            AboutMeClickEffect(aboutMeState)
                        }
                    }
                    is GeneratedAboutMeState.Success -> {
                            aboutMeState.onSubmit()
                    }
                    is GeneratedAboutMeState.Loading, is GeneratedAboutMeState.Complete -> {
                        null
                    } else -> {
                        throw NoWhenBranchMatchedException();
                    }
                }
                    return  Unit;
            }

            // Modes 22, 23 and 24 share one shape: primary carries the data, and secondary is the
            // coroutine scope in which the matching effect is launched. invoke returns without
            // waiting for that effect.
            22 -> {
                val state = primary as UserState
                (secondary as CoroutineScope).launch {
                    UserStateRetryLambda(state) ;
                }
                return Unit;
            }

            23 -> {
                val space: SolmeBexMicroWithRoleData = primary as SolmeBexMicroWithRoleData
                (secondary as CoroutineScope).launch {
                    NavigateToSpaceCoroutine( space )
                }
                return Unit;
            }

            24 -> {
                val rosePlaceholder: PersonState = primary as PersonState;
                (secondary as CoroutineScope).launch {
                    ProfileRetryEffect(rosePlaceholder)
                }
                return Unit;
            }
            25 -> {
                val joinActionTracker = primary as LegacyButtonModel
                val baseAboutFragment = secondary as BaseAboutFragment<*>;
                // Only spaces of type SolmeBex are handled; for any other space this mode does
                // nothing and returns Unit.
                if (baseAboutFragment.space is SolmeBex) {
                    // When the privacy feature flag is on and the current user is a limited
                    // member, the button is set idle and a dialog built from the current network's
                    // id, name, gating and joinability is shown. In every other case a join
                    // request is sent, with the button model handed to the error consumer.
                    if (Network.intermediate(true).isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) && User.current().isLimitedMember) {
                        joinActionTracker.markIdle()
                        DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                            Network.current().id, MNString.fromString(Network.current().name),
                            Network.current().isAccessGated,
                            Network.current().isJoinable, true,
                            ViewModelFactory(4),
                            ConversationErrorConsumer(16));
                    } else {
                        NetworkPresenter.joinSolmeBex(
                            baseAboutFragment, baseAboutFragment.space.id, BaseAboutFragmentConsumer( baseAboutFragment, 6 ), CommandErrorConsumer( joinActionTracker, 2 ));
                    }
                }
                return Unit;
            }

            26 -> {
                val sampled = primary as Ref.BooleanRef
                // Holds the platform decoder captured in the header callback, so the finally block
                // can close it even when decoding throws.
                val reference = Ref.ObjectRef<ImageDecoder?>()
                var imageDecoderDecoder = secondary as ImageDecoderDecoder
                var imageSource = imageDecoderDecoder.source
                // Only when the minimum frame delay is enforced and the source is a GIF is it rewrapped so its frame
                // delays are rewritten before the platform decoder reads it.
                if (imageDecoderDecoder.enforceMinimumFrameDelay && DecodeUtils.isGif(
                        imageSource.source())) {
                    // Rewrite the GIF frame delays before handing the source to ImageDecoder.
                    imageSource = ImageSource(
                        FrameDelayRewritingSource(imageSource.source()).buffer(),
                        imageDecoderDecoder.options.context);
                }
                try {
                    // The conversion is made with imageDecoderDecoder as the receiver scope, which
                    // the call to toImageDecoderSource relies on.
                    val androidImageDecodeSource = with(imageDecoderDecoder) { imageSource.toImageDecoderSource() }
                    return ImageDecoder.decodeDrawable(
                        androidImageDecodeSource) { decoder, _, _ ->
                        reference.element = decoder
                    }
                } finally {
                    // The finally block runs whether decodeDrawable returns or throws. It closes
                    // the captured decoder if the callback ran, then the image source, which may
                    // be the rewrapped GIF source.
                    val dstDecoder  = reference.element
                    if (dstDecoder != null) {
                        dstDecoder!!.close()
                    }
                    imageSource.close()
                }
            }

            // Modes 27 and 28 only forward primary to the handler in secondary, as a quick-create
            // item type and a bottom navigation tab respectively.
            27 -> {
                primary as QuickCreateItemType;
                (secondary as (QuickCreateItemType) -> Unit)(primary);
                return Unit;
            }

            28 -> {
                (secondary as (BottomNavigationTab) -> Unit)(primary as BottomNavigationTab)
                return Unit
            }

            else ->  {
                // Every mode not listed above, including negative values, lands here. It treats
                // primary as a typing event for the conversation in secondary and returns the
                // result of notifyTyping.
                primary as TypingEventData;
                return (secondary as Conversation).notifyTyping(primary);
            }
        }
    }
}
