/*
 * A stateless Compose bar whose count, pill colour and both taps all come from its parameters; it
 * keeps no state of its own, so the caller must change showingSelectedItems and the count through
 * the two callbacks for the bar to change.
 */
package com.syrino.android.ui.components.drilldownselection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme

/**
 * The bar under a multi-select drilldown list: the number of selected items (a tap switches
 * between the whole list and only the selected items; shown in the selected fill while only those
 * are listed) and a reset button that clears the selection.
 */
@Composable
fun SelectedItemsBarComponent(
    selectedItems: Int,
    showingSelectedItems: Boolean,
    onResetClicked: () -> Unit,
    onSelectedCountClicked: () -> Unit,
) {
    // MNTheme is read once; the count and the reset label share the one label style built below,
    // so both draw in the same size and primary text colour.
    val theme = MNTheme
    val textStyle = theme.typography.labelLarge.style.copy(color = theme.colors.textPrimary)
    // SpaceBetween puts the count at the start and the reset label at the end of the full-width
    // bar; the test tag lets UI tests find the bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(theme.colors.fill)
            .padding(horizontal = theme.spaces.spacing200, vertical = theme.spaces.spacing100)
            .testTag("Selected Items Bar"),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Modifier order matters here: the rounded fill is drawn first, then the click area, then
        // the inner padding, so the whole padded pill takes taps. For example, with 3 selected and
        // showingSelectedItems true, "3" is drawn on fillSelected.
        BasicText(
            text = selectedItems.toString(),
            style = textStyle,
            modifier = Modifier
                .background(
                    if (showingSelectedItems) theme.colors.fillSelected else theme.colors.fillSecondary,
                    RoundedCornerShape(theme.radii.small),
                )
                .clickable(onClick = onSelectedCountClicked)
                .padding(horizontal = theme.spaces.spacing100, vertical = theme.spaces.spacing050),
        )
        // The label is read from the reset string resource through the current Context; the
        // padding comes after clickable, so it is part of the tap target.
        BasicText(
            text = LocalContext.current.getString(R.string.reset),
            style = textStyle,
            modifier = Modifier.clickable(onClick = onResetClicked).padding(theme.spaces.spacing050),
        )
    }
}
