/*
 * Turns one incoming value into a call to a two-argument callback, and kind decides which two
 * parts of the value are passed. Kinds 0 to 3 call through MNCallback.safeInvoke, while every
 * other kind calls accept on the callback directly.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.LinkedInTokenData
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.components.CheckboxGroup
import timber.log.Timber
import java.io.Serializable

class CallbackConsumer(
    val kind: Int,
    val callback: MNBiConsumer<Any?, Any?>,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                val data = data as LinkedInTokenData
                // Passes the token and its expiry.
                MNCallback.safeInvoke(callback, data.token, data.expiresIn)
            }
            1 -> {
                val model = data as SettingsSwitchModel
                Timber.d("Labeled Switch Toggled")
                // Passes the switch model itself and its toggled state.
                MNCallback.safeInvoke(callback, model, model.toggled)
            }
            2 -> {
                val checkboxGroup = data as CheckboxGroup<*>
                // Passes the selected checkbox and its model's data tag, converted to a string.
                MNCallback.safeInvoke(
                    callback,
                    checkboxGroup.selectedCheckbox,
                    checkboxGroup.selectedCheckbox.model.dataTag.toString()
                )
            }
            3 -> {
                data as SettingsSwitchCardModel
                MNCallback.safeInvoke(callback, data, data.toggled)
            }
            else -> {
                // Passes the course progress and the course content as two separate arguments.
                data as CourseProgressAndContent
                callback.accept(
                    data.courseProgressData,
                    data.courseContent
                )
            }
        }
    }
}
