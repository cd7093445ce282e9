package com.syrino.android.app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/** A variant of the theme for one kind of surface: how it changes the theme's colours. */
open class MNThemeVariant(val colors: (MNColors) -> MNColors)

/** A small form dialog: content on the dialog's surface, fields on the secondary fill. */
object MNSmallFormDialogTheme : MNThemeVariant({ it.copy(background = it.surface, fill = it.fillSecondary) })

/** A call-to-action block: the network's button colour as fill, with text and icons drawn for it. */
object MNCallToActionTheme : MNThemeVariant({
    it.copy(
        fill = it.fillButtonTheme,
        textPrimary = it.textOnButtonTheme,
        textSecondary = it.textOnButtonTheme,
        icon = it.iconOnButtonTheme,
    )
})

/** The theme with the colours of [theme]; everything else as the enclosing (or default) theme. */
@Composable
fun MNTheme(theme: MNThemeVariant, content: @Composable () -> Unit) =
    MNTheme { CompositionLocalProvider(LocalMNColors provides theme.colors(MNTheme.colors), content = content) }
