package com.syrino.android.features.course.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.compose.lambdas2.CourseNoContentBody
import app.compose.lambdas2.CustomItemCheckboxContent
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.models.CourseNoContentModel

/**
 * Composable component that displays the empty state when a course has no content.
 * Combines a card container with the CourseNoContentBody.
 *
 * @param model The model containing data for the no content state
 * @param modifier Modifier for the card
 */
@Composable
fun CourseNoContentComponent(
    model: CourseNoContentModel,
    modifier: Modifier = Modifier
) {
    val spacing = MNTheme.spaces

    // The card takes the full width, with larger vertical padding than horizontal to separate the
    // empty state from its neighbours.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.spacing200, vertical = spacing.spacing400),
        shape = MNTheme.shapes.medium,
        backgroundColor = MNTheme.colors.surface,
        elevation = 2.dp
    ) {
        // All empty-state content comes from the model; the card only supplies the frame, shape
        // and elevation.
        CourseNoContentBody(model = model)
    }
}

/**
 * Preview for CourseNoContentComponent
 */
@Preview(name = "No Content Preview")
@Composable
fun CourseNoContentComponentPreview() {
    // The preview renders the checkbox content rather than this component, because a real
    // CourseNoContentModel is not built here. MNTheme supplies the spacing, shapes and colors.
    MNTheme {
        CustomItemCheckboxContent()
    }
}
