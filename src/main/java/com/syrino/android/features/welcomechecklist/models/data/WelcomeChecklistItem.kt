package com.syrino.android.features.welcomechecklist.models.data

import app.callbacks.dispatch2.ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.welcomechecklist.models.json.body.WelcomeChecklistItemBody
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * One item of the welcome checklist and whether the member has done it.
 */
class WelcomeChecklistItem(data: WelcomeChecklistItemData) : Serializable {
    val data: WelcomeChecklistItemData = data
        @JvmName("itemData") get

    fun getData(): WelcomeChecklistItemData = data

    var isCompleted: Boolean = data.completed

    /**
     * Marks the item done or not done at once and tells the server; the checklist's progress is
     * updated from the answer, and a failure puts the mark back.
     */
    fun updateProgress(
        handler: SubscriptionHandler,
        completed: Boolean,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<in CommandError> = MNConsumer { },
    ) {
        isCompleted = completed
        NetworkPresenter.updateWelcomeChecklistItemProgress(
            handler,
            WelcomeChecklistItemBody(data.id, completed),
            MNConsumer { result -> if (result != null) ActionConsumer(0, onSuccess).accept(result) },
            MNConsumer { error ->
                isCompleted = !completed
                onError.accept(error ?: CommandError.genericError())
            }
        )
    }
}
