package com.syrino.android.features.onboarding.external.screens.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

/**
 * Full-screen frame of the first-run onboarding screens: the content fills the screen on the
 * theme's surface, with an optional footer under it.
 */
@Composable
fun OnboardingLayout(
    modifier: Modifier = Modifier,
    footer: (@Composable () -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    Column(modifier = modifier.fillMaxSize().background(MNTheme.colors.surface)) {
        Box(modifier = Modifier.fillMaxWidth().weight(1f), content = content)
        footer?.invoke()
    }
}
