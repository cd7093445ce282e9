package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * The end of a search bar's on-load center view fade (com.google.common.util.concurrent.f1 kind 17,
 * merged from Material's SearchBarAnimationHelper; [kind] 2 is the one use): the center [view] is
 * hidden and the [next] animator (the text and secondary action fade-in) starts.
 */
class AnimatorDispatchListener(
    private val view: View,
    private val next: Animator,
    @Suppress("unused") private val kind: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        next.start()
    }
}
