/*
 * Wraps seventeen bound lambda objects as composable lambda instances, one per field, each created
 * once when this singleton is first initialized and then shared by every reader in the module.
 * Each instance pairs a fixed integer key with its binding and passes false for tracking.
 */
package com.syrino.android.features.content.shared

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.bindings.PromoCardPreviewLambda
import app.bindings.PromoCardPreviewAltLambda
import app.bindings.PromoCardLambda11
import app.bindings.PromoCardLambda12
import app.bindings.PromoCardLambda13
import app.bindings.PromoCardLambda14
import app.bindings.PromoCardLambda15
import app.bindings.PromoCardLambda16
import app.bindings.PromoCardLambda17
import app.bindings.PromoCardLambda2
import app.bindings.PromoCardLambda3
import app.bindings.PromoCardLambda4
import app.bindings.PromoCardLambda5
import app.bindings.PromoCardLambda6
import app.bindings.PromoCardLambda7
import app.bindings.PromoCardLambda8
import app.bindings.PromoCardLambda9

import com.syrino.android.app.scope.MNSpaceScope

// Shared, untracked composable lambda instances used by the promo card component.
object `ComposableSingletons$PromoCardComponentKt` {
    /**
     * The first argument is the key Compose uses to identify this lambda's group, so changing it
     * makes Compose treat the lambda's content as a different group.
     */
    internal val lambda_1 = composableLambdaInstance(1313123664, false, PromoCardPreviewLambda)
    internal val lambda_2 = composableLambdaInstance(-621122268, false, PromoCardLambda2)
    internal val lambda_3 = composableLambdaInstance(1797275791, false, PromoCardLambda3)
    internal val lambda_4 = composableLambdaInstance(19577736, false, PromoCardLambda4)
    internal val lambda_5 = composableLambdaInstance(-1813399541, false, PromoCardLambda5)
    internal val lambda_6 = composableLambdaInstance(960753170, false, PromoCardLambda6)
    internal val lambda_7 = composableLambdaInstance(933506374, false, PromoCardLambda7)
    internal val lambda_8 = composableLambdaInstance(1980151718, false, PromoCardLambda8)
    internal val lambda_9 = composableLambdaInstance(843287789, false, PromoCardLambda9)
    /**
     * This field takes the alternate preview binding, so field numbers match the binding names
     * except for lambda_1 and lambda_10.
     */
    internal val lambda_10 = composableLambdaInstance(848999027, false, PromoCardPreviewAltLambda)
    internal val lambda_11 = composableLambdaInstance(-1069281265, false, PromoCardLambda11)
    internal val lambda_12 = composableLambdaInstance(336267094, false, PromoCardLambda12)
    internal val lambda_13 = composableLambdaInstance(-76992711, false, PromoCardLambda13)
    internal val lambda_14 = composableLambdaInstance(-880291904, false, PromoCardLambda14)
    internal val lambda_15 = composableLambdaInstance(-1425278865, false, PromoCardLambda15)
    internal val lambda_16 = composableLambdaInstance(1597548, false, PromoCardLambda16)
    /**
     * The last field follows the same pattern: its own key, tracking off, and the binding named
     * with its number.
     */
    internal val lambda_17 = composableLambdaInstance(-315981035, false, PromoCardLambda17)
}
