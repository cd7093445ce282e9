/*
 * Pairs one callable with two constructors. The reaction constructor and the landing constructor
 * both fill the same untyped fields, and invoke casts them back according to mode. Reaction modes
 * send a request through NetworkPresenter, with EmojiReactionAction for success and
 * ReactionUpdateErrorConsumer for failure. The landing mode tries sources in order: a saved sticky
 * destination if resuming is allowed, then the user's custom landing space if the feature flag is
 * on, and otherwise the default landing flow. onComplete is threaded into every outcome.
 */
package app.feed.actions2

import app.actions.InvokeOnAcceptConsumer
import app.actions7.HtmlMoreClickListener
import app.dispatch.BranchAction
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

// Mode 0 updates a post reaction, mode 1 deletes it, mode 2 restores the landing destination.
class ReactionOrLandingAction : Function0<Unit>
{
    /**
     * Set by the caller for reactions; the landing constructor always uses 2.
     */
    val mode: Int

    /**
     * For modes 0 and 1, target is the PostCard, secondary is the reaction key and extra is the
     * reaction value. For mode 2 they hold the MainContainerFragment, the SubscriptionHandler and
     * the fallback InvokeOnAcceptConsumer.
     */
    val target: Any?

    val secondary: Any?

    val extra: Serializable?

    val onComplete: Function0<Unit>

    /**
     * In reaction modes this holds isAdd, forwarded to the error consumer for reverting; in mode 2
     * it allows a saved sticky destination to be restored.
     */
    val resumePreviousSpaceIfAvailable: Boolean

    /**
     * Only modes 0 and 1 fit this constructor, because the landing branch casts target to
     * MainContainerFragment.
     */
    constructor(mode: Int, postCard: PostCard, reactionKey: String, reactionValue: String, onComplete: Function0<Unit>, isAdd: Boolean)
    {
        this.mode = mode
        target = postCard
        secondary = reactionKey
        extra = reactionValue
        this.onComplete = onComplete
        resumePreviousSpaceIfAvailable = isAdd
    }

    /**
     * Always mode 2. The fallback consumer is kept in extra because no reaction value is needed
     * here.
     */
    constructor(restoreDefaultLandingSpace: MainContainerFragment, subscriptionHandler: SubscriptionHandler, resumePreviousSpaceIfAvailable: Boolean, onUseDefaultLandingSpace: InvokeOnAcceptConsumer, onComplete: Function0<Unit>)
    {
        mode = 2
        target = restoreDefaultLandingSpace
        secondary = subscriptionHandler
        this.resumePreviousSpaceIfAvailable = resumePreviousSpaceIfAvailable
        extra = onUseDefaultLandingSpace
        this.onComplete = onComplete
    }

    override fun invoke()
    {
        when (mode)
        {
            0 ->
            {
                // Reaction modes take the handler from FragmentNavigator, unlike mode 2, which
                // uses the one stored in secondary.
                val subscriptionHandler = FragmentNavigator.subscriptionHandler
                val postCard = target as PostCard
                val postId = postCard.postId
                val reactionValue = extra as String
                val reactionKey = secondary as String
                val onSuccess = EmojiReactionAction(reactionValue, reactionKey, onComplete, postCard, 1)
                // On failure the error consumer runs in its mode 1, which logs an update failure
                // and recomputes the reactions with isAdd negated.
                NetworkPresenter.updatePostReaction(subscriptionHandler, postId, reactionKey, onSuccess,
                    ReactionUpdateErrorConsumer(1, postCard, reactionValue, reactionKey, onComplete, resumePreviousSpaceIfAvailable))
            }
            1 ->
            {
                val subscriptionHandler = FragmentNavigator.subscriptionHandler
                val postCard = target as PostCard
                val postId = postCard.postId
                val reactionKey = secondary as String
                val reactionValue = extra as String
                // The mode ids are crossed with the outer ones: the success action gets 0 here and
                // 1 in the update branch.
                val onSuccess = EmojiReactionAction(reactionKey, reactionValue, onComplete, postCard, 0)
                // Error consumer mode 0 selects its delete-failure log text.
                NetworkPresenter.deletePostReaction(subscriptionHandler, postId, reactionKey, onSuccess,
                    ReactionUpdateErrorConsumer(0, postCard, reactionKey, reactionValue, onComplete, resumePreviousSpaceIfAvailable))
            }
            else ->
            {
                val mainContainerFragment = target as MainContainerFragment
                val container: FeatureFlagContainer = Network.current()
                val sharedPrefsKey = SharedPrefsConfig.getStickyNavigationDestinationKey()
                val shouldResumePreviousSpaceIfAvailable = resumePreviousSpaceIfAvailable

                // This value is true only when resuming is allowed and the key exists in the
                // prefs. The sticky branch also needs a non-null, valid parse, so a missing key or
                // a rejected parse falls through to the custom or default landing.
                val isStickyNavigationDestinationSaved =
                    shouldResumePreviousSpaceIfAvailable && SharedPrefUtil.contains(sharedPrefsKey)

                var destination: StickyNavigationDestination? = null
                // When resuming is off, the prefs are not read at all and destination stays null.
                if (shouldResumePreviousSpaceIfAvailable)
                {
                    val stickyNavigationDestination = JsonConverter.deserializeInto(
                        SharedPrefUtil.getString(sharedPrefsKey),
                        StickyNavigationDestination::class.java
                    )
                    if (stickyNavigationDestination != null && stickyNavigationDestination.isValid)
                    {
                        destination = stickyNavigationDestination
                    }
                }

                // May be null, in which case the custom landing branch is skipped even with the
                // flag on.
                val landingSpaceId = User.current().customLandingSpaceId
                val customLandingEnabled = container.isFeatureFlagEnabled(FeatureFlag.CUSTOM_LANDING_LOCATIONS)
                val subscriptionHandler = secondary as SubscriptionHandler

                if (isStickyNavigationDestinationSaved && destination != null)
                {
                    Timber.d("Restoring Sticky Destination: $destination")
                    // One error consumer serves both fetch-based destinations, the collection and
                    // the flex space.
                    val onError = MultiplexConsumer(mainContainerFragment, subscriptionHandler, 23)
                    when (destination.type)
                    {
                        StickyNavigationDestination.Type.GLOBAL_FEATURE ->
                        {
                            val selectedFeature: OwnableSpaceFeature = destination.selectedFeature
                            // The saved feature is opened only if the current network still
                            // enables it; otherwise the default space opens.
                            if (Network.current().isFeatureEnabled(selectedFeature))
                            {
                                MainContainerFragment.openGlobalFeature(mainContainerFragment, selectedFeature, onComplete = onComplete)
                            }
                            else
                            {
                                mainContainerFragment.openDefaultSpace(onComplete)
                            }
                        }
                        // Collections are fetched first, and BranchAction in mode 13 then opens
                        // the saved collection destination.
                        StickyNavigationDestination.Type.COLLECTION ->
                            MainContainerFragment.fetchSolmeBexCollectionsThen(subscriptionHandler,
                                BranchAction(destination, mainContainerFragment, 13, onComplete), onError)
                        StickyNavigationDestination.Type.FLEX_SPACE ->
                            MainContainerFragment.fetchSolmeBexCollectionsThen(subscriptionHandler,
                                HtmlMoreClickListener(mainContainerFragment, destination, onComplete, onError, 3), onError)
                    }
                }
                else if (customLandingEnabled && landingSpaceId != null)
                {
                    // Reached without a usable sticky destination. An invite outcome also ends in
                    // onComplete, through InvokeOnAcceptConsumer mode 5.
                    MainContainerFragment.launchSpace(mainContainerFragment, landingSpaceId,
                        onSuccess = onComplete, onInvite = InvokeOnAcceptConsumer(onComplete, 5))
                }
                else
                {
                    // The consumer given to the landing constructor doubles as the fetch error
                    // handler, so a failed fetch also ends in the default landing path.
                    val onUseDefaultLandingSpace = extra as InvokeOnAcceptConsumer
                    MainContainerFragment.fetchSolmeBexCollectionsThen(subscriptionHandler,
                        HtmlMoreClickListener(container, mainContainerFragment, onComplete, onUseDefaultLandingSpace, 4),
                        onUseDefaultLandingSpace)
                }
            }
        }
    }
}
