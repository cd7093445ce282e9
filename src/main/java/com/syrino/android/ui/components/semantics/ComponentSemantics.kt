/*
 * Defines semantics keys and receiver extensions that let composables record how they are drawn:
 * colours as hex strings, icon ids, urls, image scale, aspect ratio, font weight, text size, list
 * position and expanded state. Tests can then read these values from the semantics tree. Every
 * extension writes its value through set(key, value) on SemanticsPropertyReceiver, and nothing
 * here reads a value back.
 */
package com.syrino.android.ui.components.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/*
 * Semantics properties that expose how a composable is drawn (colors as hex strings, icon and
 * image details, list position, expansion) so UI tests can check them.
 */

val SemanticBackgroundColorKey = SemanticsPropertyKey<String>("SemanticBackgroundColor")
val SemanticTextColorKey = SemanticsPropertyKey<String>("SemanticTextColor")
val SemanticRightBorderColorKey = SemanticsPropertyKey<String>("SemanticRightBorderColor")
val SemanticIconColorKey = SemanticsPropertyKey<String>("SemanticIconColor")
val SemanticIconIdKey = SemanticsPropertyKey<Int>("SemanticIconId")
val SemanticUrlKey = SemanticsPropertyKey<String>("SemanticUrl")
/**
 * Scale, aspect ratio, font weight and text size take any value, including null, so the writer
 * chooses the type.
 */
val SemanticImageScaleKey = SemanticsPropertyKey<Any?>("SemanticImageScale")
val SemanticAspectRatioKey = SemanticsPropertyKey<Any?>("SemanticAspectRatio")
val SemanticFontWeightKey = SemanticsPropertyKey<Any?>("SemanticFontWeight")
val SemanticTextSizeKey = SemanticsPropertyKey<Any?>("SemanticTextSize")
val SemanticPositionKey = SemanticsPropertyKey<Int>("SemanticPosition")
val SemanticExpandedKey = SemanticsPropertyKey<Boolean>("SemanticExpanded")

/**
 * Only the setter is usable. Reading throws an IllegalStateException through error(), because a
 * receiver only collects values.
 */
var SemanticsPropertyReceiver.semanticBackgroundColor: String
    get() = error("semantics are write-only here")
    set(value) = set(SemanticBackgroundColorKey, value)

var SemanticsPropertyReceiver.semanticTextColor: String
    get() = error("semantics are write-only here")
    set(value) = set(SemanticTextColorKey, value)

var SemanticsPropertyReceiver.semanticRightBorderColor: String
    get() = error("semantics are write-only here")
    set(value) = set(SemanticRightBorderColorKey, value)

/**
 * The JVM name avoids a clash with the semanticBackgroundColor property setter, which would also
 * compile to setSemanticBackgroundColor(String).
 */
@JvmName("putSemanticBackgroundColor")
fun SemanticsPropertyReceiver.setSemanticBackgroundColor(hex: String) = set(SemanticBackgroundColorKey, hex)

@JvmName("putSemanticTextColor")
fun SemanticsPropertyReceiver.setSemanticTextColor(hex: String) = set(SemanticTextColorKey, hex)

fun SemanticsPropertyReceiver.setSemanticIconColor(hex: String) = set(SemanticIconColorKey, hex)

fun SemanticsPropertyReceiver.setSemanticIconId(id: Int) = set(SemanticIconIdKey, id)

fun SemanticsPropertyReceiver.setSemanticUrl(url: String) = set(SemanticUrlKey, url)

fun SemanticsPropertyReceiver.setSemanticImageScale(scale: Any?) = set(SemanticImageScaleKey, scale)

fun SemanticsPropertyReceiver.setSemanticAspectRatio(ratio: Any?) = set(SemanticAspectRatioKey, ratio)

fun SemanticsPropertyReceiver.setSemanticFontWeight(weight: Any?) = set(SemanticFontWeightKey, weight)

fun SemanticsPropertyReceiver.setSemanticTextSize(size: Any?) = set(SemanticTextSizeKey, size)

fun SemanticsPropertyReceiver.setSemanticPosition(position: Int) = set(SemanticPositionKey, position)

/**
 * Writes to SemanticExpandedKey, although the function name drops the Semantic prefix the others
 * use.
 */
fun SemanticsPropertyReceiver.setExpanded(expanded: Boolean) = set(SemanticExpandedKey, expanded)
