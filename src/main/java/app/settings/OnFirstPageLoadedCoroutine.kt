/*
 * A suspending wrapper that forwards its stored page id to the model's onFirstPageLoaded.
 */
package app.settings

import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel

class OnFirstPageLoadedCoroutine(private val model: SettingsPrivateResponsesFragmentModel, private val pageId: Long) {
    suspend fun run() {
        model.onFirstPageLoaded(pageId)
    }
}
