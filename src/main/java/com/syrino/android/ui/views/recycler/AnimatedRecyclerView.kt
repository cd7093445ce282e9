package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation

/**
 * A recycler view whose items slide in from the end and fade in, one after the other, each time a
 * new adapter is set (a slider filled for the first time).
 */
open class AnimatedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MNRecyclerView(context, attrs, defStyleAttr)
{
    init
    {
        val itemAnimation = AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0f, 1f))
            addAnimation(TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f
            ))
            duration = ITEM_ANIMATION_DURATION
        }
        layoutAnimation = LayoutAnimationController(itemAnimation, ITEM_DELAY)
    }

    override fun setAdapter(adapter: Adapter<*>?)
    {
        super.setAdapter(adapter)
        scheduleLayoutAnimation()
    }

    companion object
    {
        private const val ITEM_ANIMATION_DURATION = 300L
        private const val ITEM_DELAY = 0.15f
    }
}
