/*
 * Declares the composable pieces a settings screen is built from; implementers supply each one.
 */
package com.syrino.android.features.settings.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

interface SettingsScope {
    fun hasBackstack(): Boolean = FullScreenContainerDialog.hasBackstack()

    @Composable
    fun BodyText(text: MNString, modifier: Modifier = Modifier)

    /**
     * The showBackButton default calls hasBackstack() each time Title is invoked, so overriding
     * hasBackstack also changes this default.
     */
    @Composable
    fun Title(
        title: MNString,
        showBackButton: Boolean = hasBackstack(),
        subtitle: MNString? = null,
        onClick: (() -> Unit)? = null
    )

    /**
     * The enabled default is false, so callers must pass true for the button to be enabled.
     */
    @Composable
    fun SecondaryButton(
        text: MNString,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = false
    )

    @Composable
    fun WarningButton(
        text: MNString,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = false
    )

    /**
     * Returned as a Dp so that screens can space content to match the implementation.
     */
    @Composable
    fun DefaultPadding(): Dp
}
