/*
 * Mutable state of one hashtag row. HashtagAdapter fills it on each bind, and the row reads it
 * when it renders.
 */
package com.syrino.android.features.hashtags.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.hashtags.styles.HashtagListItemStyle
import com.syrino.android.features.hashtags.styles.LightHashtagListItemStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of one hashtag row; a tap reports [hashtagText].
 */
class HashtagListItemModel : BaseComponentModel<HashtagListItemModel>() {
    var hashtagText: String = ""
    /**
     * HashtagAdapter never sets it, so its rows keep the light style.
     */
    var style: HashtagListItemStyle = LightHashtagListItemStyle()
    var isHighlighted: Boolean = false
    var isContentSuggestion: Boolean = false
    var isTrending: Boolean = false
    var onHashtagListItemClickedHandler: MNConsumer<String>? = null
}
