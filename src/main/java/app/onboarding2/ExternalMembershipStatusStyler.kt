/*
 * Styles one view of an external membership status step using the component's current model and
 * the current network's theme, with position choosing the view and the color. Positions 0 and 1
 * and any other position except 2 paint an IconView with the progress text, progress indicator or
 * indicator color. Position 2 sets a CustomTextView's subtitle text and subtitle color. Nothing is
 * cached, so each call reads the model and theme again.
 */
package app.onboarding2

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepComponent
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepModel
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView
import kotlin.jvm.functions.Function1

class ExternalMembershipStatusStyler(
    val component: ExternalMembershipStatusStepComponent,
    val position: Int,
) : Function1<Any?, Unit> {

    /**
     * The view argument must be the class its position expects, otherwise the cast throws.
     */
    override fun invoke(view: Any?) {
        when (position) {
            0 -> ColorPainter.paintColor((view as IconView), (component.model as ExternalMembershipStatusStepModel).componentStyle.computeProgressTextColor(
                Network.current().theme
            ))
            1 -> ColorPainter.paintColor((view as IconView), (component.model as ExternalMembershipStatusStepModel).componentStyle.computeProgressIndicatorColor(
                Network.current().theme
            ))
            2 -> (view as CustomTextView).apply {
                setText((component.model as ExternalMembershipStatusStepModel).subtitle)
                setTextColor((component.model as ExternalMembershipStatusStepModel).componentStyle.computeSubtitleColor(
                    Network.current().theme
                ))
            }
            else -> ColorPainter.paintColor((view as IconView), (component.model as ExternalMembershipStatusStepModel).componentStyle.computeIndicatorColor(
                Network.current().theme
            ))
        }
    }
}
