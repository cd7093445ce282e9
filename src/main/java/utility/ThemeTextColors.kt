package utility

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

// Primary text colour of the given theme.
@Composable
fun primaryTextColor(theme: MNTheme) = theme.colors.textPrimary
