package app.feed.actions

import com.syrino.android.features.feed.components.articles.ArticleComposite

// kind 0 handles container clicks, any other value handles text clicks; both open the card
class ArticleCardClickHandler(
    private val composite: ArticleComposite,
    private val kind: Int
) : (Any) -> Unit {
    /**
     * The clicked value and kind are ignored; every click opens the card the same way.
     */
    override fun invoke(value: Any) {
        composite.onCardClicked()
    }
}
