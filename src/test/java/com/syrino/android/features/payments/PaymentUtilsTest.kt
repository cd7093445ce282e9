/*
 * Tests the button texts and the purchase check of PaymentUtils against the app's real string
 * resources, building the plan for each case. signIn replaces the current user with user 1 plus
 * optional lists of pending, previously bought or subscribed bundle ids, and each test signs out
 * afterwards. subscribe_buy is a format string that takes an action word, and buyText composes the
 * expected text from the same resources.
 */
package com.syrino.android.features.payments

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.flexspaces.data.SolmeBexData
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Bundle 5 matches the plans' bundleId and the ids placed in the user's bundle lists.
     */
    private val bundle = BundleThinData().apply { id = 5L }

    /**
     * The defaults describe a paid monthly plan of 1000 on bundle 5. The tests vary the amount,
     * interval, platform, trial or installments.
     */
    private fun plan(amount: Int = 1000, interval: PlanInterval? = PlanInterval.MONTHLY, platform: PaymentPlatform? = null) =
        PlanData().apply { id = 1L; bundleId = 5L; this.amount = amount; this.interval = interval; paymentPlatform = platform }

    /**
     * The changes are applied after the id is set, so a test only adds its bundle lists.
     */
    private fun signIn(data: UserData.() -> Unit = {}) { AppSession.currentUser = User(UserData().apply { id = 1L }.apply(data)) }
    private fun MNString.text() = get(context)
    private fun buyText(kind: Int) = context.getString(R.string.subscribe_buy, context.getString(kind))

    @After
    fun signOut() { AppSession.currentUser = User.empty() }

    @Test
    fun theBuyButtonOffersASubscriptionForARecurringPaidPlan() {
        signIn()
        // A recurring paid plan offers a subscription.
        assertEquals(buyText(R.string.subscribe), PaymentUtils.getBuyButtonText(bundle, plan()).text())
    }

    @Test
    fun theBuyButtonSaysPendingBeforeJoinAndBuyForOtherPlans() {
        signIn { pendingBundleIds = mutableListOf(5L) }
        // A pending bundle shows "pending" even when its plan is free.
        assertEquals(context.getString(R.string.pending), PaymentUtils.getBuyButtonText(bundle, plan(amount = 0)).text())
        signIn()
        // Free plans offer "join", including a WEB3 platform plan.
        assertEquals(context.getString(R.string.join), PaymentUtils.getBuyButtonText(bundle, plan(amount = 0)).text())
        assertEquals(context.getString(R.string.join),
            PaymentUtils.getBuyButtonText(bundle, plan(amount = 0, platform = PaymentPlatform.WEB3)).text())
        assertEquals(buyText(R.string.buy), PaymentUtils.getBuyButtonText(bundle, plan(interval = PlanInterval.ONE_TIME)).text())
        // Even though the plan's interval is monthly, 6 installments switch the wording to buy.
        assertEquals(buyText(R.string.buy),
            PaymentUtils.getBuyButtonText(bundle, plan().apply { installmentCount = 6 }).text())
    }

    @Test
    fun aFreeTrialIsOfferedOnlyToUsersWhoNeverHeldTheBundle() {
        // A 7-day trial offers try_plan to a user who never held bundle 5. Once bundle 5 is in
        // previouslyBoughtBundleIds, the wording falls back to subscribe.
        val trial = plan().apply { trialPeriodDays = 7 }
        signIn()
        assertEquals(context.getString(R.string.try_plan), PaymentUtils.getBuyButtonShortDefinitive(trial).text())
        signIn { previouslyBoughtBundleIds = mutableListOf(5L) }
        assertEquals(context.getString(R.string.subscribe), PaymentUtils.getBuyButtonShortDefinitive(trial).text())
    }

    @Test
    fun aSubscriptionEndingAtPeriodEndWithoutAReplacementPlanIsNotPurchased() {
        // Builds bundle 5 with a subscription set to cancel at the period end, plus the given
        // pending plan.
        fun held(pendingPlan: PlanData) = PurchasedBundleData().apply {
            id = 5L
            subscription = SubscriptionData().apply { id = 9L; plan = plan(); cancelAtPeriodEnd = true; this.pendingPlan = pendingPlan }
        }
        // Before any sign-in in this test, a cancelling subscription with an empty pending plan is
        // not counted as purchased.
        assertFalse(PaymentUtils.hasPurchasedBundle(held(PlanData())))
        signIn { subscribedBundleIds = mutableListOf(5L) }
        // Even with bundle 5 subscribed, an empty pending plan still means not purchased. A
        // pending plan with id 2 makes it count.
        assertFalse(PaymentUtils.hasPurchasedBundle(held(PlanData())))
        assertTrue(PaymentUtils.hasPurchasedBundle(held(plan().apply { id = 2L })))
    }

    @Test
    fun aSpacesCallToActionFollowsItsPrivacyAndSuggestedPlan() {
        signIn()
        // Network 5 matches the networkId of the spaces built below.
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = 5L; networkId = 5L })
        fun space(privacy: SpacePrivacy, plan: PlanData = PlanData(), invited: Boolean = false) = SolmeBexImpl(SolmeBexData().apply {
            id = 7L; networkId = 5L; this.privacy = privacy; suggestedPlan = plan; hasPendingInvite = invited }, false)
        // A paid space with a free suggested plan offers join, and one with a paid plan offers
        // subscribe. One with an empty PlanData shows no text.
        assertEquals(context.getString(R.string.join), PaymentUtils.getSpaceCallToActionText(space(SpacePrivacy.PAID, plan(amount = 0))).text())
        assertEquals(buyText(R.string.subscribe), PaymentUtils.getSpaceCallToActionText(space(SpacePrivacy.PAID, plan())).text())
        assertEquals("", PaymentUtils.getSpaceCallToActionText(space(SpacePrivacy.PAID)).text())
        // Public and private spaces show their privacy messages, and a pending invite overrides
        // the private one. A secret space shows nothing.
        assertEquals(context.getString(R.string.public_message), PaymentUtils.getSpaceCallToActionText(space(SpacePrivacy.PUBLIC)).text())
        assertEquals(context.getString(R.string.invite_pending),
            PaymentUtils.getSpaceCallToActionText(space(SpacePrivacy.PRIVATE, invited = true)).text())
        assertEquals(context.getString(R.string.private_message), PaymentUtils.getSpaceCallToActionText(space(SpacePrivacy.PRIVATE)).text())
        assertEquals("", PaymentUtils.getSpaceCallToActionText(space(SpacePrivacy.SECRET)).text())
    }
}
