package com.syrino.android.extensions

import android.text.TextUtils
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication

// The terms a member agrees to, as HTML links: the app's terms of use and privacy policy, and the
// network's own terms when it has them.

private fun htmlLink(url: String, text: String): String = "<a href=\"$url\">${TextUtils.htmlEncode(text)}</a>"

private fun appTermsLink(): String =
    htmlLink(AppConfig.termsOfUseLink, MBApplication.getContext().getString(R.string.terms_of_service))

private fun appPrivacyLink(): String =
    htmlLink(AppConfig.privacyPolicyLink, MBApplication.getContext().getString(R.string.privacy_policy))

/** The links to every set of terms that applies in the network (HTML). */
fun Network.buildTermsWithLinks(): MNString {
    val links = mutableListOf(appTermsLink(), appPrivacyLink())
    if (hasExternalTerms()) links += htmlLink(externalTermsUrl, externalTermsName)
    return MNString.fromString(links.joinToString(" \u00B7 "))
}

/** The "by creating an account you agree to ..." text of sign-up, with the links (HTML). */
fun buildCreateAccountTermsText(network: Network): MNString =
    MNString.fromStringRes(R.string.create_account_terms_format, appTermsLink(), appPrivacyLink())
        .append(if (network.hasExternalTerms()) " " + htmlLink(network.externalTermsUrl, network.externalTermsName) else "")

/** The terms the member must accept before going on (HTML, next to a checkbox). */
fun buildStrictTermsText(network: Network): MNString = network.buildTermsWithLinks()

/**
 * The checkbox text for activity emails (posts, replies, mentions and events of the network).
 * Hosts, moderators and network creators ([isAllowedToConsent]) agree for themselves as the ones
 * running the network; other members agree to hear from the network.
 */
fun buildActivityEmailConsentText(network: Network, isAllowedToConsent: Boolean): MNString =
    MNString.fromString(
        if (isAllowedToConsent) "Email me about activity in ${network.name}: new members, posts, replies and events."
        else "Email me about activity in ${network.name}: posts, replies, mentions and events."
    )

/**
 * The checkbox text for commercial emails. Hosts, moderators and network creators
 * ([isAllowedToConsent]) hear about the app's product news and offers for running a network;
 * other members hear about the network's own news and offers.
 */
fun buildCommercialEmailConsentText(network: Network, isAllowedToConsent: Boolean): MNString =
    MNString.fromString(
        if (isAllowedToConsent) "Email me product news, tips and offers from ${MBApplication.getContext().getString(R.string.app_name)}."
        else "Email me news and offers from ${network.name}."
    )
