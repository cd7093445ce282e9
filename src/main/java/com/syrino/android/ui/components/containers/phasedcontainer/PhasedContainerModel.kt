package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The phases of a PhasedContainerComponent (one component each) and which one is shown. While
 * busy, keepInBackgroundIfBusy keeps the current phase shown under the spinner.
 */
class PhasedContainerModel : BaseComponentModel<PhasedContainerModel>()
{
    var phases: List<PhasedComponentBinder<*>> = emptyList()
        private set
    var currentPhase: Int = 0
        private set
    var keepInBackgroundIfBusy: Boolean = false
        private set
    var onErrorHandler: MNConsumer<Throwable>? = null
        private set

    fun setPhases(phases: List<PhasedComponentBinder<*>>): PhasedContainerModel = apply { this.phases = phases }

    fun setKeepInBackgroundIfBusy(keep: Boolean): PhasedContainerModel = apply { keepInBackgroundIfBusy = keep }

    fun setOnErrorHandler(handler: MNConsumer<Throwable>?): PhasedContainerModel = apply { onErrorHandler = handler }

    fun switchToPhase(phase: Int): PhasedContainerModel = apply {
        if (phase in phases.indices && phase != currentPhase)
        {
            currentPhase = phase
            markDirty()
        }
    }
}
