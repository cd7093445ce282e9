/*
 * Holds eight composable lambdas in one object, each wrapping a single table-of-contents preview
 * called with no arguments. The object initializes its fields once, so every caller that reads a
 * field gets the same lambda instance rather than a new one.
 */
package com.syrino.android.features.course.compose.components

import androidx.compose.runtime.Composable
import app.compose.lambdas2.TableOfContentsBordersPreview
import app.compose.lambdas2.TableOfContentsExpandableSectionsPreview
import app.compose.lambdas2.TableOfContentsGridPreview
import app.compose.lambdas2.TableOfContentsItemPreview
import app.compose.lambdas2.TableOfContentsLessonStatesPreview
import app.compose.lambdas2.TableOfContentsPreviewButtonLessonPreview
import app.compose.lambdas2.TableOfContentsThumbnailLessonsPreview
import app.compose.lambdas2.TableOfContentsThumbnailPreview

internal object TableOfContentsItemComponentSingletons {
  /**
   * Each lambda takes no parameters and returns Unit, so it fits any slot typed as a composable
   * with no parameters that returns Unit.
   */
  val lambda1: @Composable () -> Unit = { TableOfContentsItemPreview() }

  val lambda2: @Composable () -> Unit = { TableOfContentsLessonStatesPreview() }

  val lambda3: @Composable () -> Unit = { TableOfContentsThumbnailLessonsPreview() }

  val lambda4: @Composable () -> Unit = { TableOfContentsPreviewButtonLessonPreview() }

  val lambda5: @Composable () -> Unit = { TableOfContentsExpandableSectionsPreview() }

  val lambda6: @Composable () -> Unit = { TableOfContentsBordersPreview() }

  val lambda7: @Composable () -> Unit = { TableOfContentsThumbnailPreview() }

  val lambda8: @Composable () -> Unit = { TableOfContentsGridPreview() }
}
