/*
 * Keeps four no-argument composable lambdas in one object, each calling a single composable.
 * Because an object initializes its fields once, every reference reuses the same lambda instance.
 */
package com.syrino.android.features.course.compose.components

import androidx.compose.runtime.Composable
import app.compose.lambdas2.CallToActionType
import app.compose.lambdas2.ClickLambda
import app.compose.lambdas2.CourseProgressNextStepsPreview
import app.compose.lambdas2.CourseProgressPreview

internal object CourseProgressComponentSingletons {
  val lambda1: @Composable () -> Unit = { CourseProgressPreview() }

  val lambda2: @Composable () -> Unit = { CourseProgressNextStepsPreview() }

  val lambda3: @Composable () -> Unit = { CallToActionType() }

  val lambda4: @Composable () -> Unit = { ClickLambda() }
}
