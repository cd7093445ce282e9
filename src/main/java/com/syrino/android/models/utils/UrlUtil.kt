package com.syrino.android.models.utils

import android.content.Intent
import android.net.Uri
import android.util.Patterns
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * Helpers for links: classifying them (web, e-mail, the network's own), filling the placeholders
 * the server leaves in its links ($ID$, $INSTANCE_INDEX$, $MUAT$), and opening them — in the app
 * when it knows the link, in the browser otherwise.
 */
object UrlUtil {
    const val SLASH_CHAR = '/'

    private const val HTTP = "http://"
    private const val HTTPS = "https://"
    private const val MAILTO = "mailto:"
    private const val MUAT_QUERY = "muat"

    private val ID_PLACEHOLDERS = listOf("\$ID\$", "%24ID%24")
    private val INSTANCE_INDEX_PLACEHOLDERS = listOf("\$INSTANCE_INDEX\$", "%24INSTANCE_INDEX%24")
    private val MUAT_PLACEHOLDERS = listOf("\$MUAT\$", "%24MUAT%24")

    // region Opening

    /**
     * Opens the link: an e-mail link in the mail app; a link the app knows (its own network's
     * pages, app links) in the app; any other link in the browser. [onResult] hears how the app
     * handled it.
     */
    @JvmStatic
    @JvmOverloads
    fun handleUrl(
        url: String?,
        showSpinner: Boolean = false,
        showError: Boolean = true,
        onResult: MNConsumer<DeepLinkResult>? = null,
    ) {
        if (url.isNullOrBlank()) return
        val link = applyScheme(url)
        if (isEmailLink(link)) {
            AppUtil.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(link)))
            return
        }
        if (showSpinner) LoadingDialog.showDark()
        DeepLinkManager.handleLink(link, true, onResult = MNConsumer { result ->
            if (showSpinner) LoadingDialog.close()
            // A link the app has no screen for is opened in the browser instead; another failure shows its error.
            if (result.errorCode == DeepLinkResult.Code.UNRESOLVED) AppUtil.launchBrowser(link)
            else if (showError && result.isError) DialogUtil.showError(result.originalError)
            onResult?.accept(result)
        })
    }

    // endregion

    // region Classifying

    /** The link with https:// in front when it has no scheme. */
    @JvmStatic
    fun applyScheme(url: String): String {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return trimmed
        return if (Uri.parse(trimmed).scheme.isNullOrEmpty()) HTTPS + trimmed.trimStart(SLASH_CHAR) else trimmed
    }

    @JvmStatic
    fun isHttpLink(url: String?): Boolean =
        url != null && (url.startsWith(HTTP, ignoreCase = true) || url.startsWith(HTTPS, ignoreCase = true))

    @JvmStatic
    fun isEmailLink(url: String?): Boolean = url != null && url.startsWith(MAILTO, ignoreCase = true)

    /** Whether the link points to the current network's own site. */
    @JvmStatic
    fun isNetworkDomainLink(url: String?): Boolean {
        val host = url?.let { Uri.parse(applyScheme(it)).host } ?: return false
        val networkHost = Uri.parse(Network.current().networkLink).host ?: return false
        return host.equals(networkHost, ignoreCase = true)
    }

    /** Whether the app itself opens the link: the network's own pages or an app-scheme link. */
    @JvmStatic
    fun isDeepLink(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val scheme = Uri.parse(url).scheme ?: return false
        return isNetworkDomainLink(url) || !(isHttpLink(url) || isEmailLink(url) || scheme.equals("tel", true))
    }

    /** Whether the link has the query parameter [name]. */
    @JvmStatic
    @JvmOverloads
    fun hasUrlQuery(url: String?, name: String, ignoreCase: Boolean = false): Boolean {
        if (url.isNullOrBlank()) return false
        return Uri.parse(url).queryParameterNames.any { it.equals(name, ignoreCase) }
    }

    /** All the web links in the text, in order. */
    @JvmStatic
    fun findUrlsInString(text: String?): List<String> {
        if (text.isNullOrBlank()) return emptyList()
        val matcher = Patterns.WEB_URL.matcher(text)
        val urls = mutableListOf<String>()
        while (matcher.find()) urls.add(matcher.group())
        return urls
    }

    // endregion

    // region Building

    /** The parts joined with single slashes. */
    @JvmStatic
    fun concatenatePaths(vararg parts: String): String =
        parts.filter { it.isNotEmpty() }
            .joinToString(SLASH_CHAR.toString()) { it.trim(SLASH_CHAR) }

    /** Splits a link into its endpoint ("https://host/") and the rest (path and query). */
    @JvmStatic
    fun divideEndpointAndParams(url: String): Pair<String, String> {
        val uri = Uri.parse(url)
        val endpoint = "${uri.scheme}://${uri.encodedAuthority}/"
        val rest = url.removePrefix(endpoint).removePrefix("${uri.scheme}://${uri.encodedAuthority}")
        return Pair(endpoint, rest.trimStart(SLASH_CHAR))
    }

    /** The link with its path and query encoded (characters already encoded stay as they are). */
    @JvmStatic
    fun ensureUrlEncoded(url: String): String = Uri.encode(url, ":/?&=#%@+,;")

    @JvmStatic
    fun stripAllQueries(url: String): String = url.substringBefore('?')

    @JvmStatic
    fun replaceHttpWithHttps(url: String?): String? =
        if (url != null && url.startsWith(HTTP, ignoreCase = true)) HTTPS + url.substring(HTTP.length) else url

    @JvmStatic
    fun fillPlaceholderId(link: String, id: Long): String = replaceAll(link, ID_PLACEHOLDERS, id.toString())

    @JvmStatic
    fun fillPlaceholderIdAndInstanceIndex(link: String, id: Long, instanceIndex: String?): String =
        replaceAll(fillPlaceholderId(link, id), INSTANCE_INDEX_PLACEHOLDERS, instanceIndex ?: "")

    /** The link with the mobile user access token put in its $MUAT$ placeholder. */
    @JvmStatic
    fun fillPlaceholderMuat(link: String, accessToken: String): String =
        replaceAll(link, MUAT_PLACEHOLDERS, Uri.encode(accessToken))

    /** The link's mobile user access token (its "muat" query value), or null. */
    @JvmStatic
    fun extractMuatQueryValue(url: String): String? = Uri.parse(url).getQueryParameter(MUAT_QUERY)

    /** The link without its "muat" query parameter. */
    @JvmStatic
    fun removeMuat(url: String): String {
        val uri = Uri.parse(url)
        if (uri.getQueryParameter(MUAT_QUERY) == null) return url
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filter { it != MUAT_QUERY }.forEach { name ->
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        return builder.build().toString()
    }

    private fun replaceAll(link: String, placeholders: List<String>, value: String): String =
        placeholders.fold(link) { result, placeholder -> result.replace(placeholder, value) }

    // endregion
}
