package com.syrino.android.app.component

/**
 * A model with an adjustable width that can also be anchored left, center or right; the anchor itself
 * (horizontalAnchor plus a chainable setHorizontalAnchor) is declared by each model so that its setter can
 * keep a distinct JVM name.
 */
interface HorizontallyAdjustableModel : WidthAdjustableModel
