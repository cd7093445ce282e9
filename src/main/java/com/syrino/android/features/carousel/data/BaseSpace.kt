package com.syrino.android.features.carousel.data

/** A discovery group of flex spaces. */
open class BaseSpace @JvmOverloads constructor(label: String = "", moreLink: String = "") :
    BaseDiscovery(label, moreLink)
