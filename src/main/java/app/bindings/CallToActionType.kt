package app.bindings

/** Which call-to-action slot of a promo card a button fills; NONE marks a button with no slot. */
enum class CallToActionType {
    NONE,
    PRIMARY,
    SECONDARY,
}
