package com.syrino.android.features.welcomechecklist.components

import app.norneria.WelcomeChecklistAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * The welcome checklist bar of the main screen: the member's progress, which opens the checklist,
 * and the note explaining it.
 */
class WelcomeChecklistComposite(model: WelcomeChecklistModel = WelcomeChecklistModel()) :
    BaseCompositeComponent<WelcomeChecklistComposite, WelcomeChecklistModel>(model) {

    private val progressComponent = WelcomeProgressComponent(WelcomeProgressModel().apply {
        onChecklistComplete = { model.signalOnChecklistComplete() }
        setOnClickHandler {
            if (!model.shouldBlockNavigation) FragmentNavigator.showFragment(WelcomeChecklistFragment.create())
        }
    })

    init {
        // The checklist's completion shows its dialog and hides the bar, unless the checklist screen is shown (it shows its own).
        model.onChecklistComplete = { if (!model.shouldBlockNavigation) WelcomeChecklistAction(this, 0).run() }
    }

    override fun onSetupComponents() {
        addComponent(progressComponent)
    }

    override fun onPopulateView() {
        progressComponent.model.markDirty()
    }
}
