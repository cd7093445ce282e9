package com.syrino.android.features.payments.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a bundle card: header and avatars of the bundle's spaces, its title and sales pitch,
 * the price of its plan (when digital plans can be bought in the app) and the action buttons.
 */
class BundleCardModel : BaseComponentModel<BundleCardModel>() {
    var headerText: String = ""
    var leadingAvatar: String = ""
    var avatarUrls: List<String> = emptyList()
    var totalAvatarCount: Int = 0
    var title: String = ""
    var salesPitch: String = ""
    var canPurchaseDigitalPlans: Boolean = true
    var showStartingAtText: Boolean = false
    var showTokenNeededText: Boolean = false
    var priceColor: MNColor = MNColor.textPrimaryColor
    var price: String = ""
    var buttonText: String = ""
    var tokenGatedPlan: Boolean = false
    var purchased: Boolean = false
    var bundleId: Long = -1L
    var headerImage: String = ""
    private var headerVideo: Boolean = false
    var purchasedBadge: com.syrino.android.models.view.BadgeModel? = null

    val primaryButtonText: com.syrino.android.app.models.strings.MNString
        get() = com.syrino.android.app.models.strings.MNString.fromString(buttonText)

    var onHeaderClicked: (() -> Unit)? = null
    var onPitchClicked: (() -> Unit)? = null
    var onPurchaseOptionClicked: (() -> Unit)? = null
    var onPurchasedBadgeClicked: (() -> Unit)? = null
    var onMoreDetailsClicked: (() -> Unit)? = null

    fun hasHeader(): Boolean = headerText.isNotBlank()

    fun hasHeaderVideo(): Boolean = headerVideo

    fun hasSalesPitch(): Boolean = salesPitch.isNotBlank()

    fun hasButton(): Boolean = buttonText.isNotBlank()

    fun isTokenGatedPlanCard(): Boolean = tokenGatedPlan

    fun hasPurchasedBadge(): Boolean = purchased

    fun signalMoreDetailsButtonClick() {
        (onMoreDetailsClicked ?: onPurchaseOptionClicked)?.invoke()
    }

    fun signalPrimaryButtonClick() {
        onPurchaseOptionClicked?.invoke()
    }

    /** Fills the card from a loaded bundle, as DiscoveryCardAdapter.BundleViewHolder.bind does. */
    fun populateFromBundle(bundle: BundleThinData) {
        bundleId = bundle.id
        headerImage = bundle.headerImageUrl
        headerVideo = bundle.hasHeaderVideo()
        title = bundle.name
        salesPitch = bundle.pitch
        avatarUrls = bundle.avatarUrls
        totalAvatarCount = bundle.avatarUrls.size
        price = bundle.buildPriceString().get(MBApplication.context)
    }

    /** Asks the card to render again when [dirty] is true. */
    fun markDirty(dirty: Boolean): BundleCardModel = if (dirty) markDirty() else this
}
