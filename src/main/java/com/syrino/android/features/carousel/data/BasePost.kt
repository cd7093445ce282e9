package com.syrino.android.features.carousel.data

/** A discovery group of posts. */
open class BasePost @JvmOverloads constructor(label: String = "", moreLink: String = "") :
    BaseDiscovery(label, moreLink)
