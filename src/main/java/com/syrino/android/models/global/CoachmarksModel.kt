package com.syrino.android.models.global

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.overlays.BaseOverlay
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton

/**
 * Which one-time hints (coachmarks: pulses, tips) the user has already seen. Each coachmark is a
 * preference key; it shows until it is marked shown.
 */
object CoachmarksModel {
    /** The "reply in a thread" tip of the chat (its pulsar sits on the newest message). */
    const val PREF_CHAT_REPLY_PROMPT = "pref_chat_reply_prompt_3"

    @JvmStatic
    fun shouldShowCoachmark(key: String): Boolean = !SharedPrefUtil.getBoolean(key, false)

    @JvmStatic
    fun markCoachmarkShown(key: String) = SharedPrefUtil.putBoolean(key, true)

    /** The same, kept apart for each network. */
    @JvmStatic
    fun shouldShowCoachmark(key: String, networkId: Long): Boolean = shouldShowCoachmark("${key}_$networkId")

    @JvmStatic
    fun markCoachmarkShown(key: String, networkId: Long) = markCoachmarkShown("${key}_$networkId")

    /**
     * Shows the "reply in a thread" tip pointing at [anchor] (the pulsar, in root coordinates) and
     * marks it shown. [onResult] says whether the pulsar stays: false once the tip was already
     * seen or is closed. While another tip or overlay shows, nothing happens and the pulsar stays.
     */
    @JvmStatic
    fun showChatReplyPrompt(context: Context, anchor: Offset, onResult: (Boolean) -> Unit) {
        if (!shouldShowCoachmark(PREF_CHAT_REPLY_PROMPT)) {
            onResult(false)
            return
        }
        if (BaseOverlay.isShowing()) return

        markCoachmarkShown(PREF_CHAT_REPLY_PROMPT)
        val x = anchor.x.toInt()
        val y = anchor.y.toInt()
        val tip = TipWithButton.create(
            message = MNString.fromString("Reply in a thread to keep the conversation about one message together."),
            target = TipTarget(x, y, x, y),
        )
        tip.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) onResult(false)
        })
        onResult(true)
        tip.show()
    }
}
