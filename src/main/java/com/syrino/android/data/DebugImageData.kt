package com.syrino.android.data

/**
 * Picture addresses for previews and debug screens, where no real content is loaded. They point
 * at a drawable bundled with the app, so previews need no network.
 */
object DebugImageData
{
    private const val PLACEHOLDER = "android.resource://com.syrino.android/drawable/avatar_placeholder"

    /**
     * A placeholder picture; [width] (pixels) is the size the preview asks for, which the bundled
     * drawable is scaled to by the image loader.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getPlaceholderImage(width: Int): String = PLACEHOLDER
}
