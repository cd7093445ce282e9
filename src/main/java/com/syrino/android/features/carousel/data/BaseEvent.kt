package com.syrino.android.features.carousel.data

/** A discovery group of events. */
open class BaseEvent @JvmOverloads constructor(label: String = "", moreLink: String = "") :
    BaseDiscovery(label, moreLink)
