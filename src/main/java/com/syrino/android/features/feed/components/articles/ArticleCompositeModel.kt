/*
 * Model for the article card that carries the web view load callback required by HtmlDrivenContent
 * and derives the card's minimum height.
 */
package com.syrino.android.features.feed.components.articles

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.ui.utils.HtmlDrivenContent

class ArticleCompositeModel : PostCardCompositeModel<ArticleCompositeModel, ArticleCard>(), HtmlDrivenContent {
    override var onWebViewWindowLoaded: MNAction? = null

    /**
     * The getter never reads the stored value and recomputes on each read. A card with a main
     * image in a detail host gets a fixed dimension resource, and every other case gets zero.
     */
    override var minimumHeight: MNDimen = MNDimen.ZERO
        get() {
            return if (cardModel.hasMainImage() && feedHost.isHostDetailMode) {
                MNDimen.fromDimensionRes(2131166477)
            } else {
                MNDimen.ZERO
            }
        }
}
