package com.syrino.android.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syrino.android.contexts.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.walletconnect.Session
import org.walletconnect.impls.WCSession

/** The part spaces' wallet and AI jobs from the start (shared/jobs.md 31 and 33), with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class Web3AiJobsTest {
    /** The wallet app answers the last call the app sent it, over the session's bridge (a JSON-RPC result). */
    private fun AppDriver.walletAnswers(result: String): AppDriver {
        val session = WCSession.opened.last()
        session.handleMessage(Session.Transport.Message("", "pub", """{"id":${session.sent.last().id},"result":$result}"""))
        return idle()
    }

    /** Scrolls the wallets' list (it shows a row at a time here) to the position [to] gives for its count. */
    private fun AppDriver.scrollWallets(to: (Int) -> Int): AppDriver {
        var wallets: RecyclerView? = null
        waitUntil("the wallets' list") { wallets = shownViews().filterIsInstance<RecyclerView>().firstOrNull { list -> ArrayList<View>().also { list.findViewsWithText(it, "Generic unlink", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }; wallets != null }
        wallets!!.let { it.scrollToPosition(to(it.adapter!!.itemCount)) }
        return idle()
    }

    private fun AppDriver.connectWallet(address: String): AppDriver {
        // The add button follows the wallets in their list: the member scrolls down to it
        scrollWallets { it - 1 }.click("Wallet list add").click("Wallet connect")
        walletAnswers("""{"approved":true,"chainId":1,"accounts":["$address"]}""")
        val sign = WCSession.opened.last().sent.last() as Session.MethodCall.Custom
        assertEquals(listOf("personal_sign", address), listOf(sign.method, sign.params!![1]))
        return walletAnswers("\"0x${"5a".repeat(65)}\"")
    }

    private fun AppDriver.openPurchases(): AppDriver =
        openLink("spaces/7/app-settings").click("Settings systemsection account").waitFor("Manage subscriptions").click("Manage subscriptions")

    @Test
    fun job31_aWalletConnectedFromTheWalletsScreenReachesTheStandInAndShows() = AppDriver.start(signedInAs = "ada@example.org") {
        it.store.find("networks", 7)!!.addProperty("has_bundles", true)
    }.use { app ->
        val linked = "0x12ab${"0".repeat(32)}f3c9"
        app.store.add("wallets", JsonObject().apply { addProperty("member_id", 101); addProperty("address", linked); addProperty("provider", "metamask") })
        // Her purchases hold no token-gated bundle while no wallet of hers holds its token
        // The summary's sections replace the screen's spinner once its answer has come
        app.openPurchases().waitUntil("the purchases") { app.server.requests.any { it.path.endsWith("current_user/payments/summary") } && app.shownViews().none { it is android.widget.ProgressBar } }
        assertFalse(app.shows("Walnut Guild Pass"))
        app.openLink("spaces/7/app-settings").click("Settings systemsection account").click("Web3 fragment wallets select")
        // A wallet that is linked already: the stand-in refuses it and the app shows why
        app.waitFor("0x12ab…f3c9").connectWallet(linked).waitFor("This wallet is already connected")
        app.click("Okay")
        val address = "0x7d2a${"0".repeat(32)}91be"
        app.connectWallet(address).waitUntil("the new wallet") { app.store.where("wallets", "member_id", 101L).size == 2 }
        app.waitUntil("the new wallet listed") { app.scrollWallets { 1 }.shows("0x7d2a…91be") }
        assertEquals(listOf(linked, address), app.store.where("wallets", "member_id", 101L).map { it["address"].asString })
        // The test's own call gives the new wallet the guild's token: the token-gated bundle opens among her purchases
        app.store.where("wallets", "member_id", 101L).last().add("tokens", JsonArray().apply { add("0x6a1c00000000000000000000000000000000beef") })
        app.openPurchases().waitFor("Walnut Guild Pass")
    }

    @Test
    fun job31_aTokenGatedPlanIsGotFromItsPageOnlyWithAWalletThatHoldsItsToken() = AppDriver.start(signedInAs = "katherine@example.org") {
        it.store.add("wallets", JsonObject().apply { addProperty("member_id", 103); addProperty("address", "0x9f01${"0".repeat(32)}5d2e"); addProperty("provider", "rainbow") })
    }.use { app ->
        app.openPushLink("app://spaces/7/bundles/304").waitFor("Members need a token to get this plan").click("Join")
        // The plan's wallet step: she picks her wallet, and its confirmation buys the plan with it
        app.waitFor("Onboarding connect wallet").click("Onboarding connect wallet").waitFor("0x9f01…5d2e").click("0x9f01…5d2e").click("Next")
        // The wallet doesn't hold the guild's token: the stand-in refuses, and the membership status still asks for a wallet
        app.waitFor("Confirm wallet confirm").click("Confirm wallet confirm").waitFor("This wallet doesn't hold the Walnut Guild token").click("Okay")
        app.waitFor("Onboarding connect wallet")
        assertEquals(null, app.store.get("members", 103L).get("joined_bundle_ids"))
        // Given the token by the test's own call, the same wallet gets the plan: she can enter its space
        app.store.where("wallets", "member_id", 103L).single().add("tokens", JsonArray().apply { add("0x6a1c00000000000000000000000000000000beef") })
        app.click("Onboarding connect wallet").waitFor("0x9f01…5d2e").click("0x9f01…5d2e").click("Next").waitFor("Confirm wallet confirm").click("Confirm wallet confirm")
        app.waitFor("Onboarding enter space")
        assertEquals("304", app.store.get("members", 103L).getAsJsonArray("joined_bundle_ids").single().asString)
        assertEquals("plan_id=3041&wallet_address=0x9f01${"0".repeat(32)}5d2e", app.server.requests.last { it.path == "networks/7/payments/bundles/304/buy" }.query)
    }

    @Test
    fun job33_theProfileEditorsAboutMeGeneratorWritesTheIntroductionFromTheMembersAnswers() = AppDriver.start(signedInAs = "ada@example.org").use { app ->
        app.openLink("spaces/7/members/101").waitFor("Edit profile").click("Edit profile").waitFor("Save")
        app.click("Ask ai to write about me").waitFor("What do you like to make?")
        // Nothing answered: the stand-in writes nothing and the app says so
        app.clickLast("Ask ai to write about me").waitFor("We couldn't write your introduction")
        app.click("Okay").typeUnder("What do you like to make?", "oak stools and spoons").typeUnder("What are you learning now?", "hand-cut dovetails")
        app.clickLast("Ask ai to write about me").waitFor("I like to make oak stools and spoons. Right now I am learning hand-cut dovetails.")
        val written = app.store.where("ai_interactions", "member_id", 101L).single()
        // Saved: what the AI wrote is rated as kept
        app.click("Save").waitUntil("the rating") { written.has("sentiment") }
        assertEquals("positive", written["sentiment"].asString)
    }

    @Test
    fun job33_makeItBetterWorksTheMembersTextByTheKindPickedFromTheServersKinds() = AppDriver.start(signedInAs = "ada@example.org").use { app ->
        fun view(id: Int) = app.shownViews().firstOrNull { it.id == id }
        app.waitUntil("the feed's new post button") { view(com.syrino.android.R.id.floating_action_button) != null }
        view(com.syrino.android.R.id.floating_action_button)!!.performClick()
        val draft = "i turned a bowl from green ash. it really cracked a bit while drying. next time i will seal the end grain"
        app.idle().waitFor("New Post").type("content_edit_text", draft)
        // The menu lists the server's kinds; the member's own text comes back worked by the kind picked
        view(com.syrino.android.R.id.make_it_better_button)!!.performClick()
        app.waitFor("Fix spelling and grammar").waitFor("Make it a list").click("Make it shorter")
        val shorter = "I turned a bowl from green ash. It cracked while drying."
        app.waitFor(shorter)
        assertEquals("""{"text":"$draft","type_id":2}""", app.server.request("POST text_enhancements").body)
        val (text, toolbar) = app.boundsOf(shorter) to app.boundsOf(view(com.syrino.android.R.id.composer_toolbar)!!)
        assertTrue("$text $toolbar", text.height() > 0 && text.bottom <= toolbar.top && text.right <= app.activity.window.decorView.width)
    }
}
