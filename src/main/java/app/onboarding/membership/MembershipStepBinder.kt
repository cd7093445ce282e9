/*
 * Binds one view of the membership-status step to its component's model. The mode fixed at
 * construction decides which view type the binder expects and what it applies: a colour, or
 * subtitle text with its colour. Each call reads the model and the current network theme afresh,
 * so later calls reflect any change to either.
 */
package app.onboarding.membership

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusStepComponent
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusStepModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView

/**
 * Mode selects the branch in invoke. Only 0, 1 and 2 have their own branches; any other value,
 * such as 3 or -1, falls through to the indicator colour.
 */
class MembershipStepBinder(
    private val component: InternalMembershipStatusStepComponent,
    private val mode: Int
) : (Any?) -> Unit {

    /**
     * The target must match the mode's view type: CustomTextView for mode 2 and IconView for every
     * other mode. A null or mismatched target makes the cast throw before anything is painted.
     */
    override fun invoke(target: Any?) {
        val baseComponent: BaseComponent<*, *> = component
        when (mode) {
            0 -> {
                val view = target as IconView
                val companion = InternalMembershipStatusStepComponent.Companion
                ColorPainter.paintColor(view, (baseComponent.model as InternalMembershipStatusStepModel).componentStyle.computeProgressTextColor(Network.current().theme))
            }

            1 -> {
                val view = target as IconView
                val companion = InternalMembershipStatusStepComponent.Companion
                ColorPainter.paintColor(view, (baseComponent.model as InternalMembershipStatusStepModel).componentStyle.computeProgressIndicatorColor(Network.current().theme))
            }

            2 -> {
                val view = target as CustomTextView
                val companion = InternalMembershipStatusStepComponent.Companion
                view.setText((baseComponent.model as InternalMembershipStatusStepModel).subtitle)
                view.setTextColor((baseComponent.model as InternalMembershipStatusStepModel).componentStyle.computeSubtitleColor(Network.current().theme))
            }

            else -> {
                val view = target as IconView
                val companion = InternalMembershipStatusStepComponent.Companion
                ColorPainter.paintColor(view, (baseComponent.model as InternalMembershipStatusStepModel).componentStyle.computeIndicatorColor(Network.current().theme))
            }
        }
    }
}
