package com.syrino.android.ui.compose

import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview of a composable in light and dark mode.
 */
@Preview(name = "Light", uiMode = android.content.res.Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Dark", uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES, showBackground = true)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class MNPreview
