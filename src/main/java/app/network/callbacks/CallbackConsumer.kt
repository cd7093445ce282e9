/*
 * Handles one callback result chosen by an integer case id: acceptThrows casts the incoming value
 * to the type that case expects, does any side work such as updating indicators or saved posts,
 * logging or showing an error dialog, and then runs or passes on the stored action. The id and
 * action are fixed at construction, so one instance always follows the same case. Cases differ in
 * how they treat a null action: some dereference it with !!, two use a safe call, some hand it to
 * MNCallback.safeInvoke, and two replace it with an empty MNAction before passing it on.
 */
package app.network.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil
import quameNix.CallbackAction
import timber.log.Timber
import java.io.Serializable

/**
 * Serializing an instance also serializes action, so a non-null action whose class is not
 * Serializable makes serialization fail.
 */
class CallbackConsumer(
    val caseId: Int,
    val action: MNAction?
) : MNConsumer<Any>, Serializable {

    /**
     * A value of the wrong type for the chosen case makes its as cast throw ClassCastException
     * before that case does anything else. In a !! case, a null action throws NullPointerException
     * only after the case's own work is done.
     */
    @Throws(Throwable::class)
    override fun acceptThrows(o: Any) {
        when (caseId) {
            // NetworkImpl: indicators list loaded
            0 -> {
                val data : ListData<Any?> = o as ListData<Any?>
                // The items list is cast without a check, so an element that is not IndicatorData
                // fails only when the loop reaches it, after earlier items were already applied.
                // An empty list goes straight to the action.
                for (indicatorData : IndicatorData in data.items as List<IndicatorData>) {
                    IndicatorsRepository.updateIndicators(indicatorData)
                }
                action!!.run()
            }
            // BaseFeedImpl: request failed
            1 -> {
                o as CommandError
                action!!.run()
            }
            // MainActivity: show pair conversation
            2 -> {
                val fragment : PairConversationDetailFragment = o as PairConversationDetailFragment
                fragment.show()
                action!!.run()
            }
            // BaseConversationDetailFragment: request failed
            3 -> {
                val error = o as CommandError
                // A null action is swapped for an empty MNAction so CallbackAction always gets a
                // non-null action; case 4 does the same with id 6.
                DialogUtil.showError(error, CallbackAction(5, action ?: MNAction {}))
            }
            // LegacyBaseConversationDetailFragment: request failed
            4 -> {
                val error = o as CommandError
                DialogUtil.showError(error, CallbackAction(6, action ?: MNAction {}))
            }
            // BaseSpaceFeedFragment: request failed
            5 -> {
                o as CommandError
                action!!.run()
            }
            // MemberFeedFragment: request failed
            6 -> {
                o as CommandError
                action!!.run()
            }
            // Conversation: mark as read failed
            7 -> {
                val error = o as CommandError
                Timber.w("Failed to mark conversation as read: ${error.message}")
                action!!.run()
            }
            // Conversation: mute failed
            8 -> {
                val error = o as CommandError
                Timber.w("Failed to mute conversation: ${error.message}")
                MNCallback.safeInvoke(action)
            }
            // Conversation: archive failed
            9 -> {
                val error = o as CommandError
                Timber.w("Failed to archive conversation: ${error.message}")
                MNCallback.safeInvoke(action)
            }
            // SettingsCancelFragment: cancel subscription failed
            10 -> {
                val error = o as CommandError
                // Here the action is invoked before the error is logged and shown, whereas case 15
                // shows the dialog first.
                MNCallback.safeInvoke(action)
                Timber.d("Could not cancel subscription: %s", error.message)
                DialogUtil.showError(error)
            }
            // SettingsCancelFragment: bundle loaded
            11 -> {
                o as PurchasedBundleData
                MNCallback.safeInvoke(action)
                ToastUtil.showDefault(2131888292)
                FragmentNavigator.handleBackPressed()
            }
            // SettingsCancelFragment: fetch bundle failed
            12 -> {
                val error = o as CommandError
                MNCallback.safeInvoke(action)
                Timber.d("Could not fetch bundle: %s", error.message)
                DialogUtil.showError(error)
            }
            // SettingsInfoFragment: text clicked
            13 -> {
                val textModel : TextModel = o as TextModel
                // Safe call: with a null action, this case does nothing beyond the TextModel type
                // check.
                action?.run()
            }
            // SettingsInfoFragment: text clicked
            14 -> {
                val textModel : TextModel = o as TextModel
                action?.run()
            }
            // RsvpMembersList: request failed
            15 -> {
                val error = o as CommandError
                DialogUtil.showError(error)
                MNCallback.safeInvoke(action)
            }
            // DeepLinkContext: fetching data failed
            16 -> {
                o as CommandError
                Timber.w("Some errors may have occurred during fetching relevant data. See logs.")
                MNCallback.safeInvoke(action)
            }
            17 -> {
                // Cases 17 to 28, apart from 23, 26 and 27, never look at o and only run or invoke
                // the action.
                action!!.run()
            }
            18 -> {
                action!!.run()
            }
            19 -> {
                MNCallback.safeInvoke(action)
            }
            20 -> {
                action!!.run()
            }
            21 -> {
                action!!.run()
            }
            22 -> {
                action!!.run()
            }
            23 ->{
                // The current user's saved post ids are replaced with those in the response before
                // the action runs.
                User.current().setSavedPosts((o as SavedPostsData).getSavedPostIds());
                action!!.run()
            }
            24 -> {
                action!!.run()
            }
            25 -> {
                action!!.run()
            }
            26 ->{
                // The cast rejects anything but PostData with ClassCastException before the action
                // runs.
                o as PostData
                action!!.run()
            }
            27 ->{
                o as PostData
                action!!.run()
            }
            28 -> {
                action!!.run()
            }
            else -> {
                // Any caseId outside 0 to 28, negative ones included, lands here and only runs the
                // action, so a null action throws.
                action!!.run()
            }
        }
    }
}
