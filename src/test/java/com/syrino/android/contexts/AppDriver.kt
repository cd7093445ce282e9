package com.syrino.android.contexts

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.AppState
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.LocalApiServer
import java.net.URI
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import timber.log.Timber
import stubs.server.StandInServer

/**
 * Starts the app as a device does (Firebase's provider, then MainActivity) against the server stand-in, and
 * presses, types and reads the screen: the text of each shown view and each Compose text.
 */
class AppDriver private constructor(val server: StandInServer, val controller: ActivityController<MainActivity>) {
    val activity: MainActivity get() = controller.get()
    val store get() = server.store

    /** Runs the main looper (and its clock) until [done] holds; the app's answers arrive on the main thread. */
    fun waitUntil(what: String = "the screen", seconds: Long = 15, done: () -> Boolean): AppDriver {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "$what did not come within $seconds s; the screen shows:\n${screen().joinToString("\n")}" }
            idle()
            Thread.sleep(20)
        }
        idle()
        return this
    }

    /**
     * Waits, at most 10 s, until the app has sent nothing for a while: a signed-in start opens its landing space once
     * its loads come back, and a link a test opens before that is replaced by the landing.
     */
    fun untilQuiet(): AppDriver {
        val deadline = System.currentTimeMillis() + 10_000
        var sent = -1
        var quietSince = 0L
        while (System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
            if (server.requests.size != sent) { sent = server.requests.size; quietSince = System.currentTimeMillis() }
            else if (System.currentTimeMillis() - quietSince > 500) return this
        }
        return this
    }

    fun idle(): AppDriver {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return this
    }

    /** Waits until a shown text contains [text]. */
    fun waitFor(text: String, seconds: Long = 15): AppDriver = waitUntil("\"$text\"", seconds) { shows(text) }

    fun shows(text: String): Boolean = screen().any { it.contains(text) }

    /** The texts that the screen shows: views' texts (an empty field by its hint, in brackets), then Compose's. */
    fun screen(): List<String> {
        val texts = mutableListOf<String>()
        for (root in rootViews()) walk(root) { view ->
            if (view is TextView) {
                val text = view.text?.toString().orEmpty()
                if (text.isNotBlank()) texts += text
                else if (view is EditText && !view.hint.isNullOrBlank()) texts += "[${view.hint}]"
            }
            if (view is ViewRootForTest) semantics(view).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text.ifEmpty { "[ ]" } }
            }
        }
        return texts
    }

    /** Clicks the shown view or Compose node whose text is [text] (or, where none is, contains it), or whose description is. */
    fun click(text: String): AppDriver = clickWhere(text, exact = true) ?: clickWhere(text, exact = false)
        ?: error("no \"$text\" to click; the screen shows:\n${screen().joinToString("\n")}")

    private fun clickWhere(text: String, exact: Boolean): AppDriver? {
        for (root in rootViews()) walk(root) { view ->
            val shown = view.takeIf { it is TextView }?.let { (it as TextView).text?.toString() }
            if (shown != null && (if (exact) shown == text else shown.contains(text))) {
                var target: View? = view
                while (target != null && !target.isClickable) target = target.parent as? View
                // A view inside Compose (an AndroidView) takes its tap from the Compose node around it.
                if (target == null) composeClickAt(view)?.let { it.invoke(); return idle() }
                (target ?: view).performClick()
                return idle()
            }
            if (view is ViewRootForTest) semantics(view).forEach { node ->
                if (node.matches(text, exact)) {
                    var target: SemanticsNode? = node
                    while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
                    checkNotNull(target) { "\"$text\" is shown but nothing around it takes a click" }
                    target.config[SemanticsActions.OnClick].action!!.invoke()
                    return idle()
                }
            }
        }
        return null
    }

    /** The click action of the smallest Compose node whose bounds hold [view]'s centre, if one does. */
    private fun composeClickAt(view: View): (() -> Boolean)? {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        return rootViews().flatMap { root -> mutableListOf<View>().also { list -> walk(root) { if (it is ViewRootForTest) list += it } } }
            .flatMap { semantics(it as ViewRootForTest) }
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInWindow.contains(androidx.compose.ui.geometry.Offset(x, y)) }
            .minByOrNull { it.boundsInWindow.width * it.boundsInWindow.height }
            ?.config?.get(SemanticsActions.OnClick)?.action
    }

    /** Types [value] into the field whose hint, text, id name or Compose label is [field]. */
    fun type(field: String, value: String): AppDriver {
        for (root in rootViews()) walk(root) { view ->
            if (view is EditText && (view.hint?.toString() == field || view.text.toString() == field || idName(view) == field)) {
                view.requestFocus()
                view.setText(value)
                return idle()
            }
            if (view is ViewRootForTest) semantics(view).forEach { node ->
                val setText = node.config.getOrNull(SemanticsActions.SetText)
                if (setText != null && (node.matches(field) || node.children.any { it.matches(field) })) {
                    setText.action!!.invoke(AnnotatedString(value))
                    return idle()
                }
            }
        }
        error("no field \"$field\"; the screen shows:\n${screen().joinToString("\n")}")
    }

    /** Every shown view of the app's windows (the activity's and its dialogs'), the last opened window first. */
    fun shownViews(): List<View> = rootViews().flatMap { root -> mutableListOf<View>().also { list -> walk(root) { list += it } } }

    /** Types into the field under the label [label] (the app's EditComponent shows its label as a view of its own). */
    fun typeUnder(label: String, value: String): AppDriver {
        var around: View = shownViews().firstOrNull { it is TextView && it !is EditText && it.text.toString() == label }
            ?: error("no field \"$label\"; the screen shows:\n${screen().joinToString("\n")}")
        fun field(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        while (field(around) == null) around = around.parent as View
        field(around)!!.apply { requestFocus(); setText(value) }
        return idle()
    }

    /** Clicks the last shown view reading [text] (a screen's button below a title or header of the same words). */
    fun clickLast(text: String): AppDriver {
        var target: View? = shownViews().lastOrNull { it is TextView && it.text.toString() == text }
        while (target != null && !target.isClickable) target = target.parent as? View
        checkNotNull(target) { "nothing around \"$text\" takes a click" }.performClick()
        return idle()
    }

    /** The window bounds of the first shown view reading [text] (left, top, right, bottom), as a member sees it laid out. */
    fun boundsOf(text: String): android.graphics.Rect {
        val view = shownViews().firstOrNull { it is TextView && it.text.toString() == text }
            ?: shownViews().firstOrNull { it is TextView && it.text.toString().contains(text) }
            ?: error("no \"$text\" shown; the screen shows:\n${screen().joinToString("\n")}")
        return boundsOf(view)
    }

    fun boundsOf(view: View): android.graphics.Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return android.graphics.Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /**
     * Scrolls the shown lists as a member's swipes do (from the top, half a list a time, to the end) until a list item
     * shows a text containing [text] inside the list's bounds, and returns that item's window bounds (a feed's card,
     * laid out with its height). Each look is a whole pass down the lists, however long a slower machine takes for it;
     * the wait ends with a failure once [seconds] are over and two passes found nothing.
     */
    fun cardOf(text: String, seconds: Long = 15): android.graphics.Rect {
        val deadline = System.currentTimeMillis() + seconds * 1000
        var passes = 0
        while (true) {
            shownCard(text)?.let { return it }
            val lists = { shownViews().filterIsInstance<RecyclerView>().filter { it.layoutManager?.canScrollVertically() == true } }
            lists().forEach { it.scrollToPosition(0) }
            idle()
            while (true) {
                shownCard(text)?.let { return it }
                val further = lists().filter { it.canScrollVertically(1) }
                if (further.isEmpty()) break
                further.forEach { it.scrollBy(0, it.height / 2) }
                idle()
            }
            passes++
            check(passes < 2 || System.currentTimeMillis() < deadline) {
                "a card showing \"$text\" did not come within $seconds s; the screen shows:\n${screen().joinToString("\n")}"
            }
            Thread.sleep(20)
            idle()
        }
    }

    /** The window bounds of the list item that shows a text containing [text] inside its list's bounds, if one does. */
    private fun shownCard(text: String): android.graphics.Rect? =
        rootViews().flatMap { root -> shownViews().filter { it.rootView === root }.reversed() }.firstNotNullOfOrNull { view ->
            var item: View? = null
            var at = view
            while (at.parent is View) {
                if ((at.parent as? RecyclerView)?.layoutManager?.canScrollVertically() == true) item = at
                at = at.parent as View
            }
            item?.takeIf { view is TextView && view.text.contains(text) && boundsOf(it.parent as View).contains(boundsOf(view)) }?.let { boundsOf(it) }
        }

    /** Whether the loading dialog's window is up, dimming the screen and taking a member's taps. */
    fun loadingDialogShown(): Boolean = shownViews().any { it.id == com.syrino.android.R.id.viewBackground }

    /**
     * Draws the activity's window as a frame would (the window's drawing time set to now, so that a view whose
     * animation holds its end state draws there) into [file]; needs `@GraphicsMode(NATIVE)`.
     */
    fun drawTo(file: java.io.File): android.graphics.Bitmap {
        val root = activity.window.decorView
        val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(root)
        attachInfo.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }
            .setLong(attachInfo, android.view.animation.AnimationUtils.currentAnimationTimeMillis())
        val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    /** Measures and places Compose's content as a frame's draw does: Robolectric draws no frame, so a change that Compose
     *  only invalidates (a lazy row appearing inside a scrolling column) is never laid out, and the row composes no item. */
    fun layOutCompose(): AppDriver {
        shownViews().filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        return idle()
    }

    /** Taps the shown view whose content description is [description] (an icon, such as a bottom bar's tab). */
    fun tap(description: String): AppDriver {
        var target = shownViews().firstOrNull { it.contentDescription?.toString() == description }
            ?: error("no \"$description\" to tap; the screen shows:\n${screen().joinToString("\n")}")
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
        return idle()
    }

    /** Taps the shown icon drawn from [drawable] (one with no description, such as a title's search or dismiss icon). */
    fun tapIcon(drawable: Int): AppDriver {
        var target: View = shownViews().filterIsInstance<android.widget.ImageView>()
            .firstOrNull { it.drawable != null && shadowOf(it.drawable).createdFromResId == drawable }
            ?: error("no icon $drawable; the screen shows:\n${screen().joinToString("\n")}")
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
        return idle()
    }

    /** Hands the running app a link as Android delivers one to the shown MainActivity: a VIEW intent, then its resume. */
    fun openLink(path: String): AppDriver {
        controller.pause()
        controller.newIntent(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("syrino://$path")))
        controller.resume()
        return idle()
    }

    /**
     * A push that links to [link], as Firebase hands it to the app's service (the member allows notifications);
     * answers the notification that the app posted for it (an earlier start's may still be listed).
     */
    fun push(link: String, title: String = "Riverside Makers", text: String = "Have a look"): android.app.Notification {
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
        val before = notifications.allNotifications.toSet()
        Robolectric.buildService(com.syrino.android.contexts.services.MNFCMListenerService::class.java).create().get()
            .onMessageReceived(com.google.firebase.messaging.RemoteMessage(android.os.Bundle().apply {
                putString("title", title); putString("text", text); putString("link", link)
            }))
        idle()
        return notifications.allNotifications.single { it !in before }
    }

    /** A tap on [notification]: the host pauses the running activity, hands it the notification's intent and resumes it. */
    fun tapNotification(notification: android.app.Notification): AppDriver {
        controller.pause().newIntent(shadowOf(notification.contentIntent).savedIntent).resume()
        return idle()
    }

    /** A push that links to [link] arrives (see [push]) and the member taps its notification. */
    fun openPushLink(link: String, title: String = "Riverside Makers", text: String = "Have a look"): AppDriver =
        tapNotification(push(link, title, text))

    /** Runs [job] on this app, then ends it (see [close]) whether the job passed or not. */
    fun use(job: (AppDriver) -> Unit) {
        try { job(this) } finally { close() }
    }

    /** Ends the activity, so that its subscriptions don't reach later tests of this JVM. */
    fun close() {
        controller.pause().stop().destroy()
        idle()
    }

    private fun SemanticsNode.matches(text: String, exact: Boolean = false): Boolean =
        config.getOrNull(SemanticsProperties.Text)?.any { if (exact) it.text == text else it.text.contains(text) } == true ||
            config.getOrNull(SemanticsProperties.ContentDescription)?.any { if (exact) it == text else it.contains(text) } == true ||
            config.getOrNull(SemanticsProperties.EditableText)?.text == text

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun semantics(root: ViewRootForTest): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { nodes += node; node.children.forEach(::visit) }
        visit(root.semanticsOwner.unmergedRootSemanticsNode)
        return nodes
    }

    private inline fun walk(view: View, visit: (View) -> Unit) {
        val stack = ArrayDeque<View>().apply { add(view) }
        while (stack.isNotEmpty()) {
            val next = stack.removeFirst()
            if (!next.isShown) continue
            visit(next)
            if (next is ViewGroup) for (i in 0 until next.childCount) stack.add(i, next.getChildAt(i))
        }
    }

    /** The windows shown: the activity's and those of its dialogs, last opened first. */
    @Suppress("UNCHECKED_CAST")
    private fun rootViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return views.toList().reversed()
    }

    companion object {
        private var shared: StandInServer? = null

        /** The stand-in, fresh from its seed, serving where the app's Retrofit client sends its requests. */
        fun serve(): StandInServer {
            LocalApiServer.stop()
            shared?.stop()
            var server = StandInServer().start()
            Config.setServerUrl(server.url)
            // CommandExecutor builds its Retrofit client once per JVM: where an earlier test built it, listen there.
            val port = retrofitPort()
            if (port != server.port) server = StandInServer(server.store).also { server.stop(); it.start(port) }
            shared = server
            Config.setServerUrl(server.url)
            return server
        }

        fun stopServing() { shared?.stop(); shared = null }

        /**
         * Starts the app as a device does: the stand-in serving, Firebase's provider created, then MainActivity
         * created, started and resumed, and waits until the boot has settled (the landing or sign-in screen, or the
         * main shell). With [signedInAs] (a seed member's email) the app starts from a stored session of that
         * member: the token that a sign-in would have stored, issued by the stand-in. [beforeStart] runs before the
         * activity (a setting, a plan that the test gives). `-Dapp.log` prints the app's log.
         */
        fun start(signedInAs: String? = null, beforeStart: (StandInServer) -> Unit = {}): AppDriver {
            if (System.getProperty("app.log") != null) {
                ShadowLog.stream = System.out
                if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
            }
            startManifestProviders()
            // The realtime client's key is an install setting; no realtime server runs here.
            Config.set(Config.KEY_PUSHER_APP_KEY, "stand-in")
            val server = serve()
            if (signedInAs != null) {
                val member = server.store.where("members", "email", signedInAs).single()
                val networkId = server.store.all("networks").first().get("id").asLong
                AppSession.storeUserToken(networkId, server.store.issueMemberToken(member.get("id").asLong))
            }
            beforeStart(server)
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val app = AppDriver(server, controller)
            val settled = if (signedInAs == null) SIGNED_OUT else SIGNED_IN
            app.waitUntil("the end of the boot") { App.currentState in settled }
            // This machine has no Google Play services: the app says so in a dialog, which a person closes.
            if (app.shows("Google Play services")) app.click("OK")
            if (signedInAs != null) app.untilQuiet()
            // A member who has started the app often (the starts of a test class's JVM add up) is asked once for a
            // review; a person answers it.
            if (app.shows("Enjoying the app?")) app.click("Maybe later")
            return app
        }

        private val SIGNED_IN = setOf(AppState.NORMAL, AppState.ONBOARDING, AppState.ERROR, AppState.FAILED)
        private val SIGNED_OUT = SIGNED_IN + AppState.ADVANCED_BOOT

        /** The port of CommandExecutor's Retrofit client (built on first use from Config's server URL). */
        private fun retrofitPort(): Int {
            val handler = java.lang.reflect.Proxy.getInvocationHandler(CommandExecutor.getCommandService())
            val field = handler.javaClass.getDeclaredField("this$0").apply { isAccessible = true }
            return URI((field.get(handler) as retrofit2.Retrofit).baseUrl().toString()).port
        }
    }
}
