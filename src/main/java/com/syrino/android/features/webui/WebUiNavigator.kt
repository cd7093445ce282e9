/*
 * Builds the URLs of the app's web pages and opens them in a WebFragment, telling the caller how
 * the page closed. A WebUiNavigator is bound to one space, and its page methods return a Launcher
 * for one URL. The Launcher gathers query parameters, then show() packs everything into a
 * WebPayload, links the page to a request id from the current fragment, and listens for its
 * dismissal. Which callback runs depends on whether a result is pending under that id when the
 * page closes.
 */
package com.syrino.android.features.webui

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.fragments.MBFragment
import java.net.URLEncoder

/**
 * Opens the app's web pages (settings, editors, calendars) in a WebFragment, in the context of
 * the network or of one space: WebUiNavigator.inSpace(space).settings().show().
 */
class WebUiNavigator private constructor(private val space: OwnableSpace) {

    /** One page ready to open; query parameters may still be added. */
    class Launcher internal constructor(
        private val url: String,
        private val title: MNString = MNString.EMPTY,
        private val space: OwnableSpace = Network.current(),
        private val isExternal: Boolean = false,
        private val contrastStyle: ContrastStyle = ContrastStyle.DEFAULT,
    ) {
        /**
         * A LinkedHashMap keeps insertion order, so parameters appear in the query in the order
         * they were added; adding the same key again replaces its values.
         */
        private val queryParameters = LinkedHashMap<String, List<String>>()

        /**
         * May be called several times before show(); each map is merged into the same parameters.
         */
        fun withQueryParameters(parameters: Map<String, List<String>>): Launcher = apply {
            queryParameters.putAll(parameters)
        }

        /**
         * For example, url ".../settings" with {"tab": ["a b", "c"]} gives
         * ".../settings?tab=a+b&tab=c", because each value of a key becomes its own pair.
         */
        private fun fullUrl(): String {
            // With no parameters the url is returned exactly as given.
            if (queryParameters.isEmpty()) return url
            val query = queryParameters.flatMap { (key, values) ->
                values.map { "${encode(key)}=${encode(it)}" }
            }.joinToString("&")
            // Uses "&" when the url already carries a query, as the instance_index links do, and
            // "?" otherwise.
            return url + (if (url.contains('?')) "&" else "?") + query
        }

        /**
         * Shows the page and returns its request id. onFinish runs when the page closes with a
         * result, onDismiss when it is closed without one.
         */
        @JvmOverloads
        fun show(onFinish: MNAction? = null, onDismiss: MNConsumer<CommandError>? = null): String {
            // Only internal pages refresh data on exit, and the page expects a result only when an
            // onFinish was given.
            val payload = WebPayload(
                targetUrl = fullUrl(),
                titleText = title.get(MBApplication.getContext()),
                isExternalUrl = isExternal,
                contrastStyle = contrastStyle,
                spaceContext = space,
                callerExpectingResult = onFinish != null,
                refreshDataOnExit = !isExternal,
            )
            val fragment = WebFragment.create(payload)
            // As FragmentNavigator.showFragmentForResult, but the page's closing is listened to
            val current = FragmentNavigator.currentFragment ?: return ""
            // The id comes from the current fragment, which is then prepared to receive a result
            // under it; the same id goes into the page's arguments so its result can be matched.
            val requestId = IdFactory.generate(current)
            current.prepareForFragmentResult(requestId)
            fragment.requireArguments().putString(MBFragment.ARGUMENT_RESULT_REQUEST_ID, requestId)
            // The dismiss listener is the only path to either callback.
            FragmentNavigator.showFragment(fragment, dismissListener = object : OnDialogDismissListener {
                override fun onDismiss(data: Intent?) {
                    // A result recorded under this id means the page finished; otherwise the
                    // caller gets a CANCELED_OPERATION error.
                    if (MBFragment.hasPendingResult(requestId)) {
                        onFinish?.run()
                    } else {
                        onDismiss?.accept(CommandError.genericError(ErrorCode.CANCELED_OPERATION))
                    }
                }
            })
            return requestId
        }
    }

    /**
     * Paths are resolved under the navigator's space by WebUrls.space, use the THEME contrast, and
     * have an empty title.
     */
    private fun page(path: String): Launcher =
        Launcher(WebUrls.space(space, path), space = space, contrastStyle = ContrastStyle.THEME)

    fun settings(): Launcher = page("settings")

    /** A settings page named by its path below "settings/", as a deep link gives it. */
    fun settingsPath(path: String): Launcher = page("settings/${path.trimStart('/')}")

    fun settingsBillingUpgrade(): Launcher = page("settings/billing/upgrade")

    fun memberSettings(): Launcher = page("settings/members")

    fun manageZoom(): Launcher = page("settings/integrations/zoom")

    fun manageCustomLinks(): Launcher = page("settings/custom-links")

    fun welcomeChecklist(): Launcher = page("welcome-checklist")

    /**
     * The link is used exactly as given and is not resolved under the server URL.
     */
    fun custom(title: MNString, link: String): Launcher =
        Launcher(link, title, space, contrastStyle = ContrastStyle.THEME)

    /**
     * With a tag, the page is addressed by the tag's id under the network and uses the default
     * contrast; without one, it lies under the navigator's space.
     */
    @JvmOverloads
    fun createArticle(tag: Tag? = null): Launcher =
        tag?.let { Launcher(WebUrls.network("spaces/${it.id}/articles/new"), space = space) } ?: page("articles/new")

    @JvmOverloads
    fun createEvent(tag: Tag? = null): Launcher =
        tag?.let { Launcher(WebUrls.network("spaces/${it.id}/events/new"), space = space) } ?: page("events/new")

    /**
     * Post pages are addressed under the network whatever the navigator's space, although that
     * space still goes into the payload.
     */
    fun editArticle(postId: Long): Launcher = Launcher(WebUrls.network("posts/$postId/edit"), space = space)

    fun editArticle(post: PostCard): Launcher = editArticle(post.postId)

    fun editEvent(post: PostCard): Launcher = Launcher(WebUrls.network("posts/${post.postId}/edit"), space = space)

    /** Edits only the event's current instance of a recurring event. */
    fun editEventInstance(card: EventCard): Launcher = Launcher(
        WebUrls.network("posts/${card.event.id}/edit?instance_index=${encode(card.event.currentInstance.index)}"),
        space = space
    )

    fun eventSettings(event: Event): Launcher = Launcher(WebUrls.network("posts/${event.id}/settings"), space = space)

    fun eventInstanceSettings(event: Event): Launcher = Launcher(
        WebUrls.network("posts/${event.id}/settings?instance_index=${encode(event.currentInstance.index)}"),
        space = space
    )

    fun filteredCalendar(event: Event): Launcher = Launcher(WebUrls.network("posts/${event.id}/calendar"), space = space)

    fun createSolmeBexCollection(): Launcher = page("collections/new")

    fun manageCollection(collection: SolmeBexCollection): Launcher = page("collections/${collection.id}/settings")

    /** Creates a space, inside the given collection when there is one. */
    fun createSolmeBex(collection: SolmeBexCollection?): Launcher =
        if (collection == null) page("spaces/new") else page("collections/${collection.id}/spaces/new")

    companion object {
        // Form encoding, so a space becomes "+".
        private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

        // The network is read when this is called, not when the page is shown.
        @JvmStatic
        fun inNetwork(): WebUiNavigator = WebUiNavigator(Network.current())

        @JvmStatic
        fun inSpace(space: OwnableSpace): WebUiNavigator = WebUiNavigator(space)

        // Not placed under any network's path, and the Launcher falls back to the current network
        // as its space.
        @JvmStatic
        fun createNetwork(): Launcher = Launcher(WebUrls.createNetwork())

        /** An outside page, shown with the network's colours and its own title. */
        @JvmStatic
        fun externalWithNetworkTheme(title: MNString, url: String): Launcher =
            Launcher(url, title, Network.current(), isExternal = true, contrastStyle = ContrastStyle.THEME)
    }
}
