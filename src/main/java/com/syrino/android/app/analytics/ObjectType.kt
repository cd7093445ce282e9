package com.syrino.android.app.analytics

/**
 * The kind of object an analytics event is about; type is its name in the log.
 */
enum class ObjectType(val type: String) {
    BUTTON("button"),
    FINANCE_PAYMENTS_PLAN("finance_payments_plan"),
    INVOICE_LINK("invoice_link"),
    MEMBER_FUNNEL("member_funnel"),
    NETWORK("network"),
    POPUP("popup"),
    POST("post"),
    PUSH_NOTIFICATION("push_notification"),
    SHARE("share"),
    SPACE("space"),
    STREAK_CALENDAR("streak_calendar"),
    USER("user"),
}
