package com.syrino.android.features.content.posts.global.data

import androidx.annotation.StringRes
import com.syrino.android.R

/**
 * A kind of content the global "create" flow offers, by the post type it creates, in the order the
 * network's create button tries them.
 */
enum class SelectableFeature(val postType: String, @StringRes val titleRes: Int) {
    POST("tip", R.string.post_create_tip_callout),
    ARTICLE("article", R.string.article),
    POLL("poll", R.string.post_create_poll),
}
