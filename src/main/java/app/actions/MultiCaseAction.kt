/*
 * Turns one run of an MNAction into a fixed result handed to the stored consumer. kind picks the
 * value and any side effects, such as closing the loading dialog, showing a toast, logging or
 * cleaning up a session. Some kinds call consumer.accept directly, and others go through
 * MNCallback.safeInvoke. The values span Boolean, String, WalletProvider, MoreMenuResult and
 * AppSessionResult, so the consumer is widened to accept Any?.
 */
package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.models.User
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import app.settings.plan.ActionRunner
import java.io.Serializable
import timber.log.Timber

/**
 * Hands a fixed result to [consumer]; [kind] selects which one.
 */
class MultiCaseAction(val kind: Int,
                      consumer: MNConsumer<*>) : MNAction, Serializable {
    /**
     * The unchecked cast lets a consumer of any element type be stored, so a mismatch between
     * kind's value and what the consumer expects is not caught at this point.
     */
    @Suppress("UNCHECKED_CAST")
    val consumer = consumer as MNConsumer<Any?>

    override fun runThrows() {
        when (kind) {
            // Reads the current user's subscription flag when the action runs, not when it was
            // built.
            0 -> MNCallback.safeInvoke(consumer, User.current().hasCancelingNetworkSubscription)
            1 -> MNCallback.safeInvoke(consumer, false)
            // Kinds 2 and 12 both pass false, and kinds 3 and 13 both pass true, straight to
            // accept.
            2 -> consumer.accept(false)
            3 -> consumer.accept(true)
            4 -> consumer.accept(WalletProvider.METAMASK)
            5 -> consumer.accept(WalletProvider.WALLET_CONNECT)
            // The loading dialog is closed before the result is delivered, so the consumer is
            // invoked only after close() has run.
            6 -> {
                LoadingDialog.close()
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(1))
            }
            7 -> MNCallback.safeInvoke(consumer, "MUTE")
            8 -> {
                LoadingDialog.close()
                ToastUtil.showNeutral(2131886565)
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(7))
            }
            9 -> {
                LoadingDialog.close()
                MNCallback.safeInvoke(consumer, "ARCHIVE")
            }
            10 -> consumer.accept(MoreMenuResult.create(0))
            11 -> {
                LoadingDialog.close()
                ToastUtil.showNeutral(2131886565)
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(7))
            }
            12 -> consumer.accept(false)
            13 -> consumer.accept(true)
            14 -> consumer.accept(MoreMenuResult.create(11))
            15 -> consumer.accept(MoreMenuResult.create(6))
            16 -> consumer.accept(MoreMenuResult.create(7))
            17 -> consumer.accept(MoreMenuResult.create(12))
            18 -> {
                Timber.d("React Selected")
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(13))
            }
            19 -> {
                Timber.d("Reject Action Selected")
                MNCallback.safeInvoke(consumer, false)
            }
            20 -> {
                Timber.d("Confirm Action Selected")
                MNCallback.safeInvoke(consumer, true)
            }
            21 -> {
                Timber.d("Initial Fetch Complete!")
                MNCallback.safeInvoke(consumer, true)
            }
            22 -> MNCallback.safeInvoke(consumer, false)
            23 -> MNCallback.safeInvoke(consumer, false)
            24 -> MNCallback.safeInvoke(consumer, false)
            25 -> {
                Timber.d("Refresh Complete!")
                MNCallback.safeInvoke(consumer, true)
            }
            26 -> {
                Timber.d("Terminated User Account Successfully!")
                // The session for the current network's id is cleaned up before success is
                // reported to the consumer.
                AppSession.cleanUpTerminatedSession(AppSession.currentNetwork.id)
                MNCallback.safeInvoke(consumer, AppSessionResult.success())
            }
            27 -> consumer.accept(AppSessionResult.success())
            else -> {
                // Any kind above 27 lands here: the delayed ActionRunner step is started first,
                // and then true is passed to the consumer.
                MNDelayed(500, ActionRunner(4)::run).run()
                MNCallback.safeInvoke(consumer, true)
            }
        }
    }
}
