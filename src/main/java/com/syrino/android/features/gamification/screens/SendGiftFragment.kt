/*
 * Shows the send gift screen full screen inside a ComposeView and sends the chosen gift through
 * SendGiftDialogModel. create() stores the receiver, sender and optional source in the arguments
 * bundle, and the lazy properties read them back on first use. On success the screen is closed
 * first and the sent gift then appears in a small dialog; on failure an error dialog is shown.
 */
package com.syrino.android.features.gamification.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.models.SendGiftDialogModel
import com.syrino.android.features.gamification.models.GiftReceivedModel
import com.syrino.android.features.gamification.models.SendGiftModel
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The send gift screen as a full screen: after sending, the screen closes and the sent gift is
 * shown.
 */
class SendGiftFragment : MBFragment() {

    /**
     * requireArguments throws if the fragment was built without create(), since only create()
     * fills the bundle.
     */
    private val receiver by lazy { requireArguments().getSerializable("receiver") as Person }
    private val sender by lazy { requireArguments().getSerializable("sender") as Person }
    /**
     * A null source is stored and read back as null.
     */
    private val gamificationSource by lazy { requireArguments().getSerializable("gamification_source") as GamificationSource? }
    private val sendGiftModel = SendGiftDialogModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MNTheme {
                    SendGiftScreen(
                        SendGiftModel(receiver, sender, Network.current().giftDefinitions, gamificationSource)
                    ) { gift, message, contextType, contextId ->
                        sendGiftModel.sendGift(
                            receiver.id,
                            gift.id,
                            message,
                            contextType.takeIf { it.isNotBlank() },
                            contextId.takeIf { it > 0 },
                            {
                                // Closes this screen before the sent gift dialog is shown.
                                FragmentNavigator.handleBackPressed()
                                SmallDialog(content = {
                                    GiftReceivedScreen(GiftReceivedModel(receiver, gift), onClose = { dismiss() })
                                }).show()
                            },
                            { DialogUtil.showError(it) },
                        )
                    }
                }
            }
        }

    override fun isPopupNavigation(): Boolean = true

    companion object {
        @JvmStatic
        fun create(receiver: Person, sender: Person, gamificationSource: GamificationSource? = null): SendGiftFragment {
            val fragment = SendGiftFragment()
            // Fills any arguments that are already set instead of dropping them.
            val arguments = fragment.arguments ?: Bundle()
            // The cast requires Person to be Serializable.
            arguments.putSerializable("receiver", receiver as Serializable)
            arguments.putSerializable("sender", sender as Serializable)
            arguments.putSerializable("gamification_source", gamificationSource)
            fragment.arguments = arguments
            return fragment
        }
    }
}
