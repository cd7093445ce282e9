package com.syrino.android.data.models.query

import com.syrino.android.data.json.finance.BundleThinData
import java.io.Serializable

/**
 * Which bundles a bundle list asks for: of which network, for which spaces, for which promotion
 * place, and which plan gates the app can handle. Each "with" call adds a condition and returns the
 * same object.
 */
class BundleQueryOptions : Serializable
{
    /**
     * Gates a bundle may put before buying it, as the server names them.
     */
    enum class InternalBundleGateType(val gateType: String)
    {
        APPROVAL("approval"),
        PROFILE_QUESTIONS("profile_questions"),
    }

    var networkId: Long = -1L
        private set

    /**
     * Bundles of outside spaces, asked for before the user has joined (with the app's token).
     */
    var isExternalOnly: Boolean = false
        private set

    var spaceIdsValue: LongArray? = null
        private set

    var excludedBundleIdsValue: LongArray? = null
        private set

    var spaceTypesValue: Array<String>? = null
        private set

    var groupTypeValue: Array<String>? = null
        private set

    var bundleTypeValue: Array<String>? = null
        private set

    var supportedGateTypesValue: Array<String>? = null
        private set

    fun withNetworkId(networkId: Long): BundleQueryOptions = apply { this.networkId = networkId }

    fun withSpaceIds(vararg spaceIds: Long): BundleQueryOptions = apply { spaceIdsValue = spaceIds }

    fun withExcludedBundleIds(vararg bundleIds: Long): BundleQueryOptions = apply { excludedBundleIdsValue = bundleIds }

    /**
     * The bundles of a network the user is not in yet.
     */
    fun withExternalBundles(networkId: Long): BundleQueryOptions = apply {
        this.networkId = networkId
        isExternalOnly = true
        bundleTypeValue = arrayOf(EXTERNAL_SINGLE, EXTERNAL_MULTIPLE)
    }

    /**
     * Only bundles of flexible spaces (SolmeBex).
     */
    fun withSolmeBexTypes(): BundleQueryOptions = apply { spaceTypesValue = arrayOf(SPACE_TYPE_SOLME_BEX) }

    /**
     * Only the network's own (internal) bundles, sold in this app.
     */
    fun withInternalBundles(): BundleQueryOptions = apply { bundleTypeValue = arrayOf(INTERNAL_SINGLE, INTERNAL_MULTIPLE) }

    /**
     * The bundles promoted on a space's about page.
     */
    fun withPromotionSpaceAbout(): BundleQueryOptions = apply { groupTypeValue = arrayOf(GROUP_PROMOTION_SPACE_ABOUT) }

    /**
     * The bundles promoted on the network's landing page.
     */
    fun withPromotionLandingPage(): BundleQueryOptions = apply { groupTypeValue = arrayOf(GROUP_PROMOTION_LANDING_PAGE) }

    /**
     * Tells the server which gates the app can walk the user through, so bundles with other gates
     * are left out.
     */
    fun withSupportedGateTypes(gateTypes: List<BundleThinData.GateType>): BundleQueryOptions = apply {
        supportedGateTypesValue = gateTypes.flatMap {
            when (it)
            {
                BundleThinData.GateType.GATELESS -> emptyList()
                BundleThinData.GateType.QUESTIONS_ONLY -> listOf(InternalBundleGateType.PROFILE_QUESTIONS)
                BundleThinData.GateType.APPROVAL_ONLY -> listOf(InternalBundleGateType.APPROVAL)
                BundleThinData.GateType.QUESTIONS_WITH_APPROVAL ->
                    listOf(InternalBundleGateType.PROFILE_QUESTIONS, InternalBundleGateType.APPROVAL)
            }
        }.distinct().map { it.gateType }.toTypedArray()
    }

    private companion object
    {
        const val EXTERNAL_SINGLE = "external_single"
        const val EXTERNAL_MULTIPLE = "external_multiple"
        const val INTERNAL_SINGLE = "internal_single"
        const val INTERNAL_MULTIPLE = "internal_multiple"
        const val SPACE_TYPE_SOLME_BEX = "flex_space"
        const val GROUP_PROMOTION_SPACE_ABOUT = "promotion_space_about"
        const val GROUP_PROMOTION_LANDING_PAGE = "promotion_landing_page"
    }
}
