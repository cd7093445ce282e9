package com.syrino.android.features.carousel.data

/** A discovery group of members. */
open class BaseMember @JvmOverloads constructor(label: String = "", moreLink: String = "") :
    BaseDiscovery(label, moreLink)
