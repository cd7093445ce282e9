/*
 * Holds composable pieces that the profile title bar reuses; here that is one back button styled
 * to sit on the header image.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle

/** Pieces the profile screen's title bar shares. */
object ProfileScreenDefaults {
    /** The back button drawn over the profile's header image. */
    val PlainBackButton: Unit
        /**
         * This is a composable getter, so each read draws a new small on-image back button. The
         * button hands its tap to FragmentNavigator's back handling, and the property's Unit value
         * carries nothing.
         */
        @Composable get() = IconButtonComponent(
            model = IconButtonModel(
                iconRes = R.drawable.ic_back_arrow,
                contentDescription = MNString.fromStringRes(R.string.back),
                size = IconButtonSize.Small,
                style = IconButtonStyle.OnImage,
                onClick = { FragmentNavigator.handleBackPressed() },
            )
        )
}
