/*
 * Attaches optional start and end callbacks to an animated drawable as one animation callback;
 * nothing is attached until register is called.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.imagedecode

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import coil.util.animatable2CallbackOf

internal class AnimationCallbackRegistrar(
    private val drawable: Drawable,
    private val onStart: (() -> Unit)?,
    private val onEnd: (() -> Unit)?
) {
    /**
     * The cast throws ClassCastException if the drawable is not an AnimatedImageDrawable.
     */
    fun register() {
        (drawable as AnimatedImageDrawable).registerAnimationCallback(
            animatable2CallbackOf(onStart, onEnd)
        )
    }
}
