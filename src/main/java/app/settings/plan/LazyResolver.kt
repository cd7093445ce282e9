/*
 * Turns an integer selector into one of many small deferred computations, each tied to a receiver
 * object of a type that selector expects. A LazyResolver stores an untyped source and a selector.
 * When invoke is called, it casts the source to that branch's type and runs the branch with the
 * source as receiver. Most branches read fragment arguments, passing a fallback value. Others bind
 * a binding class to a component's rootView, build a view or metadata object, or run side effects
 * that yield Unit.
 */
package app.settings.plan

import android.content.ActivityNotFoundException
import android.widget.ImageView

import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.databinding.ComponentGlobalLiveGalleryBinding
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.databinding.SplashFragmentBinding
import com.syrino.android.databinding.SplashFragmentBrandedBinding
import com.syrino.android.databinding.SplashFragmentBrandedMightyBinding
import com.syrino.android.databinding.SplashFragmentMightyBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkComponent
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItemComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedProComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashProComponent
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepComponent
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.IconView

import kotlinx.coroutines.launch

import org.walletconnect.Session

import realtime.UserActivityCoroutine

import timber.log.Timber

/**
 * The suppression covers the explicit type arguments in calls such as getArgumentSafe<Int>, which
 * an inspection would otherwise mark as removable.
 */
@Suppress("RemoveExplicitTypeArguments")
class LazyResolver<out T>(private val source: Any, val selector: Int) : (() -> T) {
    /**
     * Nothing is cached here, so each call runs the chosen branch again. Side-effect branches 18,
     * 19, 22 and 23 repeat their effects, and binding branches create a new binding object each
     * time. As a () -> T, an instance fits anywhere a zero-argument function is expected,
     * including Kotlin's lazy, which runs it once.
     */
    override fun invoke(): T {
        val source1 = source
        // The source must be an instance of the branch's type, or the checked cast throws
        // ClassCastException. The trailing as T is unchecked because T is erased, so a wrong T
        // only fails where the caller uses the value. Any selector outside 0 to 28, negatives
        // included, reaches the final else. That branch needs a WalletConnectConfig and builds a
        // Session.PeerMeta from its name, url, description and icons.
        return when(selector) {
            // The "bundle" key is read with a new BundleThinData passed as the fallback.
            0 -> (source1 as SettingsProductsFragment).run { getArgumentSafe<BundleThinData>("bundle", BundleThinData()) } as T
            // The fallback here is UPCOMING_CHARGES.
            1 -> (source1 as SettingsPurchasesListFragment).run { getArgumentSafe<SettingsPurchasesListFragment.Target>("type", SettingsPurchasesListFragment.Target.UPCOMING_CHARGES) } as T
            // SolmeBex.EMPTY stands in when "space" is absent, so callers get a non-null space.
            2 -> (source1 as SpaceManagementFragment).run { getArgumentSafe<SolmeBex>("space", SolmeBex.EMPTY) } as T
            // For example, when no "type" argument is present this yields the fallback 2 as an
            // Int.
            3 -> (source1 as StrictPrivacyPopup).run { getArgumentSafe<Int>("type", 2) } as T
            // The size is read at invoke time, so it reflects bottomTabs as it is then, not when
            // the resolver was built.
            4 -> (source1 as MainFragmentModel).run { bottomTabs.size } as T
            // This binds to the component's existing rootView instead of inflating, so rootView
            // must already hold the layout this binding class expects. The same holds for every
            // later branch that calls bind(rootView).
            5 -> (source1 as GlobalLiveGalleryComponent).run { ComponentGlobalLiveGalleryBinding.bind(rootView) } as T
            6 -> (source1 as GlobalLiveItemComponent).run { ComponentGlobalLiveItemBinding.bind(rootView) } as T
            7 -> (source1 as LiveBroadcastLoadingComponent).run { ComponentLiveBroadcastLoadingBinding.bind(rootView) } as T
            // Each call builds a new IconView from rootView's context. It tints the view with the
            // color ifDarkLight picks from color_5 and iconSuccessColor, then sets the image and
            // icon size. apply returns the ViewComponent wrapper itself.
            8 -> (source1 as LiveBroadcastMediaSetupComposite).run { ViewComponent<IconView>(IconView(rootView.context)).apply {
                ColorPainter.paintColor(wrappedView as ImageView, ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor))
                wrappedView.setImageResource(R.drawable.ic_rhombus_check_20)
                wrappedView.setIconSize(24)
            } } as T
            // This returns rootView's layoutInflater and inflates nothing.
            9 -> (source1 as PermissionsRequestComposite).run { rootView.layoutInflater } as T
            10 -> (source1 as StoryComponent).run { ComponentStoryBinding.bind(rootView) } as T
            // This branch shares ComponentNetworkListItemBinding with selector 12, so both
            // components need rootViews with matching layouts.
            11 -> (source1 as ExternalAddANetworkComponent).run { ComponentNetworkListItemBinding.bind(rootView) } as T
            12 -> (source1 as ExternalNetworkListItemComponent).run { ComponentNetworkListItemBinding.bind(rootView) } as T
            13 -> (source1 as ExternalSplashBrandedMightyComponent).run { SplashFragmentBrandedMightyBinding.bind(rootView) } as T
            // The branded Pro splash uses SplashFragmentBrandedBinding, while the plain Pro splash
            // in selector 16 uses SplashFragmentBinding.
            14 -> (source1 as ExternalSplashBrandedProComponent).run { SplashFragmentBrandedBinding.bind(rootView) } as T
            15 -> (source1 as ExternalSplashMightyComponent).run { SplashFragmentMightyBinding.bind(rootView) } as T
            16 -> (source1 as ExternalSplashProComponent).run { SplashFragmentBinding.bind(rootView) } as T


            17 -> (source1 as ComposerComponent).run { ComposerComponentBinding.bind(rootView) } as T
            // Here the source is the error itself. An ActivityNotFoundException shows
            // no_web_browser, and any other Throwable shows no_url_found.
            18 -> (source1 as Throwable).run { ToastUtil.showError(if (this is ActivityNotFoundException) R.string.no_web_browser else R.string.no_url_found) } as T
            // The coroutine starts in the event's scope and runs UserActivityCoroutine with this
            // event. Unit is returned at once, without waiting for the coroutine to finish.
            19 -> (source1 as UserActivityEvent).run { scope.launch(block = UserActivityCoroutine(this, null)); Unit } as T
            20 -> (source1 as PelnoRelComponent).run { FeedCardFaceExploreLayoutBinding.bind(rootView) } as T
            21 -> (source1 as ExternalMembershipStatusStepComponent).run { ComponentMembershipStatusStepBinding.bind(rootView) } as T
            // Builds the message and keeps it on the connector
            22 -> (source1 as BaseWalletConnector).run { preparedMessage = createMessage(signer, message); preparedMessage } as T
            // The notification is marked as read first, and its link is then passed to
            // DeepLinkManager with three true flags. The branch yields Unit.
            23 -> (source1 as NotificationData).run {
                NotificationManager.markNotificationAsRead(id)
                DeepLinkManager.handleLink(link, true, true, true)
                Unit
            } as T
            // Both live-broadcast fragments read the "live_broadcast" key with
            // LiveBroadcast.empty() as the fallback.
            24 -> (source1 as LiveBroadcastSettingsFragment).run { getArgumentSafe<LiveBroadcast>("live_broadcast", LiveBroadcast.empty()) } as T
            25 -> (source1 as LiveSpaceParticipantsFragment).run { getArgumentSafe<LiveBroadcast>("live_broadcast", LiveBroadcast.empty()) } as T
            // The prefix is created anew on every invoke.
            26 -> (source1 as WalletConnectConnector).run { createProviderPrefix() } as T
            // A new AnalyticsContext serves as the fallback when the popup reads
            // "analytics_context".
            27 -> (source1 as GifPickerPopup).run { getArgumentSafe<AnalyticsContext>("analytics_context", AnalyticsContext()) } as T
            28 -> (source1 as ExternalScreeningQuestionsFragmentModel).run {
                // The strategy is mapped to a screen-view event. For example, QUESTIONS_GATE gives
                // PAID_SCREENING_QUESTIONS, while PAID_QUESTIONS_AND_APPROVAL gives the
                // with-approval variant.
                val strategy = strategyType
                val event = when (strategy) {
                    ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PRIVATE_SCREENING_QUESTIONS
                    ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PAID_SCREENING_QUESTIONS_WITH_APPROVAL
                    ExternalOnboardingStrategy.QUESTIONS_GATE -> ViewScreenEvent.PAID_SCREENING_QUESTIONS
                    else -> null
                }
                // A mapped event is wrapped with ObjectType.MEMBER_FUNNEL. Any other strategy logs
                // an error and returns null, so a caller of this selector must declare T as
                // nullable.
                if (event != null) {
                    val obj = ObjectType.MEMBER_FUNNEL
                    ViewScreenAnalyticsEventModel(event, obj)
                } else {
                    Timber.e("Unexpected strategy when determining ViewScreenEvent for analytics.")
                    null
                }
            } as T
            else -> (source1 as WalletConnectConfig).run { Session.PeerMeta(name, url, description, icons) } as T
        }
    }
}
