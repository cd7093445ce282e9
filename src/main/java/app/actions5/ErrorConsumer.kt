/*
 * Serializable callback that dispatches on kind to handle one of many outcomes. Most kinds cast
 * the argument to CommandError and then close the loading dialog, show an error dialog, log the
 * error, or do several of these. Kind 4 opens a URL string, and kind 13 opens the invite screen
 * for the current network. Some kinds only cast a gutter, navigation or menu model. Each branch
 * expects one argument type, so a caller must pair the kind with the value it will deliver.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class ErrorConsumer(
    val kind: Int,
) : MNConsumer<Any?>
    , Serializable
{
    @Throws(Exception::class)
    override fun acceptThrows(argument: Any?)
    {
        // Example: MemberAction kind 1 passes ErrorConsumer(2) as the failure callback of
        // blacklistMember. A failed block therefore reaches branch 2, which closes the dark
        // loading dialog shown before the request and then shows the error.
        when (kind) {
            0 -> {
                val error = argument as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }

            1 -> {
                val error = argument as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }

            2 -> {
                val error = argument as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }

            // Unlike kinds 0 to 2, this branch shows the error without closing the loading dialog.
            3 -> {
                val error = argument as CommandError
                DialogUtil.showError(error)
            }

            4 -> {
                val parsedUrl = argument as String
                UrlUtil.handleUrl(parsedUrl)
            }

            5 -> {
                val error = argument as CommandError
                DialogUtil.showError(error)
            }

            // Kinds 6 to 8, 10, 11, 16 and 26 to 28 only check the argument type. A value of
            // another type still throws ClassCastException.
            6 -> {
                val model = argument as NavigationButtonModel
            }

            7 -> {
                val model = argument as NavigationButtonModel
            }

            8 -> {
                val result = argument as MoreMenuResult
            }

            9 -> {
                val error = argument as CommandError
                DialogUtil.showError(error)
            }

            10 -> {
                val error = argument as CommandError
            }

            11 -> {
                val commandError = argument as CommandError
            }

            12 -> {
                val commandError = argument as CommandError
                DialogUtil.showError(commandError)
            }

            13 -> {
                val model = argument as IconGutterModel
                // The invite screen takes its space id from Network.current(), not from the gutter
                // model.
                InviteFragment.createForSpace(Network.current().id).show()
            }

            // Kinds 14, 20, 22 and 24 never cast, so they accept a value of any type, including
            // null.
            14 -> Timber.d("Send Event Log Success")

            15 -> {
                val error = argument as CommandError
                Timber.e("Send Event Log Failed: ${error.message}")
            }

            16 -> {
                val commandError = argument as CommandError
            }

            17 -> {
                val error = argument as CommandError
                Timber.e("Send Card Impressions Failed: ${error.message}")
            }

            18 -> {
                val error = argument as CommandError
                Timber.e("Send Advertisement Click Failed: ${error.message}")
            }

            19 -> {
                val error = argument as CommandError
                Timber.e("Send Card Impressions Failed: ${error.message}")
            }

            20 -> Timber.d("Send Event Log Success")

            21 -> {
                val error = argument as CommandError
                Timber.e("Send Event Log Failed: ${error.message}")
            }

            22 -> Timber.d("Send Event Log Success")

            23 -> {
                val error = argument as CommandError
                Timber.e("Send Event Log Failed: ${error.message}")
            }

            24 -> {
            }

            25 -> {
                val error = argument as CommandError
                Timber.e("Failed to commit the user changes: ${error.message}")
                // The error dialog is shown before the loading dialog closes, the reverse of the
                // order in kinds 0 to 2.
                DialogUtil.showBoostContextualError(error)
                LoadingDialog.close()
            }

            26 -> {
                val model = argument as IconGutterModel
            }

            27 -> {
                val model = argument as TextGutterModel
            }

            28 -> {
                val model = argument as AvatarGutterModel
            }

            else -> {
                // Any kind not listed, including negative values and values above 28, falls
                // through to here and needs a TextGutterModel argument.
                val model = argument as TextGutterModel
            }
        }
    }
}
