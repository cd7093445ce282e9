/*
 * Shows a web page inside a full-screen popup fragment. It builds a WebView from the WebPayload
 * passed in the arguments, then loads the target URL either at once or after fetching a user
 * access token. Internal pages get a custom user agent and the "MBAndroid" JavaScript bridge,
 * through which the page and this fragment talk via WebJSFunctions and WebJSHooks. External pages
 * get back and forward footer buttons and a swipe lock instead. Every exit posts or cancels the
 * pending result for getRequestID(), and when payload.refreshDataOnExit is set it first refreshes
 * user, space, branding and content data.
 */
package com.syrino.android.features.webui.screens

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.useragent.UserAgentUtil
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.addFooterComponent
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.webui.WebFragmentChromeClient
import com.syrino.android.features.webui.WebInterface
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.RichGutterModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

@SuppressLint("SetJavaScriptEnabled")
class WebFragment : FullComponentFragment(), OnFragmentBackListener, WebInterface, DisableSpaceContext {

    /**
     * Created in onSetupComponents before the payload is checked, so the lateinit is set even when
     * the screen exits early and onDestroyView can still detach from it.
     */
    lateinit var webView: WebView
    private lateinit var webContainer: ViewComponent<WebView>
    /**
     * Read from the "payload" argument written by create. An empty payload makes the screen leave
     * at once.
     */
    lateinit var payload: WebPayload
    /**
     * Receives the picked URIs for the page's file input. While it is null, invokeFileCallback
     * does nothing.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Once true, onBack stops asking the page and goes straight to the refresh-and-continue path.
     */
    var isExiting = false
    /** Set once a deep link opened from the page was handled, so back needs no further handling. */
    var backHandled = false

    // Back action held until the web page answers whether it can be closed
    var deferredBackAction: MNAction? = null

    /**
     * Its left gutter gains the "ID:Left_Title" item in onSetupComponents, which updateTitle later
     * looks up.
     */
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))
    override val secondaryTitle = TitleComponent(TitleModel())
    /**
     * Compose state, so the footer arrow buttons recompose when onLoadResource updates these
     * flags.
     */
    private var canGoBack by mutableStateOf(false)
    private var canGoForward by mutableStateOf(false)
    val jsFunctions = WebJSFunctions(this)
    /**
     * The object exposed to page scripts under the name "MBAndroid". It shares jsFunctions for
     * calls back into the page.
     */
    private val jsHooks = WebJSHooks(this, jsFunctions)
    /**
     * Request codes issued by the file choosers. onActivityResult ignores any other code and
     * removes each one once it is handled.
     */
    private val requestCodes = ArrayList<Int>()

    /**
     * If no left item has that id, or the item is not a RichGutterModel, the title is left
     * unchanged and only markDirty runs.
     */
    private fun updateTitle(title: MNString) {
        val model = primaryTitle.model
        (model.getLeftItem("ID:Left_Title") as? RichGutterModel)?.title = title
        model.markDirty()
    }

    /**
     * Stops the left-button spinner started in onSetupComponents and cancels the caller's request.
     * Dismissing the error then leaves through exitBack with no result payload.
     */
    private fun showAuthenticationError() {
        primaryTitle.model.togglePrimaryLeftBusy(false)
        MBFragment.cancelPendingRequest(getRequestID())
        DialogUtil.showError("") { exitBack("") }
    }

    /**
     * Any object already bound to the name is removed first, so the page only ever reaches the
     * current jsHooks.
     */
    override fun attachJsHooks() {
        webView.removeJavascriptInterface("MBAndroid")
        webView.addJavascriptInterface(jsHooks, "MBAndroid")
    }

    override fun canScrollDown(): Boolean {
        // A positive direction tests scrolling toward the bottom of the content; -1 below tests
        // toward the top.
        return webView.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean {
        return webView.canScrollVertically(-1)
    }

    override fun clearDeferredBackAction() {
        // Only acts while a back action is parked. Besides dropping it, it cancels any pending
        // dismissal of the full-screen container.
        if (deferredBackAction.isNotNull) {
            deferredBackAction = null
            FullScreenContainerDialog.cancelDismissIfShowing()
        }
    }

    override fun executeJavaScript(code: String, result: MNConsumer<String>?) {
        // The script's value reaches the consumer in the form evaluateJavascript reports it. A
        // null consumer means the value is discarded.
        webView.evaluateJavascript(code) { value -> result?.accept(value) }
    }

    override fun exitBack(json: String) {
        Timber.d("Exiting Web UI - Back Navigation")
        // Result handling: a non-empty json is always posted. An empty one is posted only when the
        // caller expects a result; otherwise the request is cancelled.
        if (json.length == 0) {
            if (!payload.callerExpectingResult) {
                MBFragment.cancelPendingRequest(getRequestID())
            } else {
                MBFragment.postOrUpdateResult(getRequestID(), json)
            }
        } else {
            MBFragment.postOrUpdateResult(getRequestID(), json)
        }
        // Set before navigating, so that if onBack runs for this fragment it does not ask the page
        // again.
        isExiting = true
        FragmentNavigator.handleBackPressed()
    }

    override fun exitForward(link: String) {
        Timber.d("Exiting Web UI - Forward Navigation")
        // The external intent is used only for a non-empty link when the caller is not waiting for
        // a result. Opening it and closing this screen both wait for the optional data refresh.
        if (link.length != 0 && !payload.callerExpectingResult) {
            MBFragment.cancelPendingRequest(getRequestID())
            runAfterRefresh {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                isExiting = true
                FragmentNavigator.handleBackPressed()
            }
            return
        }
        Timber.d("Forward Navigation Bypass - No Link or Caller Expecting Result...")
        // Falls back to exitBack with no payload, which posts or cancels according to
        // callerExpectingResult.
        exitBack("")
    }

    override fun invokeFileCallback(uris: Array<Uri>?) {
        fileCallback?.onReceiveValue(uris)
    }

    fun loadUrl(url: String) {
        // The two headers are mutually exclusive. External URLs carry the current network's link
        // as Referer, while internal pages carry the effective language tag instead.
        val headers = if (payload.isExternalUrl) {
            mapOf("Referer" to Network.current().networkLink)
        } else {
            mapOf("X-Mighty-Accept-Language" to LocaleUtil.getEffectiveLanguageTag(viewContext))
        }
        webView.loadUrl(url, headers)
    }

    private fun runAfterRefresh(task: () -> Unit) {
        // Without refreshDataOnExit the task runs synchronously on the caller's thread.
        if (!payload.refreshDataOnExit) {
            task.invoke()
            return
        }
        // Four refreshes run through ParallelExecutor. The branding and content tasks never report
        // errors, and the content task reports success as soon as refreshContent returns.
        LoadingDialog.showDark()
        val parallelExecutor = ParallelExecutor()
        parallelExecutor.addTask(ParallelExecutor.ParallelTask("User Refresh", false) { onSuccess, onError ->
            User.current().refresh(this, false, MNAction { onSuccess() }, MNConsumer { onError(it) })
        })
        parallelExecutor.addTask(ParallelExecutor.ParallelTask("Space Refresh", false) { onSuccess, onError ->
            Network.current().refresh(this, MNAction { onSuccess() }, MNConsumer { onError(it) })
        })
        parallelExecutor.addTask(ParallelExecutor.ParallelTask("Branding Refresh", false) { onSuccess, _ ->
            Network.current().refreshBranding(this) { onSuccess() }
        })
        parallelExecutor.addTask(ParallelExecutor.ParallelTask("Content Refresh", false) { onSuccess, _ ->
            FragmentNavigator.refreshContent()
            onSuccess()
        })
        // The loading dialog shown above is closed in the completion callback, just before the
        // deferred task runs.
        parallelExecutor.execute({
            LoadingDialog.close()
            task()
        })
    }

    fun updateLeftIcon() {
        // Shows the back icon when the page has history or the container has a backstack, and the
        // dismiss icon otherwise. It is re-evaluated after each page finishes.
        val canNavigateBack = webView.canGoBack() || FullScreenContainerDialog.hasBackstack()
        // Raw drawable resource ids for the back and dismiss icons
        primaryTitle.model.updatePrimaryLeftIcon(if (canNavigateBack) 2131230946 else 2131231045)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for codes issued by showFileChooser are handled here.
        if (requestCodes.contains(requestCode)) {
            requestCodes.remove(requestCode)
            // A single pick arrives as dataString, a multi-pick as clipData.
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    val dataString = data.dataString
                    if (dataString != null) {
                        invokeFileCallback(arrayOf(Uri.parse(dataString)))
                    } else if (data.clipData != null) {
                        val clipData = data.clipData!!
                        val uris = ArrayList<Uri>()
                        for (i in 0 until clipData.itemCount) {
                            uris.add(clipData.getItemAt(i).uri)
                        }
                        invokeFileCallback(uris.toTypedArray())
                        setFileCallback()
                    }
                } catch (e: Exception) {
                }
            } else {
                // On a cancelled or empty result, invokeFileCallback and setFileCallback are both
                // called with their default arguments.
                invokeFileCallback()
                setFileCallback()
            }
        }
    }

    override fun onBack(onContinueBack: MNAction?) {
        // For internal pages that are not already exiting, the continuation is parked and back
        // does not proceed here. The page is asked through canClose instead.
        if (!isExiting && !payload.isExternalUrl) {
            jsFunctions.canClose()
            deferredBackAction = onContinueBack
            return
        }
        // External pages, or a screen already exiting, refresh if required and then continue. A
        // null continuation means only the refresh happens.
        runAfterRefresh { onContinueBack?.invoke() }
    }

    fun onBackPressed() {
        // The page gets the first chance to consume back. Only when it declines does the WebView's
        // own history apply, and after that the navigator.
        jsFunctions.handleBackButton { handled ->
            if (!handled) {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    FragmentNavigator.handleBackPressed()
                }
            }
        }
    }

    override fun onDestroyView() {
        // The chrome client and bridge are detached before the view is torn down, so later page
        // callbacks no longer reach this fragment.
        webView.webChromeClient = null
        webView.removeJavascriptInterface("MBAndroid")
        super.onDestroyView()
    }

    override fun onSetupComponents() {
        val view = WebView(requireContext())
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView = view
        val component = ViewComponent(view)
        component.model.setMatchParentHeight()
        webContainer = component
        // Falls back to WebPayload.empty() when the argument is absent, which takes the early-exit
        // path below.
        payload = getArgumentSafe("payload", WebPayload.empty())
        if (payload.isEmpty()) {
            isExiting = true
            FragmentNavigator.handleBackPressed()
            return
        }

        val model = primaryTitle.model
        val richGutterModel = RichGutterModel()
        richGutterModel.id = "ID:Left_Title"
        model.addLeftItem(richGutterModel)
        val colorStyle = TitleColorStyle.DEFAULT_LIGHT
        model.setColorStyle(colorStyle)
        if (payload.isExternalUrl && payload.titleText.isNotBlank()) {
            model.updateTitle(payload.titleText)
        }
        model.setCornerStyle(1)
        // The left title button runs the same page-first back handling as onBackPressed and
        // reports the click as consumed.
        model.setPrimaryLeftAsBackOrDismiss(this) { onBackPressed(); true }
        primaryTitle.attachToFragment(this)

        val secondaryModel = secondaryTitle.model
        when (payload.contrastStyle) {
            ContrastStyle.LIGHT -> secondaryModel.setColorStyle(colorStyle)
            ContrastStyle.DARK -> secondaryModel.setColorStyle(TitleColorStyle.DEFAULT_DARK)
            ContrastStyle.THEME -> {
                secondaryModel.setColorStyle(TitleColorStyle.THEME_BUTTON)
                secondaryModel.setThemeContext(payload.spaceContext)
            }
            ContrastStyle.DEFAULT -> secondaryModel.setColorStyle(TitleColorStyle.DEFAULT)
        }
        // The secondary title is styled and added as a header but starts hidden.
        secondaryModel.gone()
        addHeaderComponent(secondaryTitle)

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.webViewClient = object : WebViewClient() {
            // Fires for every resource load, so the footer arrow states track the history as
            // navigation happens.
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                canGoBack = webView.canGoBack()
                canGoForward = webView.canGoForward()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                updateLeftIcon()
                // The page's own title is used only for external pages whose payload gave no title
                // text.
                if (payload.isExternalUrl && payload.titleText.isBlank()) {
                    webView.title?.let { updateTitle(MNString.fromString(it)) }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url
                val url = uri?.toString()
                // Internal pages open links to other hosts outside the app, away from the JS bridge
                if (!payload.isExternalUrl && url != null && UrlUtil.isHttpLink(url) &&
                    uri.host != Uri.parse(payload.targetUrl).host
                ) {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                    return true
                }
                // Only http(s) links are loaded inside the web view
                return !(url != null && UrlUtil.isHttpLink(url))
            }
        }
        // The chrome client receives this fragment as its WebInterface.
        webView.webChromeClient = WebFragmentChromeClient(this)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // External pages never get the custom user agent or the "MBAndroid" bridge.
        if (!payload.isExternalUrl) {
            UserAgentUtil.setWebUIUserAgent(webView)
            attachJsHooks()
        }
        webView.requestFocus()
        // This static setting applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false)
        addBodyComponent(webContainer)
        if (payload.isExternalUrl) {
            addFooterComponent {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    IconButton(onClick = { webView.goBack() }, enabled = canGoBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                    IconButton(onClick = { webView.goForward() }, enabled = canGoForward) {
                        Icon(Icons.Filled.ArrowForward, contentDescription = null)
                    }
                }
            }
            // External pages lock swipe-to-dismiss, so horizontal gestures stay with the page.
            toggleSwipeLock(true)
        }
        LegacyAnalytics.sendGAScreen("Web UI")
        Timber.d("Initial Load [" + payload.targetUrl + "] - Authentication: " + payload.requiresAuthentication())
        // The left-button spinner is turned off by showAuthenticationError when the token fetch
        // fails.
        primaryTitle.model.togglePrimaryLeftBusy(true)
        // Pages that require authentication load only after the access token fetch succeeds. On
        // failure the error path runs and nothing is loaded.
        if (payload.requiresAuthentication()) {
            User.current().fetchMobileUserAccessToken(
                this,
                { loadUrl(payload.targetUrl) },
                { showAuthenticationError() }
            )
        } else {
            loadUrl(payload.targetUrl)
        }
    }

    override fun onStop() {
        AppUtil.hideKeyboard()
        super.onStop()
    }

    override fun setFileCallback(callback: ValueCallback<Array<Uri>>?) {
        fileCallback = callback
    }

    /**
     * A single MIME type goes into the intent type. Each call records a fresh request code for
     * onActivityResult to match.
     */
    override fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String) {
        val generateActivityResultRequestCode = IdFactory.generateActivityResultRequestCode()
        requestCodes.add(generateActivityResultRequestCode)
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.addCategory("android.intent.category.OPENABLE")
        if (allowMultiple) {
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
        }
        intent.type = acceptedMimeType
        startActivityForResult(
            Intent.createChooser(intent, resolveString(R.string.title_file_chooser)),
            generateActivityResultRequestCode
        )
    }

    override fun toggleSwipeLock(lock: Boolean) {
        // Inverted: locking swipe turns off swipe-to-dismiss.
        canSwipeToDismiss = !lock
    }

    /**
     * Several MIME types are passed through EXTRA_MIME_TYPES, leaving the intent type unset. Each
     * call records a fresh request code.
     */
    override fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<String>) {
        val generateActivityResultRequestCode = IdFactory.generateActivityResultRequestCode()
        requestCodes.add(generateActivityResultRequestCode)
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.addCategory("android.intent.category.OPENABLE")
        if (allowMultiple) {
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
        }
        intent.putExtra("android.intent.extra.MIME_TYPES", acceptedMimeTypes)
        startActivityForResult(
            Intent.createChooser(intent, resolveString(R.string.title_file_chooser)),
            generateActivityResultRequestCode
        )
    }

    override fun canBodyScroll(): Boolean {
        return false
    }

    override fun isPopupNavigation(): Boolean {
        return true
    }

    companion object {
        /** The page could not be opened: the error is shown and the screen exits with no result. */
        @JvmStatic
        fun showErrorAndCancel(fragment: WebFragment) = fragment.showAuthenticationError()

        @JvmStatic
        fun create(payload: WebPayload): WebFragment {
            val fragment = WebFragment()
            // A newly constructed fragment normally has null arguments, so a new Bundle is used.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["payload"] = payload
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
