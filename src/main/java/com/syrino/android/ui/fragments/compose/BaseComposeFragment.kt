package com.syrino.android.ui.fragments.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment

/**
 * Subclasses are parameterised by their own model type so that viewModel is typed to the concrete
 * model.
 */
abstract class BaseComposeFragment<T : BaseComposeFragmentModel<T>> : MBFragment() {
  /**
   * This strategy disposes the composition when the fragment's view lifecycle ends, not when the
   * view is detached from the window.
   */
  private val viewCompositionStrategy = ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed

  abstract val viewModel: T

  /** True when there is a screen to go back to (the activity's back stack is not empty). */
  val canPreviousScreen: Boolean
    get() = (activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0

  /** The screen's back action (the top bar's back button, a back event of the theme): closes this screen. */
  fun handleMNEvent(event: Any? = null) {
    closeFragment(event)
  }

  @Composable
  abstract fun Screen(content: (@Composable () -> Unit)?)

  @Composable
  open fun TitleComponentSlot() {}

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = ComposeView(requireContext()).apply {
    setViewCompositionStrategy(viewCompositionStrategy)

    // Popup navigation shows its title component in the surrounding full screen dialog
    if (isPopupNavigation()) {
      // This runs on every onCreateView, so a recreated view attaches the back button to the
      // dialog again.
      FullScreenContainerDialog.attachTitleComponent(
        GenericComposeComponentAdapter {
          MNButton(
            modifier = Modifier.testTag("ButtonBack"),
            text = LocalEntity.current.popNavHeaderBackText(requireContext()),
            onClick = ::handleMNEvent,
          ).compose()
        },
        this@BaseComposeFragment,
      )
    }

    // TitleComponentSlot is passed as Screen's content, so it is drawn only where a Screen
    // implementation invokes that lambda.
    setContent {
      Screen {
        TitleComponentSlot()
      }
    }
  }
}
