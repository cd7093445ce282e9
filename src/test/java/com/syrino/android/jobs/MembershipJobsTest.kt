package com.syrino.android.jobs

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.contexts.AppDriver
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** The jobs of the part account's membership and plans (shared/jobs.md 5 to 7), each from the app's start with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MembershipJobsTest {
    /** A device's new process starts without the session an earlier test of this JVM left in the app's static state. */
    @Before
    fun startSignedOut() {
        AppSession.storeUserToken(7, "")
        AppSession.currentUser = User.empty()
    }

    private fun AppDriver.settle(times: Int = 60): AppDriver = apply { repeat(times) { idle(); Thread.sleep(20) } }

    /** Riverside Makers asks a plan of its members (its privacy is "paid"). */
    private fun paidNetwork(server: StandInServer) = server.store.find("networks", 7)!!.addProperty("privacy", "paid")

    /** Types the email and password on the sign-in screen and presses the keyboard's Done. */
    private fun AppDriver.signIn(email: String, password: String): AppDriver {
        val (emailField, passwordField) = shownViews().filterIsInstance<EditText>()
        emailField.setText(email)
        passwordField.apply { setText(password); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        return settle()
    }

    @Test
    fun job5And6APaidNetworkKeepsItsGateClosedUntilTheTestGivesThePlan() {
        AppDriver.start(beforeStart = ::paidNetwork).use { app ->
            app.click("Riverside Makers").waitFor("Forgot pin")
            app.signIn("grace@example.org", "compiler-1953").waitFor("The email or password you entered is incorrect")
            app.click("Okay").settle()
            // Signed in without a plan: the membership status names the network's plan, which is not sold in the app.
            app.signIn("grace@example.org", "compiler-1952").waitFor("Your membership status")
                .waitFor("Onboarding membership status description plan not available on android Riverside Makers Access")
            // Continue leads to the plan selection; the network's plan's Join opens its payment with its price.
            app.click("Onboarding continue").waitFor("External onboarding strategy plan selection subtitle")
            app.waitUntil("the plan's card") { "Join" in app.screen() }.click("Join").waitFor("External onboarding strategy payment intro").waitFor("\$15.00")
            // The plan's name and its price share one row: the label first, the price to its right, each with a size.
            val (label, price) = app.boundsOf("Riverside Makers") to app.boundsOf("\$15.00")
            assertTrue("$label $price", label.width() > 0 && price.width() > 0 && label.right <= price.left && label.top == price.top)
            // The amount due today reads as amount and currency, beside its label, which stays readable (not a 0 px column)
            val dueLabel = app.boundsOf(app.activity.getString(com.syrino.android.R.string.form_bundle_due_today))
            val due = app.boundsOf("\$15.00 USD")
            assertTrue("$dueLabel $due", dueLabel.width() > 0 && dueLabel.height() < 3 * due.height() && dueLabel.right <= due.left)
            assertEquals(303L, ExternalOnboarding.userCredentials.bundle.id)
            // Paying reaches the stand-in, which sells nothing: its refusal shows in the app's error dialog, the gate stays closed.
            app.clickLast("You ve successfully subscribed to this plan").waitFor("Payment required: Riverside Makers Access is not paid for")
            assertTrue(app.server.requests.any { it.method == "POST" && it.path == "networks/7/payments/bundles/303/buy" })
            assertTrue(App.currentState != AppState.NORMAL)
            // Okay leaves no loading window over the payment; Pay again reaches the stand-in and is refused again, and Okay leaves none
            app.click("Okay").waitUntil("no loading window") { !app.loadingDialogShown() }
            app.clickLast("You ve successfully subscribed to this plan").waitFor("Payment required: Riverside Makers Access is not paid for")
            assertEquals(2, app.server.requests.count { it.method == "POST" && it.path == "networks/7/payments/bundles/303/buy" })
            app.click("Okay").waitUntil("no loading window") { !app.loadingDialogShown() }
            assertTrue(app.shows("\$15.00"))
        }
        // Given the plan by the test's own call, she passes the gate into the main shell.
        AppDriver.start(signedInAs = "grace@example.org") { paidNetwork(it); it.store.grantPlan(102, 303) }.use { app ->
            app.waitUntil("the main shell") { App.currentState == AppState.NORMAL }
            assertFalse(app.shows("Your membership status"))
        }
    }

    @Test
    fun job7AFreePlanIsJoinedFromItsPageThroughTheMembershipStatus() {
        // Katherine hosts the network and Margaret moderates it.
        AppDriver.start(signedInAs = "grace@example.org") {
            it.store.find("members", 103)!!.getAsJsonObject("membership").addProperty("role", "host")
            it.store.find("members", 111)!!.add("membership", com.google.gson.JsonObject().apply { addProperty("role", "moderator") })
        }.use { app ->
            // The free plan's Join: the plan's membership status offers it, and its payment costs nothing.
            app.openPushLink("app://spaces/7/bundles/302").waitFor("Open Bench Evenings").settle()
            app.clickLast("Join").waitFor("Onboarding join space")
            app.click("Onboarding join space").waitFor("Plan invite confirmation").waitFor("Free")
            // Mistake: Discard changes backs out to the membership status, which still offers the plan; nothing is sent.
            app.click("Discard changes").waitUntil("the membership status") { !app.shows("Discard changes") }.waitFor("Onboarding join space")
            assertFalse(app.server.requests.any { it.path.endsWith("/buy") })
            // Confirmed, the join reaches the stand-in, which keeps it.
            app.click("Onboarding join space").waitFor("Plan invite confirmation")
            app.clickLast("Plan invite confirmation").waitUntil("the join") { app.store.find("members", 102)!!.getAsJsonArray("joined_bundle_ids") != null }
            assertTrue(app.server.requests.any { it.path == "networks/7/payments/bundles/302/buy" && it.query == "plan_id=3021" })
            // The app fetches the member again and the membership status shows the plan joined: the space can be entered.
            app.waitFor("Onboarding enter space")
            assertFalse(app.shows("Onboarding join space"))
            // The plan's page shows its hosts and moderators, a face each; a tap on the first opens her profile.
            app.openPushLink("app://spaces/7/bundles/302").waitFor("Space members")
            assertEquals("hosts_moderators", StandInServer.parseQuery(app.server.request("GET networks/7/payments/bundles/302/members").query!!)["filter"]!!.single())
            val faces = app.shownViews().filter { it is com.syrino.android.ui.views.AvatarView }
            assertTrue(faces.map { app.boundsOf(it) }.toString(), faces.size == 2 && faces.all { app.boundsOf(it).width() > 0 })
            faces.first().performClick()
            app.waitFor("Katherine Johnson")
        }
    }

    @Test
    fun job6APlanCardShowsItsTitleAboveItsPriceBesideItsJoinButtonAndItsPaymentTheTaxOfTheBillingAddress() {
        // The network's plan, of the test's own: quarterly, €27.80, with a 10-day trial; Grace's billing address, as the payment
        // provider keeps it (a record of the test's own), is in Galway, Ireland, where the network's tax rate is VAT at 23 %.
        AppDriver.start(beforeStart = { paidNetwork(it); it.store.get("bundles", 303).getAsJsonArray("plans")[0].asJsonObject.apply {
            addProperty("amount", 2780); addProperty("currency", "EUR"); addProperty("interval", "quarterly"); addProperty("trial_period_days", 10) }
            it.store.add("customers", com.google.gson.JsonParser.parseString("""{"member_id": 102, "billing_address": {"address_line1": "12 Quay Street",
                "address_city": "Galway", "address_zip": "H91 E2K3", "address_country": {"code": "IE", "name": "Ireland"}}}""").asJsonObject) }).use { app ->
            app.click("Riverside Makers").waitFor("Forgot pin")
            app.signIn("grace@example.org", "compiler-1952").waitFor("Your membership status")
            app.click("Onboarding continue").waitFor("External onboarding strategy plan selection subtitle")
            app.waitUntil("the plan's card") { "Join" in app.screen() }
            // The card's title first, then its price with the Join button at the row's end; a card without a header shows no play button.
            val (title, join) = app.boundsOf("Riverside Makers Access") to app.boundsOf("Join")
            val price = app.boundsOf(app.shownViews().first { it.id == com.syrino.android.R.id.price })
            assertTrue("$title $price $join", title.bottom <= price.top && price.width() > 0 && price.right <= join.left &&
                join.top < price.bottom && price.top < join.bottom && join.right <= app.activity.window.decorView.width)
            assertFalse(app.shownViews().any { it.id == com.syrino.android.R.id.play_button && it.isShown })
            // Its payment's footer reads in words: the trial, the price, then the kind of payment.
            app.click("Join").waitFor("Cancel anytime. 10 days free trial, €27.80 EUR then recurring payment")
            // The tax is asked for the address's zip and country and shows beside its name; it is due with the price after the trial.
            app.waitFor("VAT (23%)").waitFor("€6.39").waitFor("€34.19 EUR")
            assertEquals("""{"address_zip":"H91 E2K3","address_country":"IE"}""", app.server.request("POST networks/7/payments/bundles/303/tax").body)
            val (tax, amount) = app.boundsOf("VAT (23%)") to app.boundsOf("€6.39")
            assertTrue("$tax $amount", tax.width() > 0 && tax.right <= amount.left && tax.top == amount.top && amount.right <= app.activity.window.decorView.width)
        }
    }
}
