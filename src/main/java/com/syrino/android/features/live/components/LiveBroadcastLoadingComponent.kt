/*
 * Shows a spinner with a message and counts down from the model's countDownSeconds before running
 * the model's finish callback. onPopulateView applies the style for the current loading mode and
 * starts the countdown coroutine at most once. setLoadingMode stores a new mode and schedules a
 * repopulate on the main thread. Detaching cancels the countdown and clears the callback, so
 * nothing is run after the view is gone.
 */
package com.syrino.android.features.live.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This component displays a loading spinner and a message text whose appearance depends on the
 * model's loading mode. When loading stops, the model's finish callback is run.
 *
 * @param model The LiveBroadcastLoadingModel that provides the data for the component.
 *
 */
class LiveBroadcastLoadingComponent(model: LiveBroadcastLoadingModel)
    : BaseComponent<LiveBroadcastLoadingComponent, LiveBroadcastLoadingModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentLiveBroadcastLoadingBinding.bind(rootView) }
    override fun getLayoutResource(): Int =
        R.layout.component_live_broadcast_loading

    private var loadingMode: Int = 0
    private var progressVisible: Boolean = false
    /**
     * This value is copied from the model at construction, so later changes to
     * model.countDownSeconds do not affect a running countdown.
     */
    private var countDownSeconds = model.countDownSeconds
    private var messageText: String = String.empty()
    private var messageJob: Job? = null
    private var isProgressShown: Boolean = false

    private fun showMessageJob(message: String, delayMillis: Long): Job =
        GlobalScope.launch(Dispatchers.Main) {
            delay(delayMillis)
            messageText = message
            binding.messageText.text = message
        }

    private fun stopLoadingAndFinish() {
        messageJob?.cancel()
        // This is reached on the main thread through withContext in the countdown. The cancel here
        // targets that same job, which afterwards reports isCancelled.
        model.onLoadingFinishes?.run()
    }

    override fun onComponentViewDetached() {
        messageJob?.cancel()
        // Clearing the callback means that even if the countdown reaches stopLoadingAndFinish
        // after detach, nothing is run.
        model.onLoadingFinishes = null
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        when (model.loadingMode) {
            // Mode 0 shows the spinner with the heading style and records isProgressShown, so a
            // later mode 1 knows to swap the spinner out.
            0 -> {
                progressVisible = false
                binding.progressCircle.visible()
                isProgressShown = true
                binding.messageText.apply {
                    setTextAppearance(R.style.h3_style)
                    setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                }
            }

            1 -> {
                progressVisible = true
                // Mode 1 hides the spinner and switches to body text only if mode 0 ran before.
                // Any other mode value changes neither.
                if (isProgressShown) {
                    binding.progressCircle.gone()
                    binding.messageText.apply {
                        setTextAppearance(R.style.body_style)
                        setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                    }
                }
            }
        }

        // messageText starts empty and is only set by showMessageJob, so this line re-applies the
        // last shown message on each repopulate.
        binding.messageText.text = messageText

        // A null job passes, because both comparisons see null. An active job is left running, and
        // a cancelled one blocks a restart. Since stopLoadingAndFinish cancels the countdown job
        // itself, a finished countdown is not started again.
        if (messageJob?.isActive != true && messageJob?.isCancelled != true) {
            messageJob = GlobalScope.launch {
                // The countdown ticks once per second off the main thread. With countDownSeconds
                // of 3, the callback runs about 3 s after the first populate; with 0 or less, it
                // runs at once.
                while (countDownSeconds > 0) {
                    delay(1000)
                    countDownSeconds--
                }
                withContext(Dispatchers.Main) { stopLoadingAndFinish() }
            }
        }
    }

    fun setLoadingMode(mode: Int) {
        model.loadingMode = mode
        // The refresh is posted to the main thread, so callers on any thread can change the mode.
        // It happens later, not before this returns.
        GlobalScope.launch(Dispatchers.Main) { refreshComponent() }
    }

    override fun onRenderLayout() = Unit
}
