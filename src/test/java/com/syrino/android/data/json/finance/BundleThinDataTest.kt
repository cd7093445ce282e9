/*
 * Checks how a bundle's gate type follows from its questions and approval flags together with the
 * current network, and how getOppositePlan pairs plans. The two tests that check gate types set
 * AppSession.currentNetwork before reading gateType, and the same bundle flags give different
 * answers on different networks. On a paid network the two flags map to four gate types. A public
 * network gives GATELESS whatever the flags are. So does a paid network with
 * privacy_breakdown:general on and no bundle count. With that feature and a bundleCount of 1, the
 * flags decide again.
 */
package com.syrino.android.data.json.finance

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.finance.BundleThinData.GateType
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.JsonConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BundleThinDataTest {
    /** A bundle as the server sends it: a monthly and a yearly USD plan, and a monthly EUR one. */
    private fun bundle(questions: Boolean = false, approval: Boolean = false) = JsonConverter.deserializeInto("""{
        "id":5,"approval_enabled":$approval,"profile_questions_enabled":$questions,
        "plans":{"items":[{"id":1,"interval":"monthly","currency":"usd"},{"id":2,"interval":"yearly","currency":"usd"},
                          {"id":3,"interval":"monthly","currency":"eur"}]}}""", BundleThinData::class.java)!!

    private fun onNetwork(setup: NetworkData.() -> Unit) {
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = 5L; networkId = 5L }.apply(setup))
    }

    @Test
    fun aPaidCommunitysBundleAsksForWhatItsGatesRequire() {
        onNetwork { privacy = SpacePrivacy.PAID }
        // Both flags on gives QUESTIONS_WITH_APPROVAL, either one alone gives its own gate, and
        // neither gives GATELESS.
        assertEquals(GateType.QUESTIONS_WITH_APPROVAL, bundle(questions = true, approval = true).gateType)
        assertEquals(GateType.QUESTIONS_ONLY, bundle(questions = true).gateType)
        assertEquals(GateType.APPROVAL_ONLY, bundle(approval = true).gateType)
        assertEquals(GateType.GATELESS, bundle().gateType)
    }

    @Test
    fun anUngatedCommunityIsGatelessAndPrivacyBreakdownGatesOnBundles() {
        onNetwork { privacy = SpacePrivacy.PUBLIC }
        assertEquals(GateType.GATELESS, bundle(questions = true, approval = true).gateType)
        onNetwork { privacy = SpacePrivacy.PAID; enabledFeatures["privacy_breakdown:general"] = true }
        assertEquals(GateType.GATELESS, bundle(questions = true).gateType)
        // No privacy is set on this network; with the breakdown feature on and one bundle, the
        // bundle's questions flag is honoured and gives QUESTIONS_ONLY.
        onNetwork { enabledFeatures["privacy_breakdown:general"] = true; bundleCount = 1 }
        assertEquals(GateType.QUESTIONS_ONLY, bundle(questions = true).gateType)
    }

    @Test
    fun theIntervalSwitchOffersThePlanOfTheSameCurrencyWithTheOtherInterval() {
        val bundle = bundle()
        // Plan 1 (monthly USD) pairs with plan 2 (yearly USD) and back again. The switch keeps the
        // currency and flips the interval.
        assertEquals(2L, bundle.getOppositePlan(bundle.plans[0])!!.id)
        assertEquals(1L, bundle.getOppositePlan(bundle.plans[1])!!.id)
        // Plan 3 is monthly EUR and there is no yearly EUR plan, so there is nothing to switch to.
        assertNull(bundle.getOppositePlan(bundle.plans[2]))
        // A USD plan with no interval, which is not one of the bundle's plans, also gets null.
        assertNull(bundle.getOppositePlan(PlanData().apply { id = 9L; currency = "usd" }))
    }
}
