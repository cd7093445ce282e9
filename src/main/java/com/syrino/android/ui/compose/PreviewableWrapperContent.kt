package com.syrino.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString

/** The stand-in an IDE preview draws for content that can't render there: a grey box with [previewText]. */
@Composable
fun PreviewableWrapperContent(modifier: Modifier, previewText: MNString) {
    Box(
        modifier = modifier.background(Color.LightGray).padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        BasicText(previewText.get(LocalContext.current))
    }
}
