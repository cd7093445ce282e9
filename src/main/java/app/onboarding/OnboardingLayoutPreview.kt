package app.onboarding

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Empty content for OnboardingLayout
val OnboardingLayoutPreview: @Composable BoxScope.() -> Unit = { }
