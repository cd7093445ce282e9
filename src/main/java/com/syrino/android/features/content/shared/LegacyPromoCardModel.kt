package com.syrino.android.features.content.shared

import com.syrino.android.TechDebt
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * Model of [LegacyPromoCardComponent]: a card promoting [solmeBex] to a non-member, with its
 * avatar, name, price and up to two buttons.
 */
class LegacyPromoCardModel : BaseComponentModel<LegacyPromoCardModel>() {
    enum class Style {
        /** Buttons in the network's colours. */
        COLOR_NETWORK,
        /** Buttons in the space's own colours. */
        COLOR_SPACE,
    }

    /** A button: its label and what a tap does. */
    class ButtonAction(
        var title: MNString = MNString.EMPTY,
        var action: () -> Unit = {},
    ) : Serializable

    var solmeBex: SolmeBex = SolmeBex.EMPTY
    var style: Style = Style.COLOR_NETWORK

    val leftAction: ButtonAction = ButtonAction()
    val rightAction: ButtonAction = ButtonAction()

    /** False while a tap on the right button would do nothing, e.g. a join request is pending. */
    var isRightButtonClickable: Boolean = true

    val title: MNString
        get() = MNString.fromString(solmeBex.name)

    val subTitle: MNString
        get() = MNString.fromString(solmeBex.subtitle)

    val leftButtonText: MNString
        get() = leftAction.title

    val rightButtonText: MNString
        get() = rightAction.title

    fun hasTitle(): Boolean = solmeBex.name.isNotBlank()

    fun hasSubTitle(): Boolean = solmeBex.subtitle.isNotBlank()

    fun hasAvatar(): Boolean = solmeBex.lightAvatarUrl.isNotBlank()

    /** A paid space shows its price to those not yet in it. */
    fun hasPrice(): Boolean = solmeBex.isPaid && !solmeBex.isMember

    fun hasLeftButton(): Boolean = leftAction.title.isNotBlank

    fun hasRightButton(): Boolean = rightAction.title.isNotBlank

    /** Only one of the two buttons has a label. */
    val isSingleButton: Boolean
        get() = !hasLeftButton() || !hasRightButton()
}

/** The text, resolved in the app's context (the card's title and subtitle). */
internal fun MNString.resolveString(): String = get(TechDebt.getContext())
