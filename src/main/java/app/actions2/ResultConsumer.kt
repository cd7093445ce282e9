/*
 * Gathers several result handlers into one serializable consumer; the kind, fixed by whichever
 * public constructor is used, selects the branch of acceptThrows and how the untyped source, scope
 * and target fields are cast. The primary constructor is private, so only kinds 0 to 3 can occur,
 * and each constructor stores its arguments in the layout its branch expects. Branch 0 can rerun
 * an ActionTask from this package, branch 2 may hand the result on through a DispatchConsumer, and
 * branch 3 drives the internal onboarding navigator.
 */
package app.actions2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.internal.BundleOnboardingJob
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ImageBoxModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Serializable [MNConsumer] that handles one of several results, chosen by [kind].
 */
class ResultConsumer private constructor(
    @JvmField val kind: Int,
    @JvmField val flag: Boolean,
    @JvmField val source: Any?,
    @JvmField val scope: Any?,
    @JvmField val target: Any?
) : MNConsumer<Any?>, Serializable
{
    /**
     * Opens the header video, or else the image, of a [BaseAboutPlanFragment].
     */
    public constructor(flag: Boolean,
                       source: BaseAboutPlanFragment<*>,
                       scope: HeaderVideoData,
                       target: String) : this(1, flag, source, scope, target)


    /**
     * Accept results to continue setting up the Bundle Onboarding Experience
     */
    public constructor(source: BundleData,
                       scope: CoroutineScope,
                       target: SubscriptionHandler,
                       flag: Boolean) : this(3, flag, source, scope, target)

    /**
     * Handles a failed asset upload for a [DraftComment].
     * If the comment still has some content, the commit continues without the asset.
     */
    public constructor(source: DraftComment,
                       flag: Boolean,
                       scope: ActionTask,
                       target: MNConsumer<Any?>) : this(0, flag, source, scope, target)

    /**
     * Checks the membership status after an authorization result.
     */
    public constructor(flag: Boolean,
                       source: BaseExternalOnboardingComponentFragmentModel,
                       target: MNConsumer<Any?>,
                       scope: MNAction) : this(2, flag, source, scope, target)

    // The type of the incoming value depends on kind: a CommandError for 0, a nullable
    // ImageBoxModel for 1 and an AppSessionResult for 2. For 3, the only kind that reaches the
    // final branch, it is an InternalMembershipProblem.
    @Throws(Throwable::class)
    override fun acceptThrows(any: Any?)
    {
        when (kind)
        {
            0 -> {
                val error: CommandError = any as CommandError;

                Timber.w("Failed to upload pending asset!");

                // When the draft still has content, the ActionTask stored in scope is run again so
                // the commit continues without the asset. When it has none, the upload error goes
                // to target and nothing is posted.
                if ((source as DraftComment).hasContent)
                {
                    Timber.w("Continuing commit without asset...");

                    // flag only selects which warning is shown: the gif message when true, the
                    // image message when false.
                    if (flag) {
                        ToastUtil.showWarning(R.string.commit_without_gif_message);
                    } else {
                        ToastUtil.showWarning(R.string.commit_without_image_message);
                    }

                    MNCallback.safeInvoke(scope as ActionTask);
                } else
                {
                    Timber.e("Aborting commit. Without the attachment, there is nothing to actually post!");
                    MNCallback.safeInvoke((target as MNConsumer<Any?>), error);
                }
            }
            1 ->
            {
                val model: ImageBoxModel? = any as ImageBoxModel?;

                // The choice rests on flag alone. True launches the header video in scope from the
                // fragment in source, and false opens a dialog showing the image at the URL in
                // target.
                if (flag)
                {
                    val videoSource = VideoSource.createFromHeader(scope as HeaderVideoData);

                    VideoManager.launch(source as BaseAboutPlanFragment<*>, videoSource)
                } else
                {
                    FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(target as String));
                }
            }
            2 ->
            {
                //BaseExternalOnboardingComponentFragmentModel

                val result: AppSessionResult = any as AppSessionResult;
                val callback = target as MNConsumer<Any?>;

                if (result.isSuccess)
                {
                    Timber.d("User Authorization Success. Checking Membership Status...");

                    // && binds tighter than ||, so validation runs when the status has a critical
                    // problem, or when flag is false and the credentials are not a direct join.
                    // For example, flag true with no critical problem skips validation and passes
                    // the result on unchanged.
                    if (AppSession.membershipStatus.hasCriticalProblem
                                   || !flag
                                   && !ExternalOnboarding.userCredentials.isDirectJoin()) {
                        // Validation runs under the source model's handler. The DispatchConsumer
                        // holds the callback, the original result and the action in scope, so the
                        // outcome can be reported once validation finishes.
                        App.beginMembershipValidation((source as BaseExternalOnboardingComponentFragmentModel).handler,
                                                      DispatchConsumer(callback,
                                                                       result,
                                                                       8,
                                                                       scope as MNAction))
                    } else {
                        Timber.d("Membership Validation skipped");
                        callback.accept(result);
                    }
                } else
                {
                    Timber.d("User Authorization Failure. Bubbling Error Result...");
                    // A failed authorization is passed to the callback as it is, without any
                    // membership check.
                    callback.accept(result);
                }
            }
            else ->
            {
                val problem: InternalMembershipProblem = any as InternalMembershipProblem;

                when (problem) {
                    InternalMembershipProblem.NONE ->
                    {
                        InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.COMPLETION);
                    }
                    // A new session records the bundle id as pending, then launches
                    // BundleOnboardingJob in the stored scope. launch returns without waiting, so
                    // the membership refresh for the same bundle id starts while that job may
                    // still be running.
                    InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION ->
                    {
                        User.current().appendPendingBundle((source as BundleData).id)

                        (scope as CoroutineScope).launch(block = BundleOnboardingJob(source))

                        InternalOnboarding.membershipStatus.refreshMembershipStatus(target as SubscriptionHandler,
                                                                          (source as BundleData).id,
                                                                          ConversationAction(5),
                                                                          ConversationErrorConsumer(11))
                    }
                    else ->
                    {
                        // Any other problem restarts the navigator's launch and then picks a
                        // strategy: CANCEL_PROGRESS when flag is true, otherwise
                        // MEMBERSHIP_STATUS.
                        InternalOnboarding.navigator.run {
                            beginLaunch();
                            beginStrategy(if (flag) InternalOnboardingStrategy.CANCEL_PROGRESS
                                          else InternalOnboardingStrategy.MEMBERSHIP_STATUS)
                        }
                    }
                }
            }
        }
    }
}
