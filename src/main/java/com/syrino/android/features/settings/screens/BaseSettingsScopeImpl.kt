/*
 * Gives the shared Compose look of settings screens by implementing SettingsScope with MNTheme
 * typography, colours and spacing. It is abstract, so concrete scopes inherit these
 * implementations. Text arrives as MNString: buttons resolve it to a string through LocalContext
 * before building SimpleButtonModel, while text components take it directly. SecondaryButton and
 * WarningButton differ only in their button style, and both use the small size.
 */
package com.syrino.android.features.settings.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import app.compose.theme.bodyTextColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleWarningButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel

abstract class BaseSettingsScopeImpl : SettingsScope {

  @Composable
  override fun BodyText(text: MNString, modifier: Modifier) {
    // Unlike the title text, body text sets an explicit body text colour from the theme.
    TextComponent(
      model = TextModel(
        text = text,
        color = MNTheme.bodyTextColor()
      ),
      style = MNTheme.typography.body,

      modifier = modifier
    )
  }

  /**
   * Exposed as a composable so callers read the spacing from the current theme.
   */
  @Composable
  override fun DefaultPadding(): Dp = MNTheme.spaces.spacing300

  @Composable
  override fun SecondaryButton(
    text: MNString,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
  ) {
    // Resolves the text inside composition because LocalContext.current can only be read there.
    SimpleButtonComponent(
      model = SimpleButtonModel(
        text = text.get(LocalContext.current),
        enabled = enabled,
        onClick = onClick
      ),
      style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
      modifier = modifier
    )
  }

  @Composable
  override fun Title(
    title: MNString,
    hasIcon: Boolean,
    buttonText: MNString?,
    onClick: (() -> Unit)?,
  ) {
    // The start slot is empty when hasIcon is false. The end button is drawn only when both
    // buttonText and onClick are non-null; if either is null the title has no button.
    TitleComponent(
      model = TitleModel(true, ColorStyle.SEMANTIC),
      startContent = {
        if (hasIcon) {
          // A null content description leaves the icon out of accessibility announcements.
          Icon(imageVector = Icons.Outlined.Info, contentDescription = null)
        }
      },
      titleContent = {
        TextComponent(
          model = TextModel(text = title),
          style = MNTheme.typography.body
        )
      },
      endContent = {
        if (buttonText != null && onClick != null) {
          // This model passes no enabled flag, so the title button always uses the model's default
          // for it.
          SimpleButtonComponent(
            model = SimpleButtonModel(
              text = buttonText.get(LocalContext.current),
              onClick = onClick
            ),
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small)
          )
        }
      }, contentPadding = PaddingValues(
        MNTheme.spaces.spacing150,
        MNTheme.spaces.spacing050,
      )
    )
  }

  /**
   * Mirrors SecondaryButton except that it uses the warning style.
   */
  @Composable
  override fun WarningButton(
    text: MNString,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
  ) {
    SimpleButtonComponent(
      model = SimpleButtonModel(
        text = text.get(LocalContext.current),
        enabled = enabled,
        onClick = onClick
      ),
      style = SimpleWarningButtonStyle(SimpleButtonSize.Small),
      modifier = modifier
    )

  }

}
