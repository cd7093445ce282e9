/*
 * Sets the fixed GLOBAL_FEATURE_TEST_TAG on a semantics node, so Compose UI tests can find it.
 */
package app.drawer

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal const val GLOBAL_FEATURE_TEST_TAG = "Global Feature Item"

fun SemanticsPropertyReceiver.globalFeatureTestTag() {
  testTag = GLOBAL_FEATURE_TEST_TAG
}
