package app.lambdas

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.TransformScope
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

/**
 * Frame step of [OffsetAnimateLambda]: pans by the distance moved since the last frame and keeps
 * the new offset in [offsetRef] (packed x and y) for the next frame.
 */
class OffsetUpdateLambda(
    private val offsetRef: Ref.LongRef,
    private val scope: TransformScope
) : (AnimationScope<Offset, AnimationVector2D>) -> Unit {
    override fun invoke(animation: AnimationScope<Offset, AnimationVector2D>) {
        val delta = animation.value - Offset(offsetRef.element)
        scope.transformBy(panChange = delta)
        offsetRef.element = animation.value.packedValue
    }
}
