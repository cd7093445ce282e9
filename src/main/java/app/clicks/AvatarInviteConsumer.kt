/*
 * Tidies the avatar detail views when called with a result, with kind choosing how: kind 0 stops
 * the invite button spinner, kind 1 hides the spinner and the description, and any other kind
 * copies a referral link to the clipboard and then stops the spinner.
 */
package app.clicks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.gone
import java.io.Serializable

class AvatarInviteConsumer<T>(
    val binding: ComponentAvatarDetailBinding,
    val kind: Int
) : MNConsumer<T>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(obj: T) {
        when (kind) {
            0 -> binding.inviteButton.showSpinner(false)
            1 -> {
                binding.spinnerView.gone()
                binding.avatarDescription.gone()
            }
            else -> {
                // Other kinds need a ReferralLinkData result, and any other type makes this cast
                // throw.
                val link = obj as ReferralLinkData
                AppUtil.setClipboardText(link.referralLink)
                binding.inviteButton.showSpinner(false)
            }
        }
    }
}
