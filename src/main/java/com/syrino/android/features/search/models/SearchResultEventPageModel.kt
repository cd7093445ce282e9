package com.syrino.android.features.search.models

import com.syrino.android.TechDebt
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * An event page found by the search, shown in the article row layout. Every field shown is read
 * from [postData].
 */
class SearchResultEventPageModel : BaseComponentModel<SearchResultEventPageModel>() {
    var postData: PostData = PostData()
    var tagTypeData: TagData = TagData()

    /** The kind of result, e.g. "Event Page". */
    val name: String
        get() = tagTypeData.name

    val typeBadgeText: String
        get() = name

    val isTypeBadgeVisible: Boolean
        get() = name.isNotBlank()

    val spaceName: com.syrino.android.app.models.strings.MNString
        get() = postData.spaceTag.name

    /** The space badge is left out for the network itself. */
    val isSpaceNameVisible: Boolean
        get() = postData.spaceTag.name.isNotBlank && !postData.spaceTag.isNetworkType()

    val rightBorderColor: MNColor
        get() = postData.spaceTag.theme.headerColor

    val title: String
        get() = HtmlUtil.stripHtml(postData.title)

    val bodyText: String
        get() = title

    val description: String
        get() = HtmlUtil.stripHtml(postData.simpleText)

    val isDescriptionVisible: Boolean
        get() = postData.simpleText.isNotBlank()

    val avatarURL: String
        get() = postData.creator.avatarUrl

    val supportText: String
        get() = postData.creator.fullName

    val imageUrl: String
        get() = postData.mainImageUrl

    val articleImageUrl: String
        get() = imageUrl

    val isArticleImageVisible: Boolean
        get() = imageUrl.isNotBlank()

    /** A page whose main media is a video shows a play button over its image. */
    val isPlayButtonVisible: Boolean
        get() = postData.isVideo

    /** The row was tapped: the handler set by the list opens the page. */
    fun onClick() = signalClick()
}
