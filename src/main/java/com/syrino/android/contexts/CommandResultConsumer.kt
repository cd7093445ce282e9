/*
 * Dispatches a callback result by a fixed integer code. Each case casts the incoming object to the
 * type it expects, then either does nothing, logs it, shows an error dialog, opens a SolmeBex
 * about screen, navigates, or opens a URL. The consumer holds only its index, so it can be passed
 * around as a Serializable callback. Indexes 15 and 17 work as a pair: 15 starts building a
 * conversation detail fragment and hands it a new consumer with index 17, which shows the finished
 * fragment.
 */
package com.syrino.android.contexts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer whose behavior is selected by [index].
 */
class CommandResultConsumer(val index: Int) : MNConsumer<Any?>, Serializable
{
    // Every case casts with as, so an object of the wrong type throws ClassCastException instead
    // of being ignored. An index outside 0 to 28 matches no branch, so nothing happens.
    override fun acceptThrows(`object`: Any?)
    {
        when (index)
        {
            0 -> Unit
            1 -> Unit
            2 ->
            {
                // Expects a Boolean. It is logged, and the loading dialog closes whether the
                // refresh reported true or false.
                Timber.d("Refresh Completed: %s", `object` as Boolean)
                LoadingDialog.close()
            }
            3 -> DialogUtil.showError(`object` as CommandError)
            4 ->
            {
                Timber.e("Error refreshing conversation onResume: " + `object` as CommandError)
            }
            5 -> Timber.e(`object` as CommandError)
            6 -> Unit
            7 -> DialogUtil.showError(`object` as CommandError)
            8 ->
            {
                AboutSolmeBexFragment
                        .create(`object` as SolmeBex)
                        .show()
            }
            9 ->
            {
                Timber.e("Error refreshing flex space: " + `object` as CommandError)
            }
            10 ->
            {
                AboutSolmeBexFragment
                        .create(`object` as SolmeBex)
                        .show()
            }
            11 -> Unit
            12 -> Timber.e(`object` as CommandError)
            13 -> Unit
            // NO-OP
            14 -> Unit
            15 ->
            {
                // For example, CommandResultConsumer(15) given a Conversation leads, on success,
                // to CommandResultConsumer(17) receiving the built fragment and calling show on
                // it.
                PairConversationDetailFragment.beginCreate(`object` as Conversation, onSuccess = CommandResultConsumer(17))
            }
            16 -> DialogUtil.showError(`object` as CommandError)
            17 -> (`object` as PairConversationDetailFragment).show()
            18 -> DialogUtil.showError(`object` as CommandError)
            19 -> Unit
            20 ->
            {
                val componentModel = `object` as PersonGutterModel
                // A model without a person returns quietly and does not navigate.
                val person = componentModel.person ?: return

                sendNavigationCommand(NavigateToProfile(person.id))
            }
            21 -> UrlUtil.handleUrl(`object` as String)
            // Unlike the other error cases, this passes a ConversationAction(4) along with the
            // error dialog.
            22 -> DialogUtil.showError(`object` as CommandError, ConversationAction(4))
            23 ->
            {
                AboutSolmeBexFragment
                        .create(`object` as SolmeBex)
                        .show()
            }
            24 -> Unit
            25 ->
            {
                AboutSolmeBexFragment
                        .create(`object` as SolmeBex)
                        .show()
            }
            26 -> Unit
            27 -> DialogUtil.showError(`object` as CommandError)
            28 -> Unit
        }
    }
}
