package app.ui.spinner

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

// Spinner colour of each SpinnerStyle entry, read from the theme during composition. On strong
// fills (warning, caution) the spinner takes the inverted text colour, like text on those fills.

val SpinnerColorDefault: @Composable () -> Color = { MNTheme.colors.fillButtonTheme }

val SpinnerColorInverted: @Composable () -> Color = { MNTheme.colors.textInverted }

val SpinnerColorOnWarning: @Composable () -> Color = { MNTheme.colors.textInverted }

val SpinnerColorOnCaution: @Composable () -> Color = { MNTheme.colors.textInverted }

val SpinnerColorOnButtonTheme: @Composable () -> Color = { MNTheme.colors.textOnButtonTheme }

val SpinnerColorOnImage: @Composable () -> Color = { MNTheme.colors.iconOnImage }
