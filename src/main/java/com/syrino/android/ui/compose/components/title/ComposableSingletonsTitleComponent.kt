/*
 * Holds one shared composable lambda instance for each imported content block, so each block is
 * wrapped once when this object is first initialized. Each field calls composableLambdaInstance
 * with a fixed integer key, false for the tracked flag and an imported block. It then casts the
 * result to the function shape its callers invoke. Seventeen fields take a RowScope receiver for
 * row content, and four take only the Composer and the Int. Every field is a read-only val, so
 * nothing here changes after initialization and no call order is needed.
 */
package com.syrino.android.ui.compose.components.title

import titlecontent.CustomItemCheckboxContent
import titlecontent.RegularItemCheckboxContent
import titlecontent.SmallDialogContent
import titlecontent.CallToActionType
import titlecontent.RsvpButtonClickListener
import titlecontent.CommandConsumer
import app.compose.preview.SubscribeLabelLambda
import app.compose.preview.ButtonRowContentLambda
import app.compose.preview.IconOnlyLambda
import app.compose.preview.SampleTextLambda
import titlecontent.ConversationActionLambda
import titlecontent.MessageReactionLambda
import app.compose.preview.TitleComponentPreview
import app.compose.preview.TitleComponentPreview2
import titlecontent.TitleRowLambda
import titlecontent.ConfirmAction
import app.compose.preview.IconComponentPreview
import app.compose.preview.IconOnlyRowLambda
import app.compose.preview.ShortSampleTextLambda
import titlecontent.DraftRunnable
import app.compose.preview.TitleSubheaderPreview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * As a Kotlin object, all fields are built together, once, the first time any member is read. The
 * backtick-quoted name lets the dollar sign stand as part of the identifier.
 */
object `ComposableSingletons$TitleComponentKt` {
    /**
     * Every key in this object is a distinct integer that the runtime uses as the group key for
     * the lambda. Changing or duplicating a key can change how composition state is matched to
     * this block.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2111817904, false, CustomItemCheckboxContent) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1981552563, false, MessageReactionLambda) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(478934796, false, TitleRowLambda) as Function3<RowScope, Composer, Int, Unit>
    /**
     * This is the Function2 shape with no RowScope receiver, so it is invoked with only the
     * Composer and the changed-flags Int, unlike its RowScope neighbours.
     */
    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(1451769360, false, ConfirmAction) as Function2<Composer, Int, Unit>
    internal val lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1432465007, false, IconComponentPreview) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_6: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-496117245, false, IconOnlyRowLambda) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_7: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2100121118, false, ShortSampleTextLambda) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_8: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(590842305, false, DraftRunnable) as Function3<RowScope, Composer, Int, Unit>
    /**
     * This is another receiver-less Function2, callable outside a Row wherever plain composable
     * content is accepted.
     */
    internal val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(-854774715, false, TitleSubheaderPreview) as Function2<Composer, Int, Unit>
    /**
     * The cast only restates the generic type; a block whose real parameters differ would fail
     * only when invoked, not here.
     */
    internal val lambda_10: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1410109268, false, RegularItemCheckboxContent) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_11: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-964571957, false, SmallDialogContent) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_12: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(369774614, false, CallToActionType) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_13: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-519034646, false, RsvpButtonClickListener) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_14: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1844072949, false, CommandConsumer) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_15: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-64189067, false, SubscribeLabelLambda) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_16: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-952998327, false, ButtonRowContentLambda) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_17: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(206895291, false, IconOnlyLambda) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_18: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1657321540, false, SampleTextLambda) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_19: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(773428925, false, ConversationActionLambda) as Function3<RowScope, Composer, Int, Unit>
    /**
     * TitleComponentPreview is wrapped with the Function2 shape, so it runs as standalone content
     * rather than inside a RowScope.
     */
    internal val lambda_20: Function2<Composer, Int, Unit> = composableLambdaInstance(-1689559135, false, TitleComponentPreview) as Function2<Composer, Int, Unit>
    /**
     * A block added after this one needs a key unused above and the cast that matches whether
     * callers supply a RowScope receiver.
     */
    internal val lambda_21: Function2<Composer, Int, Unit> = composableLambdaInstance(-298559981, false, TitleComponentPreview2) as Function2<Composer, Int, Unit>
}
