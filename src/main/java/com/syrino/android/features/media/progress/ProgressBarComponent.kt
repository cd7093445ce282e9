/*
 * Drives a progress bar view from a ProgressBarModel. Rendering applies the tint colors, and both
 * populating the view and a "current_progress" change copy the model's progress into the bar. A
 * repeating handler built from the model's tickHandler pair exists only while the view is
 * attached: attaching starts it, detaching stops it and drops it, and a "tick_handler" change
 * replaces it.
 */
package com.syrino.android.features.media.progress

import android.content.res.ColorStateList
import android.os.Handler
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.ComponentProgressBarBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ProgressBarComponent(model: ProgressBarModel) : BaseComponent<ProgressBarComponent, ProgressBarModel>(model) {
  private var repeatingHandler: Handler? = null

  private val binding by AutoComponentViewBinding(this) { ComponentProgressBarBinding.bind(it) }

  // region Lifecycle

  override fun onComponentViewAttached() {
    super.onComponentViewAttached()

    restartTickHandler()
  }

  override fun onComponentViewDetached() {
    // Pending ticks are cleared before the reference is dropped, so the old handler stops posting
    // work after the view is gone.
    repeatingHandler?.removeCallbacksAndMessages(null)
    repeatingHandler = null

    super.onComponentViewDetached()
  }

  // endregion

  // region View Pipeline

  override fun onInitializeLayout(view: View) {
    // no-op
  }

  override fun onRenderLayout() {
    binding.progressBar.apply {
      // With a model background color, only the background tint changes; otherwise the whole
      // progress drawable is swapped for the bundled one, and the progress tint is applied on top
      // in both cases.
      if (model.hasBackgroundColor) {
        progressBackgroundTintList = ColorStateList.valueOf(model.backgroundColor.get(this))
      } else {
        progressDrawable = resolveDrawable(R.drawable.progress_bar)
      }

      progressTintList = ColorStateList.valueOf(model.progressColor.get(this))
    }
  }

  override fun onPopulateView() {
    if (!hasRootView()) return

    binding.progressBar.progress = model.currentProgress
  }

  override fun getLayoutResource(): Int {
    return R.layout.component_progress_bar
  }

  // endregion

  // region Update Pipeline

  override fun onPropertyChanged(property: String) {
    when (property) {
      "tick_handler" -> restartTickHandler()
      "current_progress" -> {
        // Property changes can arrive while no view exists, so the binding is touched only when a
        // root view is present.
        if (!hasRootView()) return

        binding.progressBar.progress = model.currentProgress
      }
      else -> super.onPropertyChanged(property)
    }
  }

  private fun restartTickHandler() {
    if (!hasRootView()) return

    // The new handler is created first, then the previous one is stopped before being replaced
    repeatingHandler = model.tickHandler
      ?.let { AppUtil.getRepeatingHandler(it.first, it.second) }.also {
        repeatingHandler?.removeCallbacksAndMessages(null)
      }
  }

  // endregion
}
