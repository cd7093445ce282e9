/*
 * Defines the looks an icon button can take, each giving a background colour, an icon colour and a
 * spinner style. The colours are composable lambdas, so they are only resolved when invoked inside
 * composition. The constants cover default, hover, selected, secondary, themed and on-image
 * variants.
 */
package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

import lambdas.AttachClickIconListener
import lambdas.AttachClickListener
import lambdas.ClickHandlerLambda
import lambdas.DraftRunnable
import lambdas.DraftStartRunnable
import lambdas.FetchResultRunnable
import lambdas.ScrollRunnable
import lambdas.ScrollToPositionRunnable

/**
 * spinnerStyle falls back to SpinnerStyle.DEFAULT, so only OnTheme and OnImage choose a different
 * spinner.
 */
enum class IconButtonStyle(
    val backgroundColor: @Composable () -> Color,
    val iconColor: @Composable () -> Color,
    val spinnerStyle: SpinnerStyle = SpinnerStyle.DEFAULT
    ) {
    Default(
        backgroundColor = DraftRunnable,
        iconColor = ScrollToPositionRunnable
    ),
    OnHover(
        backgroundColor = ClickHandlerLambda,
        iconColor = FetchResultRunnable
    ),
    OnSelected(
        backgroundColor = AttachClickListener,
        iconColor = AttachClickIconListener
    ),
    /**
     * The three secondary states share iconMuted and differ only in fill, so hover and selection
     * show only through the background.
     */
    Secondary(
        backgroundColor = { MNTheme.colors.fillSecondary },
        iconColor = { MNTheme.colors.iconMuted }
    ),
    SecondaryOnHover(
        backgroundColor = { MNTheme.colors.fillSecondaryHover },
        iconColor = { MNTheme.colors.iconMuted }
    ),
    SecondaryOnSelected(
        backgroundColor = { MNTheme.colors.fillSecondarySelected },
        iconColor = { MNTheme.colors.iconMuted }
    ),
    OnTheme(
        backgroundColor = { MNTheme.colors.fillButtonTheme },
        iconColor = { MNTheme.colors.iconOnButtonTheme },
        spinnerStyle = SpinnerStyle.ON_BUTTON_THEME
    ),
    OnImage(
        backgroundColor = ScrollRunnable,
        iconColor = DraftStartRunnable,
        spinnerStyle = SpinnerStyle.ON_IMAGE
    )
}
