package theme

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

// The theme passed as an argument instead of as receiver; the same colour as MNTheme.primaryTextColor().
@Composable
fun primaryTextColor(theme: MNTheme) = theme.colors.textPrimary
