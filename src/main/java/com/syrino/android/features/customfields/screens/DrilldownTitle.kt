package com.syrino.android.features.customfields.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

// The title area and frame of the custom field drilldown (CustomFieldsDrilldownFragment).

/** The drilldown's title: the field's name in [style], inset like the list below it. */
@Composable
fun Component(text: String, style: MNTextStyle) {
  TextComponent(
    model = TextModel(text = text.toMNString(), color = MNTheme.colors.textPrimary),
    style = style,
    modifier = Modifier.padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100),
  )
}

/** Frames the drilldown screen's content with the start inset the title and rows line up on. */
@Composable
fun ProvideVisualStartPadding(content: @Composable () -> Unit) {
  Box(modifier = Modifier.padding(start = MNTheme.spaces.spacing050)) {
    content()
  }
}
