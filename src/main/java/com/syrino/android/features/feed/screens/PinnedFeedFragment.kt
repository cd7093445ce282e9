/*
 * Shows a feed of one pin type within one space. The companion `create` stores the space and pin
 * type in the fragment's arguments, and `onParseArguments` reads them back under the same keys,
 * falling back to empty values. The query, the title and the empty-state text are all built from
 * those two fields.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.apache.commons.lang3.StringUtils

import textstyles.TextModelFactory

import timber.log.Timber

@FeedNavigation
class PinnedFeedFragment : BaseFeedFragment() {
    /**
     * Set only in `onParseArguments`, so reading it before that runs throws.
     */
    lateinit var space: OwnableSpace

    lateinit var pinType: String

    override fun getHostContext() = 4
    override val primarySpaceContext: OwnableSpace get() = space

    override fun onParseArguments() {
        // Keys must match those written in `create`.
        space = getArgumentSafe("space", OwnableSpace.EMPTY)
        pinType = getArgumentSafe("pin_type", String.empty())
        Timber.d("Space: ${space.id}; Pin Type: $pinType")
    }

    override fun onCreateFeedQuery(): FeedQuery = PinnedFeedQuery.create(
        space.id,
        pinType
    )

    override fun onRefreshTitleComponent() {
        val capitalizedType = StringUtils.capitalize(pinType)
        // Any space that is not a `Network` gets "type plus space name", cut to 40 characters; a
        // `Network` gets only the capitalized type, e.g. "posts" becomes "Posts".
        val title = if (space !is Network) {
            StringUtil.truncateTextWithEllipsis(
                resolveString(R.string.pinned_feed_title_for_network, capitalizedType, space.name),
                40
            )
        } else {
            capitalizedType
        }

        titleComponent.model.apply {
            // The consumer's second argument tells its actions apart: 0 for the title, 1 for the
            // settings icon.
            setTitle(
                title,
                PinnedFeedConsumer(this@PinnedFeedFragment, 0)
            )

            // The settings icon is only offered to hosts or moderators, and otherwise removed, so
            // a refresh also clears an icon left from an earlier state.
            if (primarySpaceContext.isHostOrModerator) {
                setPrimaryRightIcon(
                    R.drawable.ic_settings_86,
                    PinnedFeedConsumer(this@PinnedFeedFragment, 1)
                )
            } else {
                removePrimaryRightItem()
            }
        }
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        return TextComponent(
            TextModelFactory.fromStyle(R.style.H3).apply {
                color = ifDarkLight(MNColor.grey_8, MNColor.textPrimaryColor)
                horizontalAnchor = HorizontalAlignment.CENTER
                // The pin type is passed as is, uncapitalized.
                text = MNString.fromStringRes(R.string.no_pinned, pinType)
            }
        )
    }

    companion object {
        @JvmStatic
        fun create(space: OwnableSpace, pinType: String): PinnedFeedFragment {
            val fragment = PinnedFeedFragment()
            // A fresh fragment may have no arguments, so a new Bundle is used then.
            val arguments = fragment.arguments ?: Bundle()
            val map = linkedMapOf<String, Any>(
                "space" to space,
                "pin_type" to pinType
            )
            for ((key, value) in map) {
                // The cast throws at runtime if the space is not `Serializable`.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
