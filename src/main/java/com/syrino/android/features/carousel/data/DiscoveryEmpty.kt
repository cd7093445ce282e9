package com.syrino.android.features.carousel.data

/**
 * A discovery of no particular kind: used where cards are shown without a group around them
 * (bundles, spaces of an about page). Its "see more" click does nothing.
 */
class DiscoveryEmpty @JvmOverloads constructor(label: String = "", moreLink: String = "") :
    BaseDiscovery(label, moreLink)
