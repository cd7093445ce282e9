/*
 * Keeps eight composable lambdas as single shared instances for the table of contents screen and
 * its previews. Three of them take a LazyGridItemScope and pass it to a spacer or divider item.
 * The other five take no scope and render a preview or the screen content. Every lambda drops the
 * Composer and Int it receives and calls its target with only the scope, if it has one.
 */
package com.syrino.android.features.course.compose.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas of the table of contents screen, created once and reused under their group keys.
internal object `ComposableSingletons$TableOfContentsScreenKt` {

    /**
     * The number is this lambda's group key and false sets tracked to false; the cast only narrows
     * the returned type.
     */
    internal val lambda_1: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(
        458467593, false
    ) { scope: LazyGridItemScope, _: Composer, _: Int ->
        TableOfContentsSpacerItem(scope)
    } as Function3<LazyGridItemScope, Composer, Int, Unit>
    internal val lambda_2: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -1351854427, false
    ) { scope: LazyGridItemScope, _: Composer, _: Int ->
        TableOfContentsDividerItem(scope)
    } as Function3<LazyGridItemScope, Composer, Int, Unit>
    /**
     * Alternate divider; its key differs from lambda_2, so each divider gets its own group.
     */
    internal val lambda_3: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -21567474, false
    ) { scope: LazyGridItemScope, _: Composer, _: Int ->
        TableOfContentsDividerItemAlt(scope)
    } as Function3<LazyGridItemScope, Composer, Int, Unit>
    /**
     * From here on the lambdas take no item scope, so they are typed as Function2 of Composer and
     * Int.
     */
    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -891425101, false
    ) { _: Composer, _: Int ->
        TableOfContentsPreviewDefault()
    } as Function2<Composer, Int, Unit>
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1374513794, false
    ) { _: Composer, _: Int ->
        TableOfContentsPreviewEmpty()
    } as Function2<Composer, Int, Unit>
    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1537778371, false
    ) { _: Composer, _: Int ->
        TableOfContentsPreviewWithProgress()
    } as Function2<Composer, Int, Unit>
    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
        845590017, false
    ) { _: Composer, _: Int ->
        TableOfContentsPreviewWithItems()
    } as Function2<Composer, Int, Unit>
    /**
     * Renders the screen content itself rather than a preview.
     */
    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1934805069, false
    ) { _: Composer, _: Int ->
        TableOfContentsScreenContent()
    } as Function2<Composer, Int, Unit>
}
