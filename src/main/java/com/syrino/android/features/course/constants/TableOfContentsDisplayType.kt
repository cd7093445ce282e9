package com.syrino.android.features.course.constants

import com.google.gson.annotations.SerializedName

/**
 * How a course's table of contents is laid out.
 */
enum class TableOfContentsDisplayType {
    @SerializedName("simple")
    SIMPLE,

    @SerializedName("thumbnail")
    THUMBNAIL,

    @SerializedName("grid")
    GRID;
}
