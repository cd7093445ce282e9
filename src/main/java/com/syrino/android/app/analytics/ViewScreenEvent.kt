/*
 * Lists the screen views the app logs. Each entry carries the fixed event name that
 * ViewScreenAnalyticsEventModel copies into the analytics event it builds.
 */
package com.syrino.android.app.analytics

/**
 * A tracked screen view; eventName is the event name sent to the analytics log ("viewed ...").
 */
enum class ViewScreenEvent(val eventName: String) {
    /**
     * Every name so far is "viewed " followed by the constant's words in lower case, so SIGN_IN
     * gives "viewed sign in" and SSO_AUTH gives "viewed sso auth".
     */
    BILLING_YOUR_PURCHASES_LAYOUT("viewed billing your purchases layout"),
    CHOOSER("viewed chooser"),
    CURTAIN("viewed curtain"),
    DELETE_ACCOUNT("viewed delete account"),
    FIND_NETWORKS_PROMPT("viewed find networks prompt"),
    LEFT_NAV("viewed left nav"),
    MEMBERS_PAGE_EXPLORE("viewed members page explore"),
    NETWORK_CREATION_SIGN_UP("viewed network creation sign up"),
    NETWORK_SEARCH("viewed network search"),
    PAID_SCREENING_QUESTIONS("viewed paid screening questions"),
    PAID_SCREENING_QUESTIONS_WITH_APPROVAL("viewed paid screening questions with approval"),
    PAYMENT_CONFIRM("viewed payment confirm"),
    PLAN_RESELECTION("viewed plan reselection"),
    PLAN_SELECTION("viewed plan selection"),
    PRIVATE_SCREENING_QUESTIONS("viewed private screening questions"),
    PROFILE_STREAK_CALENDAR("viewed profile streak calendar"),
    SIGN_IN("viewed sign in"),
    SIGN_UP("viewed sign up"),
    SSO_AUTH("viewed sso auth"),
}
