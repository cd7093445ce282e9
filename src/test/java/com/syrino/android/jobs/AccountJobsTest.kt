package com.syrino.android.jobs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Status
import com.google.gson.JsonObject
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.R
import com.syrino.android.contexts.AppDriver
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.constants.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import stubs.server.AccountRoutes
import stubs.server.StandInServer
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/** The jobs of the part account (shared/jobs.md 2 to 10), each from the app's start with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /** Taps the check box row (a shown dialog's too) whose text holds [text]; its text may itself take link taps. */
    private fun AppDriver.tick(text: String): AppDriver {
        var row: View? = shownViews().first { it is TextView && it.isShown && it.text.contains(text) }.parent as? View
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        checkNotNull(row) { "no check box \"$text\"" }.performClick()
        return idle()
    }

    /** What an earlier test of this JVM left in the app's session objects (a device's new process starts without it). */
    @Before
    fun forgetEarlierSessions() {
        AppSession.storeUserToken(7, "")
        AppSession.currentUser = User.empty()
        AppSession.currentNetwork = Network.EMPTY
        ExternalOnboarding.clear()
    }

    /** The end of onboarding, from its welcome: on from the photo (Skip while the member's answer says she has none), location "maybe later", then the main shell. */
    private fun AppDriver.toMainShell(): AppDriver {
        click(if (shows("Skip")) "Skip" else "Next").waitFor("External maybe later").click("External maybe later").settle()
        // The person answers the system's location prompt; the app gets the answer where Android hands it in.
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        // The raise curtain loads the network and hands over to the main shell.
        return waitUntil("the main shell") { App.currentState == AppState.NORMAL }
    }

    /** From the landing screen (the network to sign back in to) to the sign-in screen. */
    private fun signInScreen(): AppDriver = AppDriver.start().click("Riverside Makers").waitFor("Forgot pin")

    private fun AppDriver.settle(times: Int = 40): AppDriver = apply { repeat(times) { idle(); Thread.sleep(20) } }

    @Test
    fun job2SignInWithEmailAndPasswordAfterAWrongPassword() {
        val app = signInScreen()
        try {
            app.typeUnder("Email", "ada@example").typeUnder("Password", "wrong").clickLast("Log in")
            app.waitFor("Error email address invalid")
            app.typeUnder("Email", "ada@example.org").clickLast("Log in")
            app.waitFor("The email or password you entered is incorrect")
            app.click("Okay").settle()
            app.typeUnder("Password", "analytical-engine").clickLast("Log in")
            app.waitFor("Welcome first name Ada")
            assertEquals(101L, AppSession.currentUser.id)
            assertEquals(2, app.server.requests.count { it.path == "networks/7/user_access_tokens" })
        } finally { app.close() }
    }

    @Test
    fun job2ForgotPasswordSendsAMagicLinkThatSignsTheMemberIn() {
        val app = signInScreen()
        try {
            app.click("Forgot pin").waitFor("Onboarding send forgot password link")
            app.typeUnder("Email", "nobody@example.org").clickLast("Onboarding send forgot password link").settle()
            // The stand-in knows no such account: the app goes back to the prompt, and no email is kept.
            app.waitFor("Onboarding send forgot password link")
            app.typeUnder("Email", "katherine@example.org").clickLast("Onboarding send forgot password link")
            app.waitFor("External onboarding forgot password alert subtitle")
            val email = app.store.all("sent_emails").single()
            assertEquals("katherine@example.org", email.get("email").asString)
            // A link whose token the stand-in never issued signs no one in; the app stays in onboarding (not its error state).
            app.openLink("spaces/7?muat=ml-never-issued").settle()
            assertEquals(AppState.ADVANCED_BOOT, App.currentState)
            assertFalse(AppSession.hasUserToken(7))
            // The emailed link signs her in, and she completes onboarding as after a sign-in.
            app.openLink(email.get("link").asString).waitFor("Welcome first name Katherine").toMainShell()
            assertEquals(103L, AppSession.currentUser.id)
        } finally { app.close() }
    }

    @Test
    fun job5And8ARemovedMemberIsShownTheMembershipStatusAndSignsOut() {
        val app = signInScreen()
        try {
            app.typeUnder("Email", "alan@example.org").typeUnder("Password", "enigma-1936").clickLast("Log in").settle(120)
            app.waitFor("Your membership status").waitFor("Join status step title rejoin network")
            // Job 8 from here: signing out ends the session at the stand-in and returns to the landing screen.
            app.clickLast("Sign out").settle()
            if (app.shows("Cancel")) app.click("Sign out").settle()
            app.waitUntil("the sign-out") { app.server.requests.any { it.method == "DELETE" && it.path == "networks/7/user_access_tokens" } }
            app.waitFor("External heading family")
            assertFalse(AppSession.hasUserToken(7))
        } finally { app.close() }
    }

    @Test
    fun job9MfaSetupShowsTheKeyRefusesAWrongCodeAndLetsTheMemberIn() {
        val app = signInScreen()
        try {
            app.typeUnder("Email", "margaret@example.org").typeUnder("Password", "apollo-1969").clickLast("Log in")
            app.waitFor("Mfa setup introduction").click("Continue").waitFor("JBSW Y3DP EHPK 3PXP")
            val wrong = if (AccountRoutes.totp("JBSWY3DPEHPK3PXP") == "000000") "111111" else "000000"
            app.type("Mfa setup key step step 2 hint", wrong)
            app.click("Enable authenticator app button enable").waitFor("The code you entered is not valid")
            // The refusal is drawn on the dialog's card: a surface behind its text and button, inside the window.
            val nodes = app.shownViews().filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().flatMap { root ->
                generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten() }
            val said = androidx.compose.ui.semantics.SemanticsProperties.Text
            fun at(text: String) = nodes.first { said in it.config && it.config[said].any { shown -> shown.text == text } }.boundsInWindow
            val card = nodes.filter { androidx.compose.ui.semantics.SemanticsProperties.Disabled in it.config && androidx.compose.ui.semantics.SemanticsActions.OnClick in it.config }.map { it.boundsInWindow }
            val (message, button) = at("The code you entered is not valid") to at("Got it")
            assertTrue("$card $message $button", card.any { it.left <= message.left && it.top <= message.top && it.right >= button.right && it.bottom >= button.bottom && it.bottom <= app.activity.window.decorView.height })
            app.click("Got it").settle()
            app.type(wrong, AccountRoutes.totp("JBSWY3DPEHPK3PXP"))
            app.click("Enable authenticator app button enable").settle(120)
            app.waitFor("Welcome first name Margaret")
            assertEquals(111L, AppSession.currentUser.id)
            assertEquals(2, app.server.requests.count { it.path == "networks/7/mfa_authenticator" })
        } finally { app.close() }
    }

    @Test
    fun job4SignUpWithPrivacyPhotoAndLocationAfterATooShortPassword() {
        // The network asks for strict privacy consent (an installation setting of the configuration).
        val app = AppDriver.start { it.store.obj("configuration").addProperty("use_strict_privacy", true) }.click("Riverside Makers").waitFor("Forgot pin")
        try {
            app.click("Not a member question").waitFor("Hint first name")
            app.typeUnder("Hint first name", "Mary").typeUnder("Last name", "Anning").typeUnder("Email", "ada@example.org").typeUnder("Password", "fossil")
            // The first and last name share one row, side by side, each laid out with a size inside the window.
            val (first, last) = app.boundsOf("Mary") to app.boundsOf("Anning")
            assertTrue("$first $last", first.width() > 0 && first.right <= last.left && first.top == last.top && last.right <= app.activity.window.decorView.width)
            // The password's eye is beside the field it reveals, not under it.
            val password = app.shownViews().first { it.id == R.id.field_input && (it as TextView).text.toString() == "fossil" }
            val (field, eye) = app.boundsOf(password) to app.boundsOf((password.parent.parent as View).findViewById<View>(R.id.field_icon_right))
            assertTrue("$field $eye", field.width() > 0 && eye.width() > 0 && field.right <= eye.left && eye.centerY() in field.top..field.bottom)
            // The stand-in rates a short password weak: the app shows the rating and sends no sign-up.
            app.clickLast("Create account").waitFor("weak")
            assertFalse(app.server.requests.any { it.method == "POST" && it.path == "networks/7/current_user" })
            // An email that an account already holds: the stand-in refuses the sign-up, the app shows its message and stays on the form.
            app.typeUnder("Password", "Ichthyosaur-1811").settle().clickLast("Create account").waitFor("Email has already been taken")
            app.click("Okay").settle()
            assertFalse(app.shows("Privacy policy consent"))
            app.typeUnder("Email", "mary@example.org").clickLast("Create account").waitFor("Privacy policy consent")
            app.tick("Terms of service").click("Continue capital").waitFor("Welcome first name Mary")
            // Her photo, picked from the gallery on the camera screen (MediaJobsTest's device media store), is uploaded as her avatar.
            Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
            shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
            app.click("Add profile photo no u").click("Continue")
            app.shownViews().first { it.id == R.id.picker_button }.performClick()
            app.idle().click("Profile change avatar from gallery")
            val gallery = checkNotNull(shadowOf(app.activity).nextStartedActivityForResult) { "no gallery started" }
            shadowOf(app.activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(DeviceMedia.add("images") { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }))
            app.idle().waitFor("FORM CONTINUE").click("FORM CONTINUE")
            val mary = app.store.where("members", "email", "mary@example.org").single()
            app.waitUntil("her avatar saved") { mary.has("avatar_id") && !User.current().hasNewAvatar() }.toMainShell()
            // Her consent in the pop-up is kept, and the main tab shows the network's feed.
            app.cardOf("Say hello and show what you build")
            assertTrue(mary.get("privacy_for_members_accepted").asBoolean)
            assertEquals(app.store.all("assets").last().get("id").asLong, mary.get("avatar_id").asLong)
            assertEquals("Ichthyosaur-1811", mary.get("password").asString)
            assertEquals(mary.get("id").asLong, AppSession.currentUser.id)
            // Logged out from Settings, she signs back in with her new password; her onboarding shows the photo she gave.
            app.openPushLink("app://spaces/7/app-settings").waitFor("Logout").click("Logout").waitFor("External heading family")
            app.click("Riverside Makers").waitFor("Forgot pin").typeUnder("Email", "mary@example.org").typeUnder("Password", "Ichthyosaur-1811").clickLast("Log in")
            app.waitFor("Welcome first name Mary").waitFor("Delete close").waitFor("Next")
            assertEquals(mary.get("id").asLong, AppSession.currentUser.id)
            assertEquals(app.store.all("assets").last().get("url").asString, User.current().avatarUrl)
        } finally { app.close() }
    }

    @Test
    fun job4StrictPrivacyAsksAMemberWithAStoredSessionForHerConsent() {
        val strict = { server: StandInServer -> server.store.obj("configuration").addProperty("use_strict_privacy", true) }
        AppDriver.start(signedInAs = "grace@example.org", beforeStart = strict).use { app ->
            // She has not consented on this network: the main tab asks her (it sat on its spinner).
            app.waitFor("Privacy policy consent").waitFor("Opt out and continue")
            // The pop-up's opaque surface covers the whole window, the main tab hidden under it.
            val surface = app.shownViews().first { it.id == R.id.rounded_popup }
            assertEquals(android.graphics.Rect(0, 0, app.activity.window.decorView.width, app.activity.window.decorView.height), app.boundsOf(surface))
            assertEquals(android.graphics.PixelFormat.OPAQUE, surface.background?.opacity)
            // Continue without the terms ticked keeps the pop-up and sends nothing.
            app.click("Continue capital").settle()
            assertTrue(app.shows("Privacy policy consent"))
            assertFalse(app.server.requests.any { it.method == "PUT" && it.path == "networks/7/current_user" })
            app.tick("Terms of service").click("Continue capital").cardOf("Say hello and show what you build")
            assertFalse(app.shows("Privacy policy consent"))
            assertTrue(app.store.find("members", 102)!!.get("privacy_for_members_accepted").asBoolean)
        }
        forgetEarlierSessions()
        // Dorothy opts out: she is signed out, back on the landing screen.
        AppDriver.start(signedInAs = "dorothy@example.org", beforeStart = strict).use { app ->
            app.waitFor("Opt out and continue").click("Opt out and continue").waitFor("External heading family")
            assertFalse(AppSession.hasUserToken(7))
        }
    }

    @Test
    fun job8LeaveTheNetworkFromSettingsOnceConfirmed() {
        val app = AppDriver.start(signedInAs = "grace@example.org")
        try {
            app.openPushLink("app://spaces/7/app-settings").waitFor("Profile info").click("Settings systemsection account").waitFor("Settings user leave network")
            app.click("Settings user leave network").waitFor("Settings leave network explanation free")
            // Unconfirmed, the leave button stays off: nothing reaches the stand-in.
            app.click("Settings leave network").settle()
            assertFalse(app.server.requests.any { it.method == "DELETE" && it.path == "networks/7/current_user/spaces/7" })
            app.tick("Settings confirm leave network").click("Settings leave network")
            // The stand-in keeps that she left; the app starts onboarding again on the network.
            app.waitUntil("the leave") { app.store.find("members", 102)!!.get("left_network")?.asBoolean == true }
            app.waitFor("External heading family")
        } finally { app.close() }
    }

    @Test
    fun job7APaidPlanStaysUnboughtUntilTheTestGivesIt() {
        fun planPage(granted: Boolean): List<String> {
            val app = AppDriver.start(signedInAs = "grace@example.org") { if (granted) it.store.grantPlan(102, 301) }
            try {
                // A member with a plan is shown the profile tab's "Transactions" tip once the shell is up.
                val shell = app.screen()
                app.openPushLink("app://spaces/7/bundles/301").waitFor("Riverside Makers Membership").settle()
                // The page's hosts card asks for the plan's own members, not the network's; nothing is bought.
                assertTrue(app.server.requests.any { it.path == "networks/7/payments/bundles/301/members" })
                assertFalse(app.server.requests.any { it.method == "POST" && it.path.contains("/buy") })
                return shell + app.screen()
            } finally { app.close() }
        }
        // Not given the plan, she is offered it; given it by the test, the page shows it as hers (buying it again is off).
        assertFalse("Not available" in planPage(granted = false))
        assertTrue(planPage(granted = true).containsAll(listOf("Not available", "Transactions")))
    }

    @Test
    fun job8DeleteTheAccountFromSettings() {
        val app = AppDriver.start(signedInAs = "katherine@example.org")
        try {
            app.openPushLink("app://spaces/7/app-settings").waitFor("Profile info").click("Settings systemsection account").waitFor("Settings delete my account")
            app.click("Settings delete my account").waitFor("Settings confirm account deletion")
            // Unconfirmed, the delete button stays off.
            app.clickLast("Delete my account").settle()
            assertFalse(app.server.requests.any { it.method == "DELETE" && it.path == "networks/7/current_user" })
            app.tick("Settings confirm account deletion").clickLast("Delete my account")
            // The stand-in forgets her; the app signs out and returns to its landing screen.
            app.waitUntil("the deletion") { app.store.find("members", 103) == null }
            app.waitFor("External heading family")
            assertFalse(AppSession.hasUserToken(7))
        } finally { app.close() }
    }

    @Test
    fun job3LinkedInAndSsoSignInAfterAnUnknownAccount() {
        // The installation's LinkedIn link, where LinkedIn's consent comes back with the member's access token.
        val app = AppDriver.start { it.store.obj("configuration").addProperty("linkedin_callback_link", it.url + "linkedin/callback") }
        app.use {
            app.click("Riverside Makers").waitFor("Forgot pin")
            // LinkedIn comes back to the link with a token; the test hands the web view that redirect as LinkedIn's page would.
            fun signInWithLinkedIn(token: String) {
                app.click("Continue with LinkedIn").settle()
                val web = app.shownViews().filterIsInstance<WebView>().first()
                assertEquals(app.server.url + "linkedin/callback", shadowOf(web).lastLoadedUrl)
                shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect(app.server.url + "linkedin/callback?access_token=$token"))
                app.settle()
            }
            signInWithLinkedIn("li-nobody-0000")
            app.waitFor("No member of this network signs in with that account").click("Okay").settle()
            signInWithLinkedIn("li-grace-5e1f")
            app.waitFor("Welcome first name Grace").toMainShell()
            assertEquals(102L, AppSession.currentUser.id)
            assertEquals(2, app.server.requests.count { it.path == "networks/7/user_access_tokens" && it.body.contains("external_token") })
        }
        forgetEarlierSessions()
        // A network signing in through its SSO, inside the app: the dialog loads the network's SSO link; the provider
        // sends it back with Katherine's mobile user access token, which signs her in.
        AppDriver.start { it.store.get("networks", 7).apply {
            addProperty("sso_enabled", true)
            add("sso_provider", com.google.gson.JsonParser.parseString("""{"name": "Riverside ID", "auth_link": "${it.url}sso/sign_in", "use_in_app_browser": true}"""))
        } }.use { app ->
            app.click("Riverside Makers").waitFor("Already have an account").click("Sign In").settle()
            val web = app.shownViews().filterIsInstance<WebView>().first()
            assertEquals(app.server.url + "sso/sign_in", shadowOf(web).lastLoadedUrl)
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect(app.server.url + "sso/sign_in?muat=sso-katherine-9b40"))
            app.settle().waitFor("Welcome first name Katherine").toMainShell()
            assertEquals(103L, AppSession.currentUser.id)
        }
    }

    @Test
    fun job3ClosingTheSsoProfilePageBringsTheProvidersProfileIntoTheNetwork() = AppDriver.start(signedInAs = "katherine@example.org") { it.store.get("networks", 7).apply {
        addProperty("sso_enabled", true)
        add("sso_provider", com.google.gson.JsonParser.parseString("""{"name": "Riverside ID", "auth_link": "${it.url}sso/sign_in", "use_in_app_browser": true}"""))
    } }.use { app ->
        // Her name changed at the provider (its profile page keeps it there). Settings' "Manage password" opens that
        // page; closed, the app brings the provider's profile into the network, and her profile shows the new name.
        app.store.where("provider_identities", "member_id", 103).single().add("profile", com.google.gson.JsonParser.parseString("""{"first_name": "Katherine", "last_name": "Coleman Goble Johnson"}"""))
        app.openPushLink("app://spaces/7/app-settings").waitFor("Profile info").click("Settings systemsection account").waitFor("Manage password")
        app.click("Manage password").settle()
        app.shownViews().first { it.id == R.id.cancel }.performClick()
        app.waitUntil("the sync") { app.server.requests.any { it.method == "POST" && it.path == "networks/7/current_user/sync" } }.settle()
        app.openPushLink("app://spaces/7/members/103").waitFor("Katherine Coleman Goble Johnson")
    }

    @Test
    fun job3FacebookSignInAfterACancelledLogin() {
        // The Facebook app id and client token a device's install holds (its manifest's meta-data); no Facebook runs here.
        com.facebook.FacebookSdk.setApplicationId("stand-in")
        com.facebook.FacebookSdk.setClientToken("stand-in")
        com.facebook.FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        AppDriver.start().use { app ->
            app.click("Riverside Makers").waitFor("Forgot pin")
            // Facebook's login activity answers the app's request; the test hands its result to the app, as Android does.
            fun signInWithFacebook(resultCode: Int, answer: (LoginClient.Request) -> LoginClient.Result) {
                app.click("Continue with Facebook").settle()
                val started = generateSequence { shadowOf(app.activity).nextStartedActivityForResult }.first { it.intent.component?.className == "com.facebook.FacebookActivity" }
                val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
                shadowOf(app.activity).receiveResult(started.intent, resultCode, android.content.Intent().putExtra("com.facebook.LoginFragment:Result", answer(request)))
                app.settle()
            }
            // The person closes Facebook's login: nothing reaches the stand-in.
            signInWithFacebook(android.app.Activity.RESULT_CANCELED) { LoginClient.Result.createCancelResult(it, "User canceled log in.") }
            app.waitFor("Facebook login cancelled").click("Okay").settle()
            assertFalse(app.server.requests.any { it.path == "networks/7/user_access_tokens" })
            signInWithFacebook(android.app.Activity.RESULT_OK) { LoginClient.Result.createTokenResult(it, AccessToken("fb-ada-7c2d", it.applicationId, "4001", it.permissions, null, null, null, null, null, null)) }
            app.waitFor("Welcome first name Ada").toMainShell()
            assertEquals(101L, AppSession.currentUser.id)
        }
    }

    @Test
    fun job3GoogleSignInAfterACancelledPicker() {
        // This machine has no Google Play services: the test answers them as present, as a device that has them does.
        val instance = GoogleApiAvailability::class.java.getDeclaredField("zab")
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val original = GoogleApiAvailability.getInstance()
        fun answer(availability: GoogleApiAvailability) = unsafe.putObject(unsafe.staticFieldBase(instance), unsafe.staticFieldOffset(instance), availability)
        answer(object : GoogleApiAvailability() { override fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS })
        try {
            AppDriver.start { it.store.add("provider_identities", JsonObject().apply { addProperty("member_id", 102); addProperty("provider", "google"); addProperty("token", "g-code-grace-4d1") }) }.use { app ->
                app.click("Riverside Makers").waitFor("Forgot pin")
                // Google's account picker answers the app's request; the test hands its result to the app, as Android does.
                fun pickAccount(resultCode: Int, result: Intent) {
                    app.click("Continue with Google").settle()
                    val picker = generateSequence { shadowOf(app.activity).nextStartedActivityForResult }.first { it.intent.component?.className == SignInHubActivity::class.java.name }
                    shadowOf(app.activity).receiveResult(picker.intent, resultCode, result)
                    app.settle()
                }
                // The person closes the picker: no error shows, and nothing reaches the stand-in.
                pickAccount(Activity.RESULT_CANCELED, Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)))
                app.waitFor("Continue with Google")
                assertFalse(app.shows("Error") || app.shows("12501"))
                // An account given without the server auth code the app asked for: the app's generic error, nothing sent.
                pickAccount(Activity.RESULT_OK, Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount",
                    GoogleSignInAccount.zab("""{"id": "4d1", "email": "grace@example.org", "expirationTime": "4102444800", "obfuscatedIdentifier": "4d1", "grantedScopes": []}""")))
                app.waitFor("Cmd error generic").click("Okay").settle()
                assertFalse(app.server.requests.any { it.path == "networks/7/user_access_tokens" })
                // Grace's account, in the form Google's sign-in keeps one, with the server auth code it asked for.
                val account = GoogleSignInAccount.zab("""{"id": "4d1", "email": "grace@example.org", "serverAuthCode": "g-code-grace-4d1", "expirationTime": "4102444800", "obfuscatedIdentifier": "4d1", "grantedScopes": []}""")
                pickAccount(Activity.RESULT_OK, Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount", account))
                app.waitFor("Welcome first name Grace").toMainShell()
                assertEquals(102L, AppSession.currentUser.id)
            }
        } finally { answer(original) }
    }

    /** The request of a page that sends the web view on to [url]. */
    private fun redirect(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun job10PaymentMigrationIsAuthorizedOnceTheBoxIsTicked() {
        // A network acknowledging payment migrations (its feature flag), Dorothy with imported subscriptions pending.
        AppDriver.start(signedInAs = "dorothy@example.org") {
            it.store.get("networks", 7).getAsJsonObject("enabled_features").addProperty("payment_migrations_acknowledgment:general", true)
        }.use { app ->
            app.waitFor("Migration popup description")
            // Unticked, the button stays off: nothing reaches the stand-in.
            app.clickLast("Migration popup").settle()
            assertTrue(app.store.all("imported_subscription_activations").isEmpty())
            app.tick("Migration check box description").clickLast("Migration popup")
            app.waitUntil("the activation") { app.store.all("imported_subscription_activations").size == 1 }
            app.waitUntil("the pop-up to close") { !app.shows("Migration popup description") }
            assertFalse(app.store.get("members", 112).get("imported_subscriptions_pending").asBoolean)
        }
    }

    @Test
    fun job4TheWelcomeScreensSignedInAsRowAndFooterAreRows() {
        val app = AppDriver.start()
        try {
            // The landing's "add a network" row: its action icon beside its label, not on a line of its own above it.
            val row = app.shownViews().first { it is TextView && it.text.toString() == "External add a network" }.parent as View
            val (icon, add) = app.boundsOf(row.findViewById<View>(R.id.action_icon)) to app.boundsOf("External add a network")
            assertTrue("$icon $add", icon.right <= add.left && icon.top >= add.top && icon.bottom <= add.bottom)
            app.click("Riverside Makers").waitFor("Forgot pin").click("Not a member question").waitFor("Hint first name")
            app.typeUnder("Hint first name", "Inge").typeUnder("Last name", "Lehmann").typeUnder("Email", "inge.lehmann@seismology.example.org")
                .typeUnder("Password", "Seismic-Core-1936").settle().clickLast("Create account").waitFor("Welcome first name Inge")
            val width = app.activity.window.decorView.width
            // "Signed in as", her email and "Sign out" at the row's end, one row inside the window.
            val (label, email, signOut) = listOf("Signed in as", "inge.lehmann@seismology.example.org", "Sign out").map { app.boundsOf(it) }
            assertTrue("$label $email $signOut", !label.isEmpty && label.right <= email.left && email.right <= signOut.left && signOut.right <= width &&
                listOf(label, signOut).all { it.top < email.bottom && email.top < it.bottom })
            // The footer: back at the row's start, next at its end, side by side inside the window.
            val (back, next) = listOf(R.id.back_button, R.id.next_button).map { app.boundsOf(app.activity.findViewById<View>(it)) }
            assertTrue("$back $next", back.width() > 0 && back.right <= next.left && next.top < back.bottom && back.top < next.bottom &&
                next.left >= width / 2 && next.right <= width)
        } finally { app.close() }
    }

    @Test
    fun job3TheSsoDialogsHeaderIsOneRowOverTheProvidersPage() = AppDriver.start { it.store.get("networks", 7).apply {
        addProperty("sso_enabled", true)
        add("sso_provider", com.google.gson.JsonParser.parseString("""{"name": "Lyme Regis Sign-In", "auth_link": "${it.url}sso/sign_in", "use_in_app_browser": true}"""))
    } }.use { app ->
        app.click("Riverside Makers").waitFor("Already have an account").click("Sign In").settle()
        // The dialog's header is one row: close, the header title and its spinner side by side.
        val (close, title, spinner) = listOf(R.id.close_button, R.id.header_title, R.id.header_spinner).map { id -> app.boundsOf(app.shownViews().first { it.id == id }) }
        assertTrue("$close $title $spinner", close.right <= title.left && title.right <= spinner.left && spinner.right <= app.activity.window.decorView.width &&
            listOf(close, spinner).all { it.top < title.bottom && title.top < it.bottom })
        // Under it the web view takes the rest of the dialog for the provider's page (Robolectric's WebView measures
        // nothing, so its share is read from its layout), over the dialog's own opaque background across the window.
        val web = app.shownViews().first { it is WebView }
        val (params, dialog) = web.layoutParams as android.widget.LinearLayout.LayoutParams to web.parent as View
        assertTrue("${params.height} ${params.weight} ${app.boundsOf(dialog)} ${dialog.background}", params.height == 0 && params.weight > 0 &&
            app.boundsOf(dialog) == android.graphics.Rect(0, 0, web.rootView.width, web.rootView.height) && (dialog.background as android.graphics.drawable.ColorDrawable).alpha == 255)
    }

    /** The landing's "add a network" row, then the chooser's create choice: the create flow's sign-up form, then the photo (skipped). */
    private fun AppDriver.toCategories(): AppDriver {
        click("External add a network").settle()
        if (shows("Google Play services")) click("OK")
        click("Chooser section space").waitFor("Hint first name")
        typeUnder("Hint first name", "Isambard").typeUnder("Last name", "Brunel").typeUnder("Email", "isambard@greatwestern.example").typeUnder("Password", "Clifton-Span-1864")
        return settle().clickLast("Create account").waitFor("Add profile photo no u").click("Skip")
    }

    @Test
    fun job4CreateANetworkFromItsCategoriesAndNameAfterAnEmptyName() = AppDriver.start { it.store.add("creator_categories", JsonObject().apply { addProperty("title", "Rowing, sculling and sailing clubs of the harbour") }) }.use { app ->
        app.toCategories()
        // The stand-in's categories, the test's own among them and the custom one last, one under another; the footer offers Skip.
        app.waitFor("Rowing, sculling and sailing clubs of the harbour")
        val window = android.graphics.Rect(0, 0, app.activity.window.decorView.width, app.activity.window.decorView.height)
        fun next() = app.activity.findViewById<TextView>(R.id.next_button).takeIf { it.isShown && it.width > 0 && window.contains(app.boundsOf(it)) }?.text?.toString()
        assertEquals("Skip", next())
        // A tap marks the category: its selected mark shows beside its title, in a row inside the window.
        app.click("Rowing, sculling and sailing clubs of the harbour")
        val title = app.shownViews().first { it is TextView && it.text.toString() == "Rowing, sculling and sailing clubs of the harbour" }
        val (mark, titled) = app.boundsOf((title.parent as View).findViewById<View>(R.id.image_view_selected)) to app.boundsOf(title)
        assertTrue("$mark $titled", mark.width() > 0 && window.contains(mark) && mark.right <= titled.left && mark.centerY() in titled.top..titled.bottom)
        // The custom one takes the creator's own words in its editor, under the rows; the footer then reads Next.
        app.click("Something else").type("Help me find the perfect network", "Lighthouse keepers' choir")
        val rows = listOf("Rowing, sculling and sailing clubs of the harbour", "Something else").map { app.boundsOf(it) }
        val editor = app.boundsOf(app.shownViews().first { it.id == R.id.edit_text_custom })
        assertTrue("$rows $editor", rows.zipWithNext().all { (a, b) -> a.bottom <= b.top } && rows.last().bottom <= editor.top && editor.height() > 0)
        assertEquals("Next", next())
        app.click("Next").waitFor("External onboarding nonpaid name network input hint")
        // The footer's suggestion fills the name with one the server makes from its categories; a second press puts the next in its place.
        app.click("External onboarding nonpaid get network link").waitFor("Arts and crafts Collective")
        app.click("External onboarding nonpaid get network link").waitFor("Health and fitness Collective")
        assertFalse(app.shows("Arts and crafts Collective"))
        // A name of blanks: the stand-in refuses it and the app shows why, on the name screen.
        app.typeUnder("External onboarding nonpaid name network input hint", "  ").settle().click("Finish").waitFor("Network name can't be blank").click("Okay").settle()
        app.typeUnder("External onboarding nonpaid name network input hint", "Bristol Floating Harbour Rowers").settle().click("Finish")
        // The network is created with her picks, she its host; the app opens it signed in, on its own feed (no space of another network).
        app.waitUntil("the new network") { App.currentState == AppState.NORMAL }.untilQuiet().waitFor("Feed")
        assertFalse(app.shows("Woodshop"))
        // Its drawer holds its own spaces alone, none of the seed network's.
        app.activity.window.decorView.find<androidx.drawerlayout.widget.DrawerLayout>()!!.openDrawer(androidx.core.view.GravityCompat.START, false)
        assertTrue(app.settle().shows("Bristol Floating Harbour Rowers") && !app.shows("Woodshop") && !app.shows("Workshops"))
        val network = app.store.where("networks", "name", "Bristol Floating Harbour Rowers").single()
        val host = app.store.where("members", "email", "isambard@greatwestern.example").single()
        val rowing = app.store.where("creator_categories", "title", "Rowing, sculling and sailing clubs of the harbour").single()
        assertEquals(listOf(rowing.get("id").asString), network.getAsJsonArray("creator_category_ids").map { it.asString })
        assertEquals("Lighthouse keepers' choir", network.get("custom_creator_category").asString)
        assertEquals(host.get("id"), network.get("creator_id"))
        assertEquals(network.get("id").asLong, AppSession.currentNetwork.id)
        assertEquals(host.get("id").asLong, AppSession.currentUser.id)
        assertTrue(AppSession.currentUser.isHost && AppSession.hasUserToken(network.get("id").asLong))
    }

    /** The categories fail to load (a record the stand-in can't read): the server's error shows in a dialog over the category screen. */
    @Test
    fun job4TheCategoriesServersErrorShowsWhenTheyFailToLoad() = AppDriver.start { it.store.add("creator_categories", JsonObject().apply { addProperty("title", "Harbour rowing"); add("is_custom", JsonObject()) }) }.use { app ->
        app.toCategories().waitFor("stand-in failed")
        assertTrue(app.shows("Okay"))
    }

    /** Whether a Compose list shows its loader (a progress indicator): its page has not come yet. */
    private fun AppDriver.loading(): Boolean {
        fun androidx.compose.ui.semantics.SemanticsNode.all(): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        return layOutCompose().shownViews().filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
            .any { it.config.contains(androidx.compose.ui.semantics.SemanticsProperties.ProgressBarRangeInfo) }
    }

    /** The window bounds of the Compose text [text] (a node Compose laid out, as a member sees it). */
    private fun AppDriver.nodeBounds(text: String): androidx.compose.ui.geometry.Rect {
        layOutCompose()
        fun androidx.compose.ui.semantics.SemanticsNode.all(): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        return shownViews().filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
            .first { node -> node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { it.text == text } == true }.boundsInWindow
    }

    @Test
    fun job2FindANetworkFromTheLandingAndHaveItsNetworksEmailed() {
        /** The landing's "add a network" row, then the chooser. */
        fun chooser(app: AppDriver) = app.apply {
            click("External add a network").settle()
            if (shows("Google Play services")) click("OK")
        }
        // "Email me my networks" with an address the app refuses, then one the server fails on (its error shows; Okay brings
        // back the prompt), then with Ada's: the email lists her network.
        AppDriver.start { it.store.add("members", JsonObject().apply { addProperty("email", "grace@example.org"); addProperty("network_id", "Riverside") }) }.use { app ->
            chooser(app).click("Onboarding skip").waitFor("Request network list section")
            app.typeUnder("Email", "ada@example").settle().click("Member funnel btn next").waitFor("External onboarding email invalid email error")
            assertFalse(app.server.requests.any { it.path == "installation/send_my_networks_reminder" })
            app.typeUnder("Email", "grace@example.org").settle().click("Member funnel btn next").waitFor("stand-in failed").click("Okay").waitFor("Request network list section")
            assertFalse(app.shows("Request network list sending"))
            app.typeUnder("Email", "ada@example.org").settle().click("Member funnel btn next").waitFor("Request network list sending description")
            val email = app.store.all("sent_emails").single()
            assertEquals("ada@example.org", email.get("email").asString)
            assertEquals(listOf("Riverside Makers"), email.getAsJsonArray("networks").map { it.asString })
        }
        forgetEarlierSessions()
        // The chooser's search: a term no network's name holds shows no rows; "river" the seed's network and one of the
        // test's own, its name with its subtitle under it, inside the window.
        AppDriver.start { it.store.add("networks", com.google.gson.JsonParser.parseString(
            """{"id": 8, "name": "Riverbank Potters and Glaze Chemists of the Lower Wye Valley", "subtitle": "Clay, kilns and the chemistry of a good celadon", "privacy": "public"}""").asJsonObject) }.use { app ->
            chooser(app).click("Onboard chooser group").waitFor("Search placeholder")
            app.type("Search placeholder", "lyme").waitUntil("the search's answer") { app.server.requests.any { it.query == "term=lyme&page=1&per_page=20" } && !app.loading() }.settle()
            assertFalse(app.layOutCompose().shows("Riverside Makers"))
            app.type("lyme", "river").waitUntil("the networks found") { app.layOutCompose().shows("Riverbank Potters and Glaze Chemists of the Lower Wye Valley") && app.shows("Riverside Makers") }
            val (name, subtitle) = app.nodeBounds("Riverbank Potters and Glaze Chemists of the Lower Wye Valley") to app.nodeBounds("Clay, kilns and the chemistry of a good celadon")
            val width = app.activity.window.decorView.width.toFloat()
            assertTrue("$name $subtitle", name.width > 0 && name.bottom <= subtitle.top && subtitle.right <= width && name.right <= width)
        }
    }

    @Test
    fun job5APrivateNetworksNewMemberWaitsForTheHostsDecision() {
        /** Signs up to the private network from its landing; her sign-up asks the hosts for access. Answers her request. */
        fun AppDriver.signUp(first: String, last: String, email: String): JsonObject {
            click("Riverside Makers").waitFor("Forgot pin").click("Not a member question").waitFor("Hint first name")
            typeUnder("Hint first name", first).typeUnder("Last name", last).typeUnder("Email", email).typeUnder("Password", "Ichthyosaur-1811").settle().clickLast("Create account")
            waitFor("Your membership status").waitFor("Join status step title approval pending")
            return store.where("invite_requests", "member_id", store.where("members", "email", email).single().get("id").asLong).single()
        }
        val private = { server: StandInServer -> server.store.get("networks", 7).addProperty("privacy", "private") }
        AppDriver.start(beforeStart = private).use { app ->
            // The membership status shows her approval pending; Retry while it is keeps it so.
            val request = app.signUp("Mary", "Anning", "mary@example.org")
            app.click("Retry").settle().waitFor("Join status step title approval pending")
            assertTrue(app.server.requests.count { it.path == "networks/7/current_user/invite_request" } >= 2)
            // A host approves her request: Retry lets her in, on to the welcome of her onboarding.
            request.addProperty("status", "approved")
            app.click("Retry").waitFor("Welcome first name Mary")
        }
        forgetEarlierSessions()
        // Another's request is declined, with the host's reason, which her status shows.
        AppDriver.start(beforeStart = private).use { app ->
            app.signUp("Elizabeth", "Philpot", "elizabeth@example.org").apply {
                addProperty("status", "rejected"); addProperty("rejection_reason", "Only members who live within walking distance of the Cobb")
            }
            app.click("Retry").waitFor("Onboarding membership status description request denied with reason Only members who live within walking distance of the Cobb")
            assertFalse(app.shows("Retry"))
        }
        forgetEarlierSessions()
        // A network that screens with questions of its own: her status asks them first, and her answers ask for access.
        val question = "Which of the workshop's machines have you used before, and where did you learn them?"
        val screening = { server: StandInServer -> private(server); listOf(question to true, "Anything else?" to false).forEach { (text, required) ->
            server.store.add("profile_questions", JsonObject().apply { addProperty("network_id", 7); addProperty("text", text); addProperty("required", required) })
        } }
        AppDriver.start(beforeStart = screening).use { app ->
            val request = app.signUp("Mary", "Anning", "mary@example.org")
            app.click("Onboarding continue questions").waitFor(question).settle()
            assertFalse(app.shownViews().first { it is TextView && it.text == "External onboarding screening questions submit" }.isEnabled)
            // The submit button, its label long, stays inside the window beside the back button.
            assertTrue("${app.boundsOf("External onboarding screening questions submit")}", app.boundsOf("External onboarding screening questions submit").right <= app.activity.window.decorView.width)
            app.typeUnder(question, "The bandsaw and the pillar drill, at the Lyme Regis evening class").settle()
            app.click("External onboarding screening questions submit").waitFor("External onboarding alert screening questions section")
            assertEquals("pending", request.get("status").asString)
            assertEquals("The bandsaw and the pillar drill, at the Lyme Regis evening class", request.getAsJsonArray("answers")[0].asJsonObject.get("answer").asString)
        }
        forgetEarlierSessions()
        // The questions fail to load: the server's error shows.
        AppDriver.start { screening(it); it.route("GET", "networks/7/profile_questions") { throw StandInServer.Refusal(500, "The questions could not be loaded") } }.use { app ->
            app.signUp("Mary", "Anning", "mary@example.org")
            app.click("Onboarding continue questions").waitFor("The questions could not be loaded")
        }
    }

    @Test
    fun job5APaidNetworksNewMemberSignsUpWithTheJoinedPlanAndPaysForIt() = AppDriver.start {
        it.store.get("networks", 7).addProperty("privacy", "paid")
        it.store.get("bundles", 303).getAsJsonArray("plans")[0].asJsonObject.apply { addProperty("amount", 4125); addProperty("interval", "yearly") }
    }.use { app ->
        // Not a member: the network's plan comes first; joined, her sign-up keeps her membership status for it, then its payment.
        app.click("Riverside Makers").waitFor("Forgot pin").click("Not a member question").waitFor("External onboarding strategy plan selection subtitle")
        app.waitUntil("the plan's card") { "Join" in app.screen() }.click("Join").waitFor("Hint first name")
        app.typeUnder("Hint first name", "Mary").typeUnder("Last name", "Anning").typeUnder("Email", "mary@example.org").typeUnder("Password", "Ichthyosaur-1811").settle().clickLast("Create account")
        app.waitFor("External onboarding strategy payment intro").waitFor("\$41.25 USD")
        val mary = app.store.where("members", "email", "mary@example.org").single().get("id").asLong
        assertEquals(listOf(303L to 3031L), app.store.where("membership_statuses", "member_id", mary).map { it.get("bundle_id").asLong to it.get("plan_id").asLong })
        assertEquals(303L, AppSession.membershipStatus.statusData.bundle.id)
    }

    @Test
    fun job9AHostResetsHerAuthenticatorAndSetsItUpAgainAtHerNextSignIn() = AppDriver.start(signedInAs = "margaret@example.org") {
        it.store.get("members", 111).apply { addProperty("mfa_set_up", true); add("membership", com.google.gson.JsonParser.parseString("""{"role": "host"}""")) }
    }.use { app ->
        app.openPushLink("app://spaces/7/app-settings").waitFor("Profile info").click("Settings systemsection account").waitFor("Authentication header")
        // The reset, confirmed in its dialog, reaches the server and the dialog closes.
        app.click("Authentication header").waitFor("Mfa disable").click("Mfa disable").waitFor("Mfa rest dialog").click("Device reset")
        app.waitUntil("the reset") { app.server.requests.any { it.method == "DELETE" && it.path == "networks/7/mfa_authenticator" } && !app.shows("Mfa rest dialog") }
        // Signed out and in again, she is asked to set up an authenticator, on a new key.
        app.openPushLink("app://spaces/7/app-settings").waitFor("Logout").click("Logout").waitFor("External heading family")
        app.click("Riverside Makers").waitFor("Forgot pin").typeUnder("Email", "margaret@example.org").typeUnder("Password", "apollo-1969").clickLast("Log in")
        app.waitFor("Mfa setup introduction").click("Continue")
        val key = app.store.get("members", 111).get("mfa_secret").asString
        assertTrue(key != "JBSWY3DPEHPK3PXP")
        app.waitFor(key.chunked(4).joinToString(" "))
    }

    @Test
    fun job10AMigratedNetworksMemberVerifiesHerEmailBeforeHerSubscriptionsAreActivated() = AppDriver.start(signedInAs = "dorothy@example.org") {
        it.store.get("networks", 7).getAsJsonObject("enabled_features").apply {
            addProperty("payment_migrations_acknowledgment:general", true); addProperty("payment_migrations_email_verification:general", true)
        }
    }.use { app ->
        app.waitFor("Migration popup description").tick("Migration check box description").clickLast("Migration ended popup")
        // The pop-up gives way to the one that says where the verification email went, inside the window.
        app.waitFor("We sent an email to dorothy@example.org. Open it to verify your address.")
        val said = app.nodeBounds("We sent an email to dorothy@example.org. Open it to verify your address.")
        assertTrue("$said", said.width > 0 && said.right <= app.activity.window.decorView.width && said.bottom <= app.activity.window.decorView.height)
        assertFalse(app.shows("Migration popup description"))
        // A link whose token is not the emailed one is refused; the emailed link activates her imported subscriptions.
        app.click("Done").settle()
        app.openLink("spaces/7/migrations/customers/verify?verification_token=mv-not-sent").waitFor("This verification link is not valid").click("Okay").settle()
        assertTrue(app.store.get("members", 112).get("imported_subscriptions_pending").asBoolean)
        app.openLink(app.store.all("sent_emails").single().get("link").asString)
        app.waitUntil("the activation") { !app.store.get("members", 112).get("imported_subscriptions_pending").asBoolean }
    }
}
