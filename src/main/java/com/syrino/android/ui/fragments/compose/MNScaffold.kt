package com.syrino.android.ui.fragments.compose

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.R

/*
 * The screen frame of the compose fragments: a top bar (start and end slots), the body, a footer
 * and a background behind them, with the header back button drawn by MNButton and MNIcon.
 */

/** Text of content drawn on the dark top bar. */
val TextStyleWhite: TextStyle = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)

/** What screen-level composables read about the screen they are on. */
open class MNEntity
{
    /** Label of the top bar's back button. */
    open fun popNavHeaderBackText(context: Context): String = context.getString(R.string.back)
}

val LocalEntity = staticCompositionLocalOf { MNEntity() }

/** A top-bar button: an optional leading icon and a label in [inactiveContent]; compose() draws it. */
class MNButton(
    private val modifier: Modifier = Modifier,
    private val onClick: () -> Unit,
    private val text: String,
    private val leadingIcon: (@Composable () -> Unit)? = null,
    private val inactiveContent: TextStyle = TextStyleWhite,
)
{
    @Composable
    fun compose()
    {
        Row(
            modifier = modifier.clickable(onClick = onClick).padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leadingIcon?.let {
                it()
                Spacer(Modifier.width(4.dp))
            }
            BasicText(text, style = inactiveContent)
        }
    }
}

/** A drawable icon, tinted ([tint] white by default, for the top bar). */
@Composable
fun MNIcon(@DrawableRes iconId: Int, modifier: Modifier = Modifier, tint: Color = Color.White)
{
    Image(painter = painterResource(iconId), contentDescription = null, modifier = modifier, colorFilter = ColorFilter.tint(tint))
}

@Composable
fun MNScaffold(
    topbarStart: @Composable RowScope.() -> Unit = {},
    topbarEnd: @Composable RowScope.() -> Unit = {},
    background: @Composable BoxScope.() -> Unit = {},
    footer: @Composable () -> Unit = {},
    body: @Composable (PaddingValues) -> Unit,
)
{
    Box(Modifier.fillMaxSize()) {
        background()
        Column(Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                topbarStart()
                Spacer(Modifier.weight(1f))
                topbarEnd()
            }
            Box(Modifier.weight(1f).fillMaxWidth()) { body(PaddingValues(0.dp)) }
            footer()
        }
    }
}
