package lambdas

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

// Background and icon colours of IconButtonStyle's Default, OnHover, OnSelected and OnImage
// entries, read from the theme during composition (the Secondary entries use the fillSecondary*
// and iconMuted colours the same way).

val DraftRunnable: @Composable () -> Color = { MNTheme.colors.fill }

val ScrollToPositionRunnable: @Composable () -> Color = { MNTheme.colors.icon }

val ClickHandlerLambda: @Composable () -> Color = { MNTheme.colors.fillHover }

val FetchResultRunnable: @Composable () -> Color = { MNTheme.colors.icon }

val AttachClickListener: @Composable () -> Color = { MNTheme.colors.fillSelected }

val AttachClickIconListener: @Composable () -> Color = { MNTheme.colors.icon }

val ScrollRunnable: @Composable () -> Color = { MNTheme.colors.fillOnImageEmphasis }

val DraftStartRunnable: @Composable () -> Color = { MNTheme.colors.iconOnImage }
