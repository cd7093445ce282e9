package promocard

/**
 * One call-to-action button of a promo card. The empty default (type NONE, blank title) marks a
 * slot with no button.
 */
typealias CallToActionButton = app.bindings.CallToActionButtonState
