package app.lambdas

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateTo
import androidx.compose.foundation.gestures.TransformScope
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

/**
 * Transform block: animates from the offset held in [offsetRef] to [target]
 * using [spec], reporting each frame through [OffsetUpdateLambda].
 */
suspend fun TransformScope.OffsetAnimateLambda(
    offsetRef: Ref.LongRef,
    target: Long,
    spec: AnimationSpec<Offset>
): Unit {
    val animationSpec = spec
    // The animation starts from the value in offsetRef, read once here. Both Longs are treated as
    // packed Offset values holding x and y together.
    AnimationState(Offset.VectorConverter, Offset(offsetRef.element)).animateTo(
        targetValue   = Offset(target),
        animationSpec = animationSpec,
        block         = OffsetUpdateLambda(offsetRef, this)
    )
}
