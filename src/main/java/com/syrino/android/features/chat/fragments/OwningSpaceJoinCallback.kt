package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Error callback of the "join the owning space" prompt a non-member sees when replying to a
 * comment: the join failed, so the loading dialog goes away and the error is shown.
 */
class OwningSpaceJoinCallback(private val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        LoadingDialog.close()
        DialogUtil.showError(t)
    }
}
