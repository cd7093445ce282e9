/*
 * Shows a space to someone outside it as a legacy promo card and joins that space on tap. The
 * promo model is created once and refilled on each populate. onInitializeLayout has to run before
 * populate or render, because both use the lateinit child.
 */
package com.syrino.android.features.feed.cards.space.nonmember

import android.view.View
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.utils.ActionUtil

class NonSpaceMemberCardComposite(model: NonSpaceMemberCardModel)
    : BaseCompositeComponent<NonSpaceMemberCardComposite, NonSpaceMemberCardModel>(model)
{
    private lateinit var promoCardComponent: LegacyPromoCardComponent
    private val promoCardModel = LegacyPromoCardModel()

    override fun onInitializeLayout(view: View) {
        // The handler looks up promoCardComponent only when tapped, which is after the assignment
        // below.
        promoCardModel.onClickHandler = { onJoinSpace(promoCardComponent) }

        promoCardComponent = LegacyPromoCardComponent(promoCardModel).apply {
            createView(view.layoutInflater)
        }
        addComponent(promoCardComponent)
    }

    override fun onSetupComponents() {}

    override fun onPopulateView() {
        // A non-flex space falls back to SolmeBex.EMPTY, so the promo card always has a space to
        // render.
        val solmeBex = model.cardModel.space as? SolmeBex ?: SolmeBex.EMPTY
        promoCardModel.solmeBex = solmeBex
        promoCardComponent.populateView()
    }

    override fun onRenderLayout() {
        promoCardComponent.renderLayout()
    }

    private fun onJoinSpace(promoCardComponent: LegacyPromoCardComponent) {
        // Reads the space back from the child's model, so the tap joins whichever SolmeBex was
        // last populated, which can be SolmeBex.EMPTY.
        val solmeBex = promoCardComponent.model.solmeBex
        ActionUtil.joinOrNavigateToSpace(id = solmeBex.id, checkForPrompt = true).invoke(this)
    }
}
