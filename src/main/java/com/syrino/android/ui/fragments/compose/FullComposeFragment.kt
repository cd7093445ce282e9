/*
 * Lays out a full screen inside a theme and a scaffold: subclasses fill the body, header and
 * footer slots, while this class supplies the back button. Screen is what the base fragment's
 * onCreateView renders, passing the title slot in as background content.
 */
package com.syrino.android.ui.fragments.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.syrino.android.app.theme.MNTheme

abstract class FullComposeFragment<T : BaseComposeFragmentModel<T>> : BaseComposeFragment<T>() {
  @Composable
  open fun Theme(content: @Composable () -> Unit) {
    MNTheme {
      content()
    }
  }

  @Composable
  abstract fun Body(paddingValues: PaddingValues)

  @Composable
  open fun Header() {}

  @Composable
  open fun Footer() {}

  @Composable
  override fun Screen(content: (@Composable () -> Unit)?) {
    Theme {
      MNScaffold(
        topbarEnd = {
          Header()
        },
        topbarStart = {
          if (canPreviousScreen || isPopupNavigation()) {
            // The back button shows only when the back stack has an entry or the screen uses popup
            // navigation; pressing it closes this fragment.
            MNButton(
              modifier = Modifier.testTag(tag = "ButtonBack"),
              onClick = ::handleMNEvent,
              text = LocalEntity.current.popNavHeaderBackText(requireContext()),
              leadingIcon = {
                MNIcon(
                  iconId = app.syrino.common.ui.R.drawable.ic_arrow_left_line,
                )
              },
              inactiveContent = TextStyleWhite,
            ).compose()
          }
        },
        background = {
          content?.invoke()
        },
        footer = {
          Footer()
        },
        body = { innerPadding ->
          Body(innerPadding)
        },
      )
    }
  }
}
