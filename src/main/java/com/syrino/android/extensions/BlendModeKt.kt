/*
 * Holds a fixed, ordered list of Compose blend modes.
 */
package com.syrino.android.extensions

import androidx.compose.ui.graphics.BlendMode

/**
 * Each mode appears once. The position in this list is the only thing that ties an index to a
 * mode, so inserting or reordering entries shifts every later index.
 */
val blendModes = listOf(
  BlendMode.Clear,
  BlendMode.Src,
  BlendMode.Dst,
  BlendMode.SrcOver,
  BlendMode.DstOver,
  BlendMode.SrcIn,
  BlendMode.DstIn,
  BlendMode.SrcOut,
  BlendMode.DstOut,
  BlendMode.SrcAtop,
  BlendMode.DstAtop,
  BlendMode.Xor,
  BlendMode.Plus,
  BlendMode.Modulate,
  BlendMode.Screen,
  BlendMode.Overlay,
  BlendMode.Darken,
  BlendMode.Lighten,
  BlendMode.ColorDodge,
  BlendMode.ColorBurn,
  BlendMode.Hardlight,
  BlendMode.Softlight,
  BlendMode.Difference,
  BlendMode.Exclusion,
  BlendMode.Multiply,
  BlendMode.Hue,
  BlendMode.Saturation,
  BlendMode.Color,
  BlendMode.Luminosity
)
