/*
 * Groups five two-argument callbacks chosen by kind, each casting target to the type it needs:
 * registering a busy handler on a component, handling an app-update check result, producing a key
 * for a chat message, and two feed refreshes that pass success and failure callbacks on. Each
 * branch casts p0 and p1 at its top, so a wrong argument type throws before any side effect. Only
 * kind 2 returns a value, and every other branch returns Unit.
 */
package app.ui.lambdas

import app.actions2.DispatchConsumer
import app.actions2.FunctionAction
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlin.jvm.internal.Ref
import timber.log.Timber

class MultiActionLambda(
    private val target: Any,
    private val kind: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (kind) {
            0 -> {
                val onSuccess = p0 as () -> Unit
                // The failure callback is only type-checked, and this branch never uses it.
                p1 as (Any?) -> Unit
                val component = target as BaseComponent<*, *>
                // The handler is given a reference to itself.
                val handler = Ref.ObjectRef<MNConsumer<Boolean>>()
                // The Ref is created empty and filled right after the consumer is built with it,
                // so the consumer can reach the very instance that is registered on the model.
                handler.element = DispatchConsumer(component, handler, 3, onSuccess)
                component.model.addOnBusyHandler(handler.element)
                return Unit
            }

            1 -> {
                val isUpdateAvailable = p0 as Boolean
                val updateAvailabilityInfo = p1 as AppUpdateInfo?
                when {
                    isUpdateAvailable -> {
                        if (updateAvailabilityInfo == null) {
                            Timber.e("App update is available, but AppUpdateInfo was null!")
                        } else {
                            // This local target shadows the constructor's target only inside this
                            // else block, so the consumer cast further down is still the
                            // constructor's one.
                            val target = updateAvailabilityInfo.clientVersionStalenessDays()
                            when {
                                target == null -> Timber.d("App update is available, but appStalenessInDays is null!")
                                // Prompts once staleness reaches the configured minimum. For
                                // example, with a threshold of 7, an app 10 days old launches the
                                // prompt, while 3 days only logs and skips.
                                target >= AppConfig.minimumDaysBeforeStaleAppUpdatePrompt -> {
                                    Timber.d("App update is available, app is $target days old (threshold is ${AppConfig.minimumDaysBeforeStaleAppUpdatePrompt}). Launching update prompt...")

                                    AppUtil.launchUpdatePrompt(
                                        MBApplication.mainActivity,
                                        updateAvailabilityInfo,
                                        0
                                    )
                                }

                                else -> Timber.d("App update available, but app is $target old. Skipping update prompt for now (threshold is ${AppConfig.minimumDaysBeforeStaleAppUpdatePrompt} days)...")
                            }
                        }
                    }

                    else -> Timber.d("App is up-to-date, no need to prompt for update")
                }

                // Reached on every path that does not throw, whether or not a prompt was launched,
                // so the config flow reports success even when the update info is missing.
                AppConfig.updateProgress(100)
                MNCallback.safeInvoke(target as MNConsumer<AppConfigResult>, AppConfigResult.success())
                return Unit
            }

            2 -> {
                val index = p0 as Int
                val message = p1 as Conversation
                when {
                    message.messageId == null -> when {
                        Config.isDebug() -> throw IllegalStateException("Message id is null at index $index")
                        else -> {
                            Log.toServer(
                                Log.Label.UNEXPECTED_FAULT,
                                "Chat Message id is null at index $index in conversation ${(target as Conversation).id}"
                            )
                        }
                    }
                }
                // A null id becomes the negated index, so index 3 gives -3 and index 0 gives 0,
                // and fallback keys are never positive. In debug builds a null id throws before
                // reaching here.
                return message.messageId ?: (-index)
            }

            3 -> {
                val onPass = p0 as () -> Unit
                // As in kind 0, the failure callback is unused, and only onPass reaches
                // refreshBranding, wrapped in a FunctionAction of kind 6.
                p1 as (Any?) -> Unit
                val fragment = target as BaseFeedFragment
                val runnable = FunctionAction(onPass, 6)
                fragment.refreshBranding(runnable)
                return Unit
            }

            else -> {
                val onPass = p0 as () -> Unit
                val onFail = p1 as (Any?) -> Unit
                // Unlike kind 3, both callbacks are kept here. Because target is cast to
                // GlobalFeedFragment, any other BaseFeedFragment target throws.
                val listener = MultiplexConsumer(onPass, onFail, 2)
                App.refresh(target as GlobalFeedFragment, listener, false, true, true, true)
                return Unit
            }
        }
    }
}
