/*
 * Hosts the long-text custom field editor as a popup fragment. createFor stores the CustomField in
 * the argument bundle, customField reads it back lazily, and the view model factory builds the
 * model from it. The body and the title slot render inside the theme and share the model's scroll
 * state and input text. The scroll queries read that same ScrollState, so they match what the text
 * field has actually scrolled.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.viewmodels.LongTextCustomFieldFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

class LongTextCustomFieldFragment :
  BaseComposeFragment<LongTextCustomFieldFragmentModel>(),
  CurrentNetworkContext {

  override val viewModel by viewModels<LongTextCustomFieldFragmentModel> {
    // Creating the model reads customField, which reads the arguments, so the fragment must
    // already carry its bundle, as createFor ensures.
    viewModelFactory { initializer { LongTextCustomFieldFragmentModel(customField) } }
  }

  // region BaseComposeFragment
  @Composable
  override fun Screen(content: @Composable (() -> Unit)?) {
    MNTheme {
      LongTextCustomFieldScreen(
        content,
        viewModel.scrollState,
        customField,
        viewModel.inputText,
      )
    }
  }

  @Composable
  override fun TitleComponentSlot() {
    MNTheme { LongTextCustomFieldHeader(customField, viewModel::actionRegistry) }
  }
  // endregion

  // region Scrolling
  override fun canScrollUp() = viewModel.scrollState.canScrollBackward
  /**
   * canScrollForward is false once the field is at its bottom or its text fits without scrolling.
   */
  override fun canScrollDown() = viewModel.scrollState.canScrollForward
  // endregion

  override fun isPopupNavigation(): Boolean = true

  /**
   * requireArguments throws when there are no arguments, and the cast fails if "custom_field" is
   * missing or holds another type.
   */
  private val customField by lazy {
    @Suppress("DEPRECATION")
    requireArguments().getSerializable("custom_field") as CustomField
  }

  companion object {
    fun createFor(customField: CustomField): LongTextCustomFieldFragment {
      val fragment = LongTextCustomFieldFragment()
      // A freshly constructed fragment has null arguments, so this normally creates a new Bundle,
      // while any existing bundle is kept.
      val arguments = fragment.arguments ?: Bundle()
      // This key must match the one read in customField.
      arguments.putSerializable("custom_field", customField)
      fragment.arguments = arguments
      return fragment
    }
  }
}
