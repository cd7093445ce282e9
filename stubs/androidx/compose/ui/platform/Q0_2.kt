// Stand-in for a class that the original build's shrinker made from compose-ui's internals and that no
// real library holds: the scale applied to animation durations (1 = normal speed), held in a state so
// that a change reaches running animations.
package androidx.compose.ui.platform

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.MotionDurationScale

class Q0_2 : MotionDurationScale {
    @JvmField
    val a: MutableFloatState = mutableFloatStateOf(1f)

    override val scaleFactor: Float
        get() = a.floatValue
}
