package com.syrino.android.features.search.components

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.load
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.ui.views.BadgeView

/** The badge naming the kind of result ("Article", "Event", ...). */
object SearchResultUtils {
    fun configureTagTypeBadge(tagTypeData: TagData, badgeView: BadgeView) {
        badgeView.setTitle(tagTypeData.name)
    }
}

/** The badge naming the space a found post belongs to. */
object TagUtil {
    fun setSpaceTag(postData: PostData, badgeView: BadgeView) {
        setBadgeParamsByTag(badgeView, postData)
    }
}

object ImageUtil {
    fun urlResourceIntoImageView(@DrawableRes resId: Int, imageView: ImageView) {
        imageView.setImageResource(resId)
    }

    fun urlIntoImageView(url: String, imageView: ImageView) {
        imageView.load(url)
    }
}

/** Analytics of the search screen. */
object TrackingUtility {
    /** A search result was opened; [searchKey] is the search it came from. */
    fun trackUserClickedSideBar(searchKey: String) {
        LegacyAnalytics.sendGAEvent("search", "result_clicked", searchKey)
    }
}

object RouteUtil {
    /** Opens the post found by the search ([groupId] is the space it belongs to). */
    fun routeToPost(postId: Long, groupId: Long) {
        PostNavigationBuilder().withPostId(postId).go()
    }
}
