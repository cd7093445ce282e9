package com.syrino.android.features.drawer.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import compose.testtags.SharedDividerComposable

val SMALL_ICON_SIZE: Dp = 16.dp
val DRAWER_CONTENT_START_PADDING: Dp = 8.dp

/**
 * Draws the string through TextComponent, applying the chosen weight by copying the given style.
 * It adds 11.dp vertical padding after whatever the caller's modifier already holds, so any caller
 * padding sits outside it.
 */
@Composable
fun DrawerText(
    text: MNString,
    modifier: Modifier = Modifier,
    style: MNTextStyle = MNTheme.typography.labelLarge,
    weights: FontWeights = FontWeights.Regular,
    textColor: Color = MNTheme.colors.textSecondary
) {
    TextComponent(
        model = TextModel(
            text = text,
            color = textColor
        ),
        style = style.copyWithWeight(weights),
        modifier = modifier.padding(vertical = 11.dp)
    )
}

/**
 * Gives icons a fixed 44.dp column that fills the available height and centres its content both
 * vertically and horizontally.
 */
@Composable
fun IconContainer(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .width(44.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

/**
 * The start inset is zero while the end is 8.dp, and the bottom (23.dp) is larger than the top
 * (17.dp).
 */
val DRAWER_CONTENT_PADDING = PaddingValues(
    start = 0.dp,
    top = 17.dp,
    end = 8.dp,
    bottom = 23.dp
)

/**
 * Each call appends one more unkeyed lazy item holding a divider, so calling it twice yields two
 * dividers.
 */
fun LazyListScope.dividerItem(){
    item {
        SharedDividerComposable()
    }
}

/**
 * Picks the text color and font weight for a drawer entry; [inactive] takes precedence over [active].
 */
@Composable
fun getTextColorAndWeight(active: Boolean, inactive: Boolean): Pair<Color, FontWeights> =
    when {
        // For example, active = true with inactive = true still lands here and gives primary
        // colour in extra-bold.
        inactive -> MNTheme.colors.textPrimary to FontWeights.ExtraBold
        // With neither flag set, the fallback gives secondary colour and regular weight, the same
        // pair DrawerText uses by default.
        active -> MNTheme.colors.textPrimary to FontWeights.Regular
        else -> MNTheme.colors.textSecondary to FontWeights.Regular
    }
