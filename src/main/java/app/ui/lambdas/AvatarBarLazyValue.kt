package app.ui.lambdas

import com.syrino.android.R
import com.syrino.android.databinding.ComponentAvatarBarBinding
import com.syrino.android.ui.components.AvatarBarComponent

/**
 * Lazy values of an [AvatarBarComponent]: its view binding or the size of its plus chip.
 */
internal class AvatarBarLazyValue(
  private val component: AvatarBarComponent,
  private val kind: Int
) : () -> Any? {
  override fun invoke(): Any = when (kind) {
    // Kind 0 binds the component's root view; every other kind returns the plus chip dimension.
    0 -> { ComponentAvatarBarBinding.bind(component.rootView) }
    else -> {
      component.resolveDimen(R.dimen.plus_chip_size)
    }
  }
}
