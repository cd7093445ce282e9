package com.syrino.android.app.models.images

import com.syrino.android.app.models.strings.MNString

/**
 * Where an image comes from: a drawable ([ImageResourceId]), a raw resource ([RawResourceId]), a
 * url ([UrlImage]) or a bitmap ([BitmapImage]). [testTag], when set, becomes the image's test tag.
 */
sealed interface ImageSource {
    val contentDescription: MNString

    val testTag: Any?
        get() = null
}
