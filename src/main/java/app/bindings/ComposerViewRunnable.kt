/*
 * Applies one Boolean to a target typed as Any, and kind decides what the target must be. Kind 0
 * treats it as a ComposerBarComponent and sets the suggestions layout's visibility. Kind 1 reports
 * a skip-silence change through a media3 audio EventDispatcher. Any other kind passes the flag to
 * the Material ViewUtils.showKeyboard helper for a View. If the target's type does not match its
 * kind, the cast throws.
 */
package app.bindings

import android.view.View
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import com.google.android.material.internal.ViewUtils
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent

class ComposerViewRunnable(viewInstance: Any,
                           val enabled: Boolean,
                           val kind: Int) : kotlinx.coroutines.Runnable {

    val view = viewInstance

    override fun run() {
        val flag = enabled
        val target = view
        when (kind) {
            0 -> {
                (target as ComposerBarComponent).binding().suggestionsLayout.visible(flag)
            }
            1 -> {
                // The dispatcher's public call posts the change to its listener (the listener
                // field itself is private to media3).
                (target as AudioRendererEventListener.EventDispatcher).skipSilenceEnabledChanged(flag)
            }
            else -> {
                ViewUtils.showKeyboard(target as View, flag)
            }
        }
    }
}
