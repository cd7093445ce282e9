/*
 * Shows one post's cheers as a popup Compose screen. createForPost stores the post id under
 * "post_id", and the view model factory reads it lazily. Screen passes the view model's pageable
 * model, list state and selection callback to EvdaLiaScreen inside MNTheme. The scroll checks read
 * the same list state.
 */
package com.syrino.android.features.cheers.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.CheerData
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.features.cheers.viewmodels.EvdaLiaFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable

class EvdaLiaFragment public constructor() : BaseComposeFragment<EvdaLiaFragmentModel>(), DisableSpaceContext {
  /**
   * Evaluated on first access, which happens when the view model is created, so arguments must be
   * set before then; requireArguments throws if they are absent.
   */
  private val postIdLazy: Lazy<Long> = lazy { requireArguments().getLong("post_id") }

  public override val viewModel: EvdaLiaFragmentModel by
      viewModels<EvdaLiaFragmentModel>(factoryProducer = { EvdaLiaFragmentModel.Factory(postIdLazy.value) })

  public override fun isPopupNavigation(): Boolean
    = true

  @Composable
  public override fun Screen(title: (@Composable () -> kotlin.Unit)?): Unit {
    MNTheme { EvdaLiaScreen(GalteTroModel<Long, CheerData>(viewModel.cheerPageableModel), viewModel.listState, viewModel.onMemberSelected) }
  }

  @Composable
  public override fun TitleComponentSlot(): Unit {
    MNTheme { EvdaLiaTitle() }
  }

  public override fun canScrollDown(): Boolean = viewModel.listState.canScrollForward

  public override fun canScrollUp(): Boolean = viewModel.listState.canScrollBackward

  public companion object {
    public fun createForPost(postId: Long): EvdaLiaFragment {
      val fragment: EvdaLiaFragment = EvdaLiaFragment()
      // A newly constructed fragment has no arguments, so this creates a fresh Bundle.
      val args: Bundle = fragment.getArguments() ?: Bundle()
      val arguments = mutableMapOf<String, Any>("post_id" to postId)
      for ((key, value) in arguments) {
        // The Long is stored boxed as a Serializable, and Bundle.getLong in postIdLazy reads it
        // back only because the key is the same.
        args.putSerializable(key, value as Serializable)
      }
      fragment.setArguments(args)
      return fragment
    }
  }
}
