/*
 * Holds one shared composable lambda that draws CustomItemCheckboxContent, created once with the
 * object.
 */
package com.syrino.android.features.course.compose.components

import androidx.compose.runtime.Composable
import app.compose.lambdas2.CustomItemCheckboxContent

internal object CourseNoContentComponentSingletons {
  val lambda1: @Composable () -> Unit = { CustomItemCheckboxContent() }
}
