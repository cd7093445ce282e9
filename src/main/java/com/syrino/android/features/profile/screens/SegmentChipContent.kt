/*
 * Turns a segment into a large chip labelled with its title; tapping the chip runs a
 * SegmentSelectAction built from the user scope, the callback and that segment.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize

fun segmentChipContent(
    userScope: MNUserScope,
    onSelect: (Segment) -> Unit
): @Composable (Segment) -> Unit =
    { segment ->
        ChipComponent(
            ChipModel(
                size = ChipSize.Large,
                label = segment.title.toMNString()
            ),
            onClick = remember(userScope, onSelect, segment) { SegmentSelectAction(userScope, onSelect, segment, 0).let { action -> { action.invoke(); Unit } } }
        )
    }
