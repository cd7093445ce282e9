/*
 * Stacks four title-bar variants from the top-start corner of a Column for preview. Three are
 * TitleComponent instances that differ in TitleModel colour style and in which content slots they
 * fill, and the fourth is a half-transparent black Surface. Every slot is filled with a lambda
 * held by ComposableSingletons$TitleComponentKt.
 */
package app.compose.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.`ComposableSingletons$TitleComponentKt`
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel

@Composable
fun TitleComponentPreview2() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Uses the default colour style and is the only variant that also fills bottomContent.
        TitleComponent(
            model = TitleModel(leftButtonEnabled = true),
            leftIconContent = `ComposableSingletons$TitleComponentKt`.`lambda-6`,
            titleContent = `ComposableSingletons$TitleComponentKt`.`lambda-7`,
            trailingButtonContent = `ComposableSingletons$TitleComponentKt`.`lambda-8`,
            bottomContent = `ComposableSingletons$TitleComponentKt`.`lambda-9`,
        )

        // Uses the LIGHT colour style with icon, title and trailing slots but no bottom content.
        TitleComponent(
            model = TitleModel(leftButtonEnabled = true, colorStyle = ColorStyle.LIGHT),
            leftIconContent = `ComposableSingletons$TitleComponentKt`.`lambda-10`,
            titleContent = `ComposableSingletons$TitleComponentKt`.`lambda-11`,
            trailingButtonContent = `ComposableSingletons$TitleComponentKt`.`lambda-13`
        )

        // The SEMANTIC variant leaves out the title slot, so only the icon and trailing content
        // are given.
        TitleComponent(
            model = TitleModel(leftButtonEnabled = true, colorStyle = ColorStyle.SEMANTIC),
            leftIconContent = `ComposableSingletons$TitleComponentKt`.`lambda-14`,
            trailingButtonContent = `ComposableSingletons$TitleComponentKt`.`lambda-16`,
        )

        // Black at 50% alpha is the background, and white is the content colour that the lambda's
        // content draws in by default.
        Surface(
            color = Color.Black.copy(alpha = 0.5f),
            contentColor = Color.White,
            content = `ComposableSingletons$TitleComponentKt`.`lambda-20`
        )
    }
}
