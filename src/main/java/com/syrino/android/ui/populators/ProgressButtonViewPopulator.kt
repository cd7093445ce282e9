package com.syrino.android.ui.populators

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.syrino.android.R

/**
 * Fills a round "progress button" (a RelativeLayout) with an image and a spinner centered on top of
 * it. The prompt cards show the spinner while a step is being completed, then swap in the checked
 * circle, animated or not. Every setter returns the populator so calls chain.
 */
class ProgressButtonViewPopulator(private val root: RelativeLayout)
{
    private val imageView: ImageView = ImageView(root.context).also {
        root.addView(it, centered(RelativeLayout.LayoutParams.WRAP_CONTENT))
    }

    private val progressBar: ProgressBar = ProgressBar(root.context).also {
        it.isIndeterminate = true
        it.visibility = View.GONE
        root.addView(it, centered(RelativeLayout.LayoutParams.WRAP_CONTENT))
    }

    private fun centered(size: Int) = RelativeLayout.LayoutParams(size, size).apply {
        addRule(RelativeLayout.CENTER_IN_PARENT)
    }

    fun setImageSize(@DimenRes sizeRes: Int): ProgressButtonViewPopulator = apply {
        val size = root.resources.getDimensionPixelSize(sizeRes)
        imageView.layoutParams = centered(size)
    }

    fun setProgressBarSize(@DimenRes sizeRes: Int): ProgressButtonViewPopulator = apply {
        val size = root.resources.getDimensionPixelSize(sizeRes)
        progressBar.layoutParams = centered(size)
    }

    fun setProgressBarColorId(@ColorRes colorRes: Int): ProgressButtonViewPopulator = apply {
        progressBar.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(root.context, colorRes))
    }

    fun showProgressBar(show: Boolean): ProgressButtonViewPopulator = apply {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The final state: the checked circle at full size, no spinner. */
    fun setCompletedCheckedCircle(): ProgressButtonViewPopulator = apply {
        imageView.animate().cancel()
        imageView.setImageResource(R.drawable.mn_bullet_check_circle)
        imageView.scaleX = 1f
        imageView.scaleY = 1f
        imageView.alpha = 1f
        showProgressBar(false)
    }

    /** Puts the checked circle in place, shrunk to nothing, ready for [startImageAnimation]. */
    fun setCheckedCircleAnimation(): ProgressButtonViewPopulator = apply {
        showProgressBar(false)
        imageView.setImageResource(R.drawable.mn_bullet_check_circle)
        imageView.scaleX = 0f
        imageView.scaleY = 0f
        imageView.alpha = 0f
    }

    /** Grows the image to full size, then runs [onEnd]. */
    fun startImageAnimation(onEnd: () -> Unit): ProgressButtonViewPopulator = apply {
        imageView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(ANIMATION_DURATION)
            .withEndAction { onEnd() }
            .start()
    }

    companion object
    {
        private const val ANIMATION_DURATION = 400L

        @JvmStatic
        fun with(root: RelativeLayout): ProgressButtonViewPopulator = ProgressButtonViewPopulator(root)
    }
}
