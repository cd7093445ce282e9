/*
 * Shows the member's welcome checklist progress as a bar and a "completed/total" label. The counts
 * come from WelcomeProgressModel, which reads the current network's checklist on every access. A
 * property-change callback is added to that checklist when the view attaches and removed when it
 * detaches, so checklist changes are only handled while the view is attached. Taps on the row are
 * forwarded to the model's signalClick.
 */
package com.syrino.android.features.welcomechecklist.components

import android.view.View
import androidx.databinding.Observable
import app.welcome.actions.ChecklistUpdateCallback
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The member's progress through the welcome checklist: a bar and "done of total".
 */
class WelcomeProgressComponent(model: WelcomeProgressModel) : BaseComponent<WelcomeProgressComponent, WelcomeProgressModel>(model) {
    private val binding: ComponentWelcomeProgressBinding by AutoComponentViewBinding(this) { ComponentWelcomeProgressBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_welcome_progress

    override fun onInitializeLayout(view: View) {
        binding.root.setOnClickListener { model.signalClick() }
    }

    /** While the bar is shown, each change of the checklist runs the bar's update (flag 5) with the property that changed. */
    private val checklistObserver = object : Observable.OnPropertyChangedCallback() {
        // The update is posted with AppUtil.runOnUiThread, so it runs on the UI thread whichever
        // thread reported the change.
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) =
            AppUtil.runOnUiThread { ChecklistUpdateCallback(propertyId, model, 5).invoke() }
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        Network.current().welcomeChecklist.addOnPropertyChangedCallback(checklistObserver)
    }

    override fun onComponentViewDetached() {
        Network.current().welcomeChecklist.removeOnPropertyChangedCallback(checklistObserver)
        // Removal comes before the superclass's detach, the reverse of attach, where registration
        // follows super.
        super.onComponentViewDetached()
    }

    override fun onPopulateView() {
        binding.progressBar.progress = model.progress
        // For example, 3 of 10 done gives a progress of 30 (3 * 100 / 10, integer division) and
        // the label "3/10". A total of 0 gives a progress of 0.
        binding.progressText.text = "${model.completedCount}/${model.totalCount}"
    }
}
