/*
 * Fixed-size gaps for Compose layouts. Two base composables turn a Dp into a Spacer that sets only
 * a height or only a width. Each numbered pair passes one step of the spacing scale through
 * spacing(), which scales the 8dp base by the suffix read as hundredths. The caller's modifier is
 * extended rather than replaced, so anything it already carries still applies.
 */
package com.syrino.android.ui.compose.components.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/*
 * Fixed gaps on the spacing scale: the number is the multiple of the 8dp base in hundredths
 * (050 = 4dp, 100 = 8dp, 150 = 12dp, 200 = 16dp, ...).
 */

private fun spacing(hundredths: Int): Dp = (8 * hundredths / 100f).dp

/**
 * Sets only the height, so this spacer adds a vertical gap and no width of its own.
 */
@Composable
fun VerticalSpacer(height: Dp, modifier: Modifier = Modifier) = Spacer(modifier.height(height))

/**
 * Sets only the width, so this spacer adds a horizontal gap.
 */
@Composable
fun HorizontalSpacer(width: Dp, modifier: Modifier = Modifier) = Spacer(modifier.width(width))

/**
 * spacing(25) is 8 * 25 / 100f = 2dp. The division is done in floats, so a step that is not a
 * whole dp keeps its fraction.
 */
@Composable
fun VerticalSpacer025(modifier: Modifier = Modifier) = VerticalSpacer(spacing(25), modifier)

@Composable
fun HorizontalSpacer025(modifier: Modifier = Modifier) = HorizontalSpacer(spacing(25), modifier)

@Composable
fun VerticalSpacer050(modifier: Modifier = Modifier) = VerticalSpacer(spacing(50), modifier)

@Composable
fun HorizontalSpacer050(modifier: Modifier = Modifier) = HorizontalSpacer(spacing(50), modifier)

/**
 * 75 hundredths of the 8dp base gives 6dp.
 */
@Composable
fun VerticalSpacer075(modifier: Modifier = Modifier) = VerticalSpacer(spacing(75), modifier)

@Composable
fun HorizontalSpacer075(modifier: Modifier = Modifier) = HorizontalSpacer(spacing(75), modifier)

@Composable
fun VerticalSpacer100(modifier: Modifier = Modifier) = VerticalSpacer(spacing(100), modifier)

@Composable
fun HorizontalSpacer100(modifier: Modifier = Modifier) = HorizontalSpacer(spacing(100), modifier)

/**
 * 150 gives 12dp, one and a half base steps.
 */
@Composable
fun VerticalSpacer150(modifier: Modifier = Modifier) = VerticalSpacer(spacing(150), modifier)

@Composable
fun HorizontalSpacer150(modifier: Modifier = Modifier) = HorizontalSpacer(spacing(150), modifier)

@Composable
fun VerticalSpacer200(modifier: Modifier = Modifier) = VerticalSpacer(spacing(200), modifier)

@Composable
fun HorizontalSpacer200(modifier: Modifier = Modifier) = HorizontalSpacer(spacing(200), modifier)

@Composable
fun VerticalSpacer300(modifier: Modifier = Modifier) = VerticalSpacer(spacing(300), modifier)

@Composable
fun HorizontalSpacer300(modifier: Modifier = Modifier) = HorizontalSpacer(spacing(300), modifier)

@Composable
fun VerticalSpacer400(modifier: Modifier = Modifier) = VerticalSpacer(spacing(400), modifier)

@Composable
fun HorizontalSpacer400(modifier: Modifier = Modifier) = HorizontalSpacer(spacing(400), modifier)

@Composable
fun VerticalSpacer500(modifier: Modifier = Modifier) = VerticalSpacer(spacing(500), modifier)

@Composable
fun HorizontalSpacer500(modifier: Modifier = Modifier) = HorizontalSpacer(spacing(500), modifier)

/**
 * This is the largest step: 800 hundredths, or 64dp.
 */
@Composable
fun VerticalSpacer800(modifier: Modifier = Modifier) = VerticalSpacer(spacing(800), modifier)

@Composable
fun HorizontalSpacer800(modifier: Modifier = Modifier) = HorizontalSpacer(spacing(800), modifier)
