/*
 * Supplies values for a ProgressButtonComponent by kind: either the view binding for its root view
 * or a dimension. Kind 1 converts its dimension to Float, while any other kind above 1 returns it
 * unconverted.
 */
package app.ui.lambdas

import com.syrino.android.databinding.ComponentProgressButtonBinding
import com.syrino.android.ui.components.ProgressButtonComponent

class ProgressButtonProvider(
    private val component: ProgressButtonComponent,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> ComponentProgressButtonBinding.bind(component.rootView)

        1 -> component.resolveDimen(2131165314).toFloat()

        else -> component.resolveDimen(2131166397)
    }
}
