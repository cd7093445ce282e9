package promocard

/** The two buttons of a promo card and what a tap on the card itself does. */
typealias CallToActionState = app.bindings.InternalComponentState
