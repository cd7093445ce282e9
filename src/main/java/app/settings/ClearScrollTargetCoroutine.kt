/*
 * After a four-second suspension, clears the settings model's custom-field scroll target.
 */
package app.settings

import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import kotlinx.coroutines.delay

class ClearScrollTargetCoroutine(private val model: SettingsPrivateResponsesFragmentModel) {
    suspend fun run() {
        delay(4000L)
        model.customFieldScrollTargetState = null
    }
}
