/*
 * Builds the app's user-agent strings from the version, build number, package name, agent kind and
 * Android release. The REST string is built once and reused, while the WebView string is built on
 * each call and added to the view's current agent.
 */
package com.syrino.android.app.useragent

import android.os.Build
import android.webkit.WebView

import com.syrino.android.app.managers.AppUtil

import useragent.UserAgentKind

object UserAgentUtil {
    const val KEY_USER_AGENT = "User-Agent"
    const val KEY_AUTHORIZATION = "Authorization"
    const val KEY_ACCEPT = "Accept"

    private val restUserAgent = buildUserAgent(UserAgentKind.REST)

    private fun buildUserAgent(kind: UserAgentKind): String {
        val packageVersion = AppUtil.getVersion()
        val buildVersion = AppUtil.getBuildNumber()
        val packageName = AppUtil.getPackageName()
        val appKind = kind.agentName()
        val androidVersion = Build.VERSION.RELEASE

        // E.g. version 2.1, build 40, package p, kind name k and Android 14 give "Mighty App/2.1
        // Build 40 (p; k; Android Version 14)".
        return buildString {
            append("Mighty App/")
            append(packageVersion)
            append(" Build ")
            append(buildVersion)
            append(" (")
            append(packageName)
            append("; ")
            append(appKind)
            append("; Android Version ")
            append(androidVersion)
            append(")")
        }
    }

    @JvmStatic
    fun setWebUIUserAgent(view: WebView) {
        view.settings.userAgentString = "${view.settings.userAgentString} ${buildUserAgent(UserAgentKind.WEBUI)}"
    }

    val USER_AGENT_REST: String
        get() = restUserAgent

}
