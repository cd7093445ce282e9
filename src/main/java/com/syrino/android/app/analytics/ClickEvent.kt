/*
 * Maps each tracked click to the event name logged for it; ClickAnalyticsEventModel sends
 * eventName as the event's name unless an eventNameOverride is given. Every entry but the two
 * *_WITH_SPACES ones reads "clicked " followed by its own constant name lower-cased, with
 * underscores as spaces, so SIGN_UP logs "clicked sign up". clickEventName returns the same string
 * as eventName.
 */
package com.syrino.android.app.analytics

/**
 * A tracked click; eventName is the event name sent to the analytics log ("clicked ..."). The
 * *_WITH_SPACES entries are the bare spaced names that follow a past-tense verb ("enabled ...").
 */
enum class ClickEvent(val eventName: String) {
    /**
     * Entries are kept in alphabetical order of their names. A new entry that follows the same
     * "clicked ..." pattern keeps its logged name and its constant matching.
     */
    ACTIVE_SUBSCRIPTIONS_VIEW_MORE_BUTTON("clicked active subscriptions view more button"),
    ACTIVE_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM("clicked active subscriptions your purchase item"),
    BACKGROUND_BLUR_IN_LIVESTREAM("clicked background blur in livestream"),
    /**
     * This string has no verb. Passed straight to ClickAnalyticsEventModel as eventName, it would
     * be logged as plain "background blur in livestream", because nothing there adds a verb in
     * front.
     */
    BACKGROUND_BLUR_IN_LIVESTREAM_WITH_SPACES("background blur in livestream"),
    BUY("clicked buy"),
    CANCEL_SUBSCRIPTIONS_BUTTON("clicked cancel subscriptions button"),
    CHANGE_SUBSCRIPTION_BUTTON("clicked change subscription button"),
    CONTACT_SUPPORT_BUTTON("clicked contact support button"),
    CUSTOM_FIELD_SEGMENT_FROM_MEMBER_PROFILE("clicked custom field segment from member profile"),
    CUSTOM_FIELD_SEGMENT_FROM_SEARCH("clicked custom field segment from search"),
    DELETE_ACCOUNT("clicked delete account"),
    FREE_VIEW_MORE_BUTTON("clicked free view more button"),
    FREE_YOUR_PURCHASE_ITEM("clicked free your purchase item"),
    GLOBAL_COLLAPSED_LIVESTREAM_PREVIEW_COMPONENT("clicked global collapsed livestream preview component"),
    GLOBAL_EXPANDED_LIVESTREAM_PREVIEW_COMPONENT("clicked global expanded livestream preview component"),
    INSTALLMENT_PURCHASES_VIEW_MORE_BUTTON("clicked installment purchases view more button"),
    INSTALLMENT_YOUR_PURCHASE_ITEM("clicked installment your purchase item"),
    INVOICES_ITEM_VIEW_INVOICE("clicked invoices item view invoice"),
    MEMBERS_EXPLORE_PLACEHOLDER("clicked members explore placeholder"),
    MEMBER_PROFILE_FROM_CUSTOM_FIELD_SEGMENT_MEMBER_LIST("clicked member profile from custom field segment member list"),
    ONE_TIME_VIEW_MORE_BUTTON("clicked one time view more button"),
    ONE_TIME_YOUR_PURCHASE_ITEM("clicked one time your purchase item"),
    OTHER_VIEW_MORE_BUTTON("clicked other view more button"),
    OTHER_YOUR_PURCHASE_ITEM("clicked other your purchase item"),
    PAST_SUBSCRIPTIONS_VIEW_MORE_BUTTON("clicked past subscriptions view more button"),
    PAST_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM("clicked past subscriptions your purchase item"),
    PENDING_VIEW_MORE_BUTTON("clicked pending view more button"),
    PENDING_YOUR_PURCHASE_ITEM("clicked pending your purchase item"),
    PROFILE_PEOPLE_GRAPH_USER("clicked profile people graph user"),
    PUSH_NOTIFICATION("clicked push notification"),
    REQUEST_NETWORK_LIST("clicked request network list"),
    RESUBSCRIBE_BUTTON("clicked resubscribe button"),
    SELECT_DIFFERENT_PLAN("clicked select different plan"),
    SELECT_NETWORK("clicked select network"),
    SELECT_PLAN("clicked select plan"),
    SIGN_IN("clicked sign in"),
    SIGN_UP("clicked sign up"),
    SOCIAL_SIGN_IN("clicked social sign in"),
    SOCIAL_SIGN_UP("clicked social sign up"),
    SPACE_LIVESTREAM_PREVIEW_AVATAR("clicked space livestream preview avatar"),
    SPACE_LIVESTREAM_PREVIEW_AVATAR_JOIN_BUTTON("clicked space livestream preview avatar join button"),
    TOKEN_GATED_VIEW_MORE_BUTTON("clicked token gated view more button"),
    TOKEN_GATED_YOUR_PURCHASE_ITEM("clicked token gated your purchase item"),
    UPCOMING_CHARGES_VIEW_MORE_BUTTON("clicked upcoming charges view more button"),
    UPCOMING_CHARGES_YOUR_PURCHASE_ITEM("clicked upcoming charges your purchase item"),
    VOICE_FOCUS_IN_LIVESTREAM("clicked voice focus in livestream"),
    /**
     * Pairs with VOICE_FOCUS_IN_LIVESTREAM, like the blur pair above: the same words, without
     * "clicked ".
     */
    VOICE_FOCUS_IN_LIVESTREAM_WITH_SPACES("voice focus in livestream"),
    /**
     * The semicolon ends the entry list. Kotlin needs it here because the enum body goes on to
     * declare a property.
     */
    ;

    /** The event name (the name first-commit readers use). */
    val clickEventName: String
        get() = eventName
}
