/*
 * A serializable consumer that takes the failure value of the GIF upload and passes it straight to
 * DialogUtil.showError.
 */
package app.popup

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Uploading the picked GIF failed: the error is shown.
 */
class PopupErrorAction(
    val fragment: GifPickerPopup,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * t must be a CommandError; null or another type makes the cast throw.
     */
    override fun acceptThrows(t: Any?) {
        DialogUtil.showError(t as CommandError)
    }
}
