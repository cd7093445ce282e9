/*
 * Holds two composable lambdas, each cast to the (scope, Composer, Int) function shape. They are
 * created once, when the object is initialised, so callers share the same instances instead of
 * building new ones on each use.
 */
package com.syrino.android.features.feed.shared

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.syrino.android.app.scope.MNSpaceScope

import app.feed.compose.FeedPromoCardLambda1
import app.feed.compose.FeedPromoCardLambda2

object FeedBinderSingletons {
    internal val lambda_1: Function3<MNSpaceScope, Composer, Int, Unit> =
        composableLambdaInstance(1653090045, false, FeedPromoCardLambda1)
            as Function3<MNSpaceScope, Composer, Int, Unit>
    internal val lambda_2: Function3<MNSpaceScope, Composer, Int, Unit> =
        composableLambdaInstance(-122985029, false, FeedPromoCardLambda2)
            as Function3<MNSpaceScope, Composer, Int, Unit>
}
