/*
 * Binds parts of a LegacyEditComponent from its model, with kind selecting the part. The view
 * passed in is only type-checked, and the component's own fields are the ones updated.
 */
package app.ui.lambdas

import android.widget.ImageView
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView

class EditComponentBinder(
    private val component: LegacyEditComponent,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                p0 as CustomTextView
                // Counts how many more characters fit. For example, a limit of 100 with 95 typed
                // leaves 5, and typing past the limit gives a negative count.
                val remaining = component.model.inputLimit - component.inputEditText.length()
                component.inputLimit.setText("${remaining}")
                // Warns when 10% or less of the limit remains: 5/100 = 0.05 warns, while 50/100
                // does not. Because remaining > 0 is tested first, a full or overrun field never
                // warns.
                val shouldShowWarning = remaining > 0 && (remaining / component.model.inputLimit.toFloat() <= .1f)
                component.inputLimit.setTextColorRes(
                    when (shouldShowWarning) {
                        true -> 2131099731
                        false -> 2131099891.ifDarkLight(2131100642)
                    }
                )
            }

            1 -> {
                p0 as ImageView
                component.leftIcon.setImageResource(component.model.leftIconResId)
            }

            2 -> {
                p0 as ImageView
                component.rightIcon.setImageResource(component.model.rightIconResId)
            }

            else -> {
                p0 as BadgeView
                component.badgeFloat.setBadgeModel(component.model.badge)
            }
        }
    }
}
