/*
 * A feed screen scoped to a primary ownable space and, optionally, a secondary non-ownable space.
 * Two factory methods store these as fragment arguments. The primary space is looked up by its id
 * on every access, while the secondary space is read once and then cached. Whether the secondary
 * space is valid drives most overrides: the feed query, member presence, the empty state, title,
 * toolbar icons and the "see more" target. Component setup adds a header for the primary space and
 * then launches a coroutine in the fragment's lifecycle scope.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.Gravity
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DualSpaceContext
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

@FeedNavigation
class ContextualFeedFragment : BaseSpaceFeedFragment(), DualSpaceContext {
    companion object {
        @JvmStatic
        fun createSingleFiltered(space: OwnableSpace): ContextualFeedFragment {
            val fragment = ContextualFeedFragment()
            // A newly constructed fragment normally has null arguments, so a fresh Bundle is used.
            // Any existing arguments are kept and added to.
            val arguments = fragment.arguments ?: Bundle()
            val argumentMap = linkedMapOf<String, Any>("primary_space_id" to space.id)
            for ((key, value) in argumentMap) {
                // Each value is cast to Serializable. The Long id is boxed, which satisfies the
                // cast; a value that is not Serializable would throw here.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createDoubleFiltered(
            primarySpace: OwnableSpace,
            secondarySpace: NonOwnableSpace
        ): ContextualFeedFragment {
            val fragment = ContextualFeedFragment()
            val arguments = fragment.arguments ?: Bundle()
            // This uses the same "primary_space_id" key as createSingleFiltered, so
            // primarySpaceContext reads both kinds of fragment alike. Only this factory stores
            // "secondary_space".
            val argumentMap = linkedMapOf<String, Any>(
                "primary_space_id" to primarySpace.id,
                "secondary_space" to secondarySpace
            )
            for ((key, value) in argumentMap) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun getHostContext(): Int = 1

    /**
     * Single-filtered fragments store no secondary space, so they fall back to Space.NO_NETWORK.
     * Every secondary-dependent branch then goes through isSecondarySpaceValid.
     */
    private val secondarySpaceLazy = lazy {
        getArgumentSafe<NonOwnableSpace>("secondary_space", Space.NO_NETWORK)
    }

    /**
     * This getter is not cached. Each access resolves the stored id again through OwnableSpace,
     * using -1 when the argument is missing.
     */
    override val primarySpaceContext: OwnableSpace
        get() = OwnableSpace[getArgumentSafe("primary_space_id", -1L)]

    override val secondarySpaceContext: NonOwnableSpace
        get() = secondarySpaceLazy.value

    override val statusBarColor: MNColor
        get() = MNColor.EMPTY

    /**
     * When the secondary space is valid it takes precedence over the primary one.
     */
    override val mainSpace: Space
        get() = if (isSecondarySpaceValid) secondarySpaceContext else primarySpaceContext

    private val isSecondarySpaceValid: Boolean
        get() = secondarySpaceContext.isValid

    override fun launchFeedFilterEditor(spaceFeedFilter: SpaceFeedFilter) {
        FeedQueryFragment
            .newInstance(primarySpaceContext, secondarySpaceContext, feedModel, spaceFeedFilter)
            .show()
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        // A valid Segment secondary gets a star icon plus text built from the current network's
        // primary custom field title. Every other case gets only the generic post placeholder
        // text.
        return if (isSecondarySpaceValid && secondarySpaceContext is Segment) {
            val component = ContainerComponent.create()
            component.withHorizontalMarginsRes(R.dimen.keyline_4)
            component.withTopMarginRes(R.dimen.keyline_0)
            val iconComponent = IconGroupComponent(IconGroupModel())
            val iconModel = iconComponent.model
            iconModel.addIconResId(R.drawable.ic_branded_star_large_24)
            iconModel.iconGravity = Gravity.CENTER
            iconComponent.setColor(resolveColor(ifDarkLight(R.color.gold, R.color.tangerine)))
            component.addChild(iconComponent)
            val emptyTextModel = TextModel()
            emptyTextModel.styleResourceId = R.style.HeaderXlBold
            emptyTextModel.color = ifDarkLight(MNColor.grey_8, MNColor.textPrimaryColor)
            emptyTextModel.horizontalAnchor = HorizontalAlignment.CENTER
            emptyTextModel.text = MNString.fromStringRes(
                R.string.group_segment_empty_placeholder,
                Network.current().primaryCustomField.title
            )
            val emptyTextComponent = TextComponent(emptyTextModel)
            emptyTextComponent.withTopMarginRes(R.dimen.keyline_2)
            component.addChild(emptyTextComponent)
            component
        } else {
            val emptyTextModel = TextModel()
            emptyTextModel.styleResourceId = R.style.HeaderXlBold
            emptyTextModel.color = ifDarkLight(MNColor.grey_8, MNColor.textPrimaryColor)
            emptyTextModel.horizontalAnchor = HorizontalAlignment.CENTER
            emptyTextModel.text = MNString.fromStringRes(R.string.post_empty_placeholder)
            TextComponent(emptyTextModel)
        }
    }

    /**
     * The secondary id is passed even when the secondary space is invalid, so the query is built
     * the same way in both cases.
     */
    override fun onCreateFeedQuery(): FeedQuery = SpaceFeedQuery.create(
        primarySpace = primarySpaceContext,
        secondarySpaceId = secondarySpaceContext.id
    )

    /**
     * Presence is scoped to the secondary space only when it is valid; otherwise the base
     * implementation is used.
     */
    override fun onCreateMemberPresence(): MemberPresence {
        return if (isSecondarySpaceValid) {
            MemberPresence.createForSpace(
                primarySpaceId = primarySpaceContext.id,
                spaceId = secondarySpaceContext.id
            )
        } else {
            super.onCreateMemberPresence()
        }
    }

    /**
     * This only logs. The spaces themselves are read on demand through the getters above.
     */
    override fun onParseArguments() {
        Timber.d("Primary Space: ${primarySpaceContext.id}")
        Timber.d("Secondary Space: ${secondarySpaceContext.id}")
    }

    override fun onRefreshTitleComponent() {
        if (!shouldHaveTitleComponent()) return
        val model = titleComponent.model
        model.colorStyle = TitleColorStyle.DEFAULT_DARK

        // Title
        if (isSecondarySpaceValid) {
            if (primarySpaceContext is Network) {
                model.setTitle(
                    title = secondarySpaceContext.name,
                    onClick = TitleTapHandler(this, 0)
                )
            } else {
                val badgeModelList = HackUtil.createList(
                    BadgeModel.createFromSpace(primarySpaceContext, BadgeSize.MEDIUM, removable = false, darkBackground = true),
                    BadgeModel.createFromSpace(secondarySpaceContext, BadgeSize.MEDIUM, removable = false, darkBackground = true),
                )

                model.setBadgeTitle(
                    badges = badgeModelList,
                    onBadgeClick = TitleTapHandler(this, 1)
                )
            }
        }

        // Left Icon
        if (isSecondarySpaceValid && (secondarySpaceContext is Segment)) {
            model.setPrimaryLeftAsDrawer()
        } else if (primarySpaceContext is Network) {
            model.setPrimaryLeftAsBack()
        } else if (primarySpaceContext.isMember && !isSecondarySpaceValid) {
            model.setPrimaryLeftAsDrawer()
        } else {
            model.setPrimaryLeftAsBackOrDismiss(this)
        }

        // Right Icons
        if (isSecondarySpaceValid && !primarySpaceContext.isMember) {
            model.removePrimaryRightItem()
        } else {
            model.setPrimaryRightIcon(
                icon = R.drawable.ic_desktop_24,
                onClick = MNDebouncer().debouncedConsumer(ToolbarActionConsumer(this, 0))
            )
        }
        // The invite icon depends only on the primary space, whatever the secondary space is.
        if (primarySpaceContext.canInvite()) {
            model.setSecondaryRightIcon(
                icon = R.drawable.ic_plus_24,
                onClick = MNDebouncer().debouncedConsumer(ToolbarActionConsumer(this, 1))
            )
        } else {
            model.removeSecondaryRightItem()
        }
    }

    override fun shouldShowPresenceBar(): Boolean =
        primarySpaceContext.memberListFeature.isEnabled

    override fun showPresenceSeeMoreButton(): Boolean {
        // The "see more" button is hidden only for a valid Segment secondary space, which matches
        // the branch in onCreateEmptyFeedComponent.
        return !isSecondarySpaceValid || (secondarySpaceContext !is Segment)
    }

    override fun onSeeMoreClicked() {
        // With a Network primary, the member list is created from Network.current() rather than
        // from the primary space instance.
        if (isSecondarySpaceValid) {
            if (primarySpaceContext is Network) {
                SpaceMembersFragment
                    .create(Network.current(), secondarySpaceContext)
                    .show()
            } else {
                SpaceMembersFragment
                    .create(primarySpaceContext, secondarySpaceContext)
                    .show()
            }
        } else if (primarySpaceContext is SolmeBex) {
            // Launched in lifecycleScope, so the coroutine is cancelled when the fragment's
            // lifecycle is destroyed.
            lifecycleScope.launch(block = SeeMoreCoroutine(this@ContextualFeedFragment))
        } else {
            super.onSeeMoreClicked()
        }
    }

    override fun onSetupComponents() {
        // Base setup runs first, then the header for the primary space, and only after that the
        // setup coroutine is launched.
        super.onSetupComponents()

        addHeader(primarySpaceContext)

        lifecycleScope.launch(block = SetupCoroutine(this@ContextualFeedFragment))
    }
}
