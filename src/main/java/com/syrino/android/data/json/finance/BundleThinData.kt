/*
 * Holds a bundle record read from JSON by Gson, with its pricing, gating switches, plans,
 * products, header media and profile questions. Most derived values read the plan and product
 * lists, so the plan picked by `firstPlan`, `defaultPlan`, `suggestedPlan` and `getOppositePlan`
 * depends on the order in which plans arrive. Several checks come as a function plus a property
 * that calls it, and each such property renames its JVM getter. `gateType` and `associatedSpace`
 * also read `Network.intermediate(true)` when called, so their results can change with that
 * network's state and not only with this record's fields.
 */
package com.syrino.android.data.json.finance

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.PricingType
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.secondOrElse
import kotlin.jvm.JvmStatic

@SuppressLint("WrongConstant")
open class BundleThinData : BundleTinyData()
{
    /**
     * The kind of gate a visitor meets, picked by `gateType` from the two switches below and the
     * network's gating state.
     */
    enum class GateType
    {
        GATELESS,
        QUESTIONS_ONLY,
        APPROVAL_ONLY,
        QUESTIONS_WITH_APPROVAL
    }

    @Deprecated(
        "TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] " +
            "enumeration to determine the set of bundles that should be shown in the UI.")
    @SerializedName("bundle_type") var bundleType: BundleType? = null
    @SerializedName("pricing_type") private var pricingType: PricingType? = null
    @SerializedName("approval_enabled") var approvalEnabled: Boolean = false
    @SerializedName("profile_questions_enabled") var profileQuestionsEnabled: Boolean = false
    @SerializedName("pitch") var pitch = ""
    /**
     * When no plan's id equals this value, `suggestedPlan` falls back to `defaultPlan`.
     */
    @SerializedName("suggested_plan_id") var suggestedPlanId: Long = -1L
    /**
     * Zero or any negative value means no discount to `hasAnnualDiscount`.
     */
    @SerializedName("annual_discount_percent") var annualDiscountPercent: Int = -1

    @SerializedName("products") private var productsListData = ListData<SearchResultData>()
    @SerializedName("plans") private var plansListData = ListData<PlanData>()

    @SerializedName("header_image_url") var headerImageUrl: String = ""
    @SerializedName("header_video") var headerVideo: HeaderVideoData = HeaderVideoData()

    @SerializedName("profile_questions")
    val profileQuestions: ArrayList<RequestAccessQuestionData> = ArrayList()

    @SerializedName("archived_at") var archivedAt: String = ""
    @SerializedName("landing_space_id") var customLandingSpaceId: Long = -1L

    /**
     * Only the first plan's price is shown, even for dual-plan bundles; with no plans this is the
     * text of a blank `PlanData`.
     */
    fun buildPriceString(): MNString =
        if (isNonpaid()) { MNString.EMPTY }
        else { firstPlan.buildPriceAmountWithIntervalText() }

    fun hasAnnualDiscount(): Boolean = annualDiscountPercent > 0

    fun hasHeaderVideo(): Boolean = !headerVideo.isEmpty()

    /**
     * True only when exactly one plan has this id, so a duplicated id gives false.
     */
    fun hasPlan(plan: PlanData): Boolean
    {
        return plans.filter {
            (it as PlanData).id == plan.id
        }.size == 1
    }

    fun hasPlans() = plans.isNotEmpty()

    fun isDualPlan() = planCount == 2

    /**
     * The renamed getter keeps this property's JVM getter from clashing with the `isNonpaid()`
     * function of the same signature; the other renamed getters do the same.
     */
    @get:JvmName("getIsNonpaid")
    val isNonpaid: Boolean get() = isNonpaid()
    fun isNonpaid() = pricingType == PricingType.NONPAID

    /**
     * A bundle with no plans counts as empty even when the base record holds data.
     */
    override fun isEmpty(): Boolean =
        plans.isEmpty() || super.isEmpty()

    @get:JvmName("allQuestionsOptionalProperty")
    val allQuestionsOptional: Boolean
        get() = getAllQuestionsOptional()

    /**
     * With no questions this returns true, as does `getAllQuestionsRequired`, so both can be true
     * at once.
     */
    fun getAllQuestionsOptional(): Boolean
    {
        if (profileQuestions.isNotEmpty())
        {
            for (question in profileQuestions)
                if (question.isRequired) return false
        }

        return true
    }

    @get:JvmName("allQuestionsRequiredProperty")
    val allQuestionsRequired: Boolean
        get() = getAllQuestionsRequired()

    fun getAllQuestionsRequired(): Boolean
    {
        if (profileQuestions.isNotEmpty())
        {
            for (question in profileQuestions)
                if (!question.isRequired) return false
        }

        return true
    }

    @get:JvmName("getIsExternalBundle")
    val isExternalBundle: Boolean get() = isExternalBundle()
    @Deprecated(
        "TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] " +
            "enumeration to determine the set of bundles that should be shown in the UI.")
    fun isExternalBundle(): Boolean =
        bundleType == BundleType.EXTERNAL_SINGLE || bundleType == BundleType.EXTERNAL_MULTIPLE

    @get:JvmName("getIsInternalBundle")
    val isInternalBundle: Boolean get() = isInternalBundle()
    @Deprecated(
        "TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] " +
            "enumeration to determine the set of bundles that should be shown in the UI.")
    fun isInternalBundle(): Boolean =
        bundleType == BundleType.INTERNAL_SINGLE || bundleType == BundleType.INTERNAL_MULTIPLE

    @get:JvmName("getIsMultiProductBundle")
    val isMultiProductBundle: Boolean get() = isMultiProductBundle()
    @Deprecated(
        "TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] " +
            "enumeration to determine the set of bundles that should be shown in the UI.")
    fun isMultiProductBundle(): Boolean =
        bundleType == BundleType.EXTERNAL_MULTIPLE || bundleType == BundleType.INTERNAL_MULTIPLE

    @get:JvmName("getIsFree")
    val isFree: Boolean get() = isFree()
    /**
     * Only the first plan is checked; with no plans the bundle is not free.
     */
    open fun isFree(): Boolean = !plans.isEmpty() && plans.first().isFree

    fun isNotFreeOrNonpaid(): Boolean = !isNonpaid() && !isFree()

    fun isSinglePlan() = planCount == 1

    @get:JvmName("getIsSingleProductBundle")
    val isSingleProductBundle: Boolean get() = isSingleProductBundle()
    @Deprecated(
        "TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] " +
            "enumeration to determine the set of bundles that should be shown in the UI.")
    fun isSingleProductBundle(): Boolean =
        bundleType == BundleType.EXTERNAL_SINGLE || bundleType == BundleType.INTERNAL_SINGLE

    /**
     * External or multi-product bundles stand for the current network; any other uses its first
     * product, which may be `OwnableSpace.EMPTY`.
     */
    val associatedSpace: OwnableSpace get() =
        if (isExternalBundle() || isMultiProductBundle()) Network.intermediate(true)
        else firstProduct

    /**
     * With exactly two plans the second is the default; with one, or three or more, the first is.
     */
    val defaultPlan: PlanData get() =
        if (isDualPlan()) secondPlan
        else firstPlan

    val firstPlan: PlanData get() = plans.firstOrElse(PlanData())

    /**
     * Call form of [gateType].
     */
    fun getGateType(): GateType = gateType


    /**
     * Only the first item is tried, so an invalid first product gives `OwnableSpace.EMPTY` even if
     * later ones are valid.
     */
    val firstProduct: OwnableSpace get()
    {
        // Only a valid ownable space counts; anything else falls back to the empty space
        return (productsListData.items.firstOrNull()?.toSpace() as? OwnableSpace)
            ?.takeIf { it.isValid }
            ?: OwnableSpace.EMPTY
    }

    /**
     * Example: on a gated network with approval on and questions off this is APPROVAL_ONLY; on an
     * ungated network it is GATELESS whatever the switches say.
     */
    @get:JvmName("gateTypeProperty")
    val gateType: GateType get()
    {
        // Communities with the privacy breakdown flag gate on access, the rest on being paid
        val isGated = if (Network.intermediate(true).isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
            Network.intermediate(true).isAccessGated
        else Network.intermediate(true).isPaid

        return if(isGated)
        {
            when
            {
                approvalEnabled && profileQuestionsEnabled -> GateType.QUESTIONS_WITH_APPROVAL
                profileQuestionsEnabled -> GateType.QUESTIONS_ONLY
                approvalEnabled -> GateType.APPROVAL_ONLY
                else -> GateType.GATELESS
            }
        }
        else GateType.GATELESS
    }

    /**
     * Finds the plan with the same currency but a different interval, e.g. given a USD monthly
     * plan among USD monthly and USD yearly, it returns the yearly one. It gives null with fewer
     * than two plans, when the given plan's id is not present exactly once, or when nothing
     * matches.
     */
    fun getOppositePlan(plan: PlanData): PlanData?
    {
        val nopeReturnNull: PlanData? = null

        return if (planCount > 1 && hasPlan(plan))
        {
            plans.firstOrNull {
                (it as PlanData).currency == plan.currency && it.interval != plan.interval
            } as? PlanData
        }
        else nopeReturnNull
    }

    val planCount: Int get() = plans.size

    val plans: List<PlanData> get() = plansListData.items

    val productCount: Int get() = productsListData.items.size

    val secondPlan: PlanData get() = plans.secondOrElse(PlanData())

    /**
     * Items whose space is not an `OwnableSpace` are dropped, so this can be shorter than
     * `productCount`; unlike `firstProduct`, validity is not checked.
     */
    val products: List<OwnableSpace> get() =
        productsListData.items
            .map {
                it.toSpace()
            }
            .mapNotNull {
                it as? OwnableSpace
            }

    /**
     * The list wrapper's total count, which can differ from the number of items loaded, which is
     * what `productCount` gives.
     */
    val totalProductCount: Int get() = productsListData.totalCount

    /**
     * Returns the first plan whose id equals `suggestedPlanId`, else `defaultPlan`; with no plans,
     * a new blank `PlanData`.
     */
    val suggestedPlan: PlanData get()
    {
        val returnNewItem = PlanData()

        return when
        {
            plans.isEmpty() -> returnNewItem

            else ->
            {
                var suggested = defaultPlan
                for (plan in plans)
                {
                    if (plan.id == suggestedPlanId)
                    {
                        suggested = plan
                        break
                    }
                }
                suggested
            }
        }
    }

    companion object
    {
        // Wraps each bundle, in order, in a search result carrying the bundle and its id as a
        // string.
        @JvmStatic fun toHackSearchResult(list: List<BundleThinData>): ArrayList<SearchResultData>
        {
            val results: ArrayList<SearchResultData> = list.mapTo(ArrayList(list.size)) {
                SearchResultData().apply {
                    id = it.id.toString()
                    bundle = it
                }
            }

            return results
        }
    }
}
