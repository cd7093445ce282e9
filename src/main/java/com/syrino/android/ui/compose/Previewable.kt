/*
 * Decides whether a composable shows its real content or a preview placeholder. The text overload
 * wraps previewText in PreviewableWrapperContent and hands it to the lambda overload, which makes
 * the choice.
 */
package com.syrino.android.ui.compose

import android.annotation.SuppressLint

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode

import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString

@Composable
fun Previewable(
    previewText: MNString,
    @SuppressLint("ModifierParameter") modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Previewable(
        preview = { PreviewableWrapperContent(modifier, previewText) },
        content = content
    )
}

@Composable
fun Previewable(
    preview: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    when {
        // When Config.isDebug() is false, content is shown even inside an inspection host, so
        // previews only apply in debug builds.
        Config.isDebug().not() -> content()
        LocalInspectionMode.current -> preview()
        else -> content()
    }
}
