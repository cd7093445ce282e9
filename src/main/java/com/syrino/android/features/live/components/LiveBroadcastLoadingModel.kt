package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The wait before a broadcast starts: a count down, then messages in turn, then the end
 * message. loadingMode is the stage shown.
 */
class LiveBroadcastLoadingModel : BaseComponentModel<LiveBroadcastLoadingModel>() {
    var loadingMode: Int = 0
    var countDownSeconds: Int = 3
    var messagesList: List<String> = emptyList()
    var endMessage: String = ""
    var endMessageMillis: Long = 0L
    var onLoadingFinishes: MNAction? = null
    var onMessagesRoundComplete: (() -> Unit)? = null
}
