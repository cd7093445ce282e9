package com.syrino.android.features.course.constants

import com.google.gson.annotations.SerializedName

/**
 * How sections open when the table of contents is shown: the one holding the current lesson,
 * or none.
 */
enum class TableOfContentsExpandBehavior {
    @SerializedName("expand_current")
    EXPAND_CURRENT,

    @SerializedName("collapse_all")
    COLLAPSE_ALL;
}
