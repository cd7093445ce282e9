package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/** Hosts the people explorer of the model's space as one child component. */
class PeopleExplorerComposite(model: PeopleExplorerComponentModel) :
    BaseCompositeComponent<PeopleExplorerComposite, PeopleExplorerComponentModel>(model) {

    private val explorer = PeopleExplorerComponent(model)

    override fun onSetupComponents() {
        addComponent(explorer)
    }

    override fun onPopulateView() {
        explorer.renderAndPopulate()
    }
}
