/*
 * Shows the current user's ambassador progress as a popup: a status card, then one card per
 * ambassador level of the current network. onCreate builds the level list and marks each level
 * achieved or not. It also creates the adapter, with a binder that turns each level into a
 * navigation button. onSetupContainer creates the layout manager, and onSetupComponents fills the
 * status card, puts it in the adapter header and hands the adapter and layout manager to the
 * recycler. Both lateinit fields are read in onSetupComponents, so it relies on the other two
 * having run first.
 */
package com.syrino.android.features.invite.screens

import androidx.core.os.bundleOf
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.invite.adapters.models.Levels
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.AmbassadorSummaryModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment

class UserLevelFragment : FullComponentFragment(), DisableSpaceContext
{
    val title = TitleComponent(TitleModel.createFor(this))
    val recyclerComponent = RecyclerComponent(RecyclerModel())


    private lateinit var recyclerLayoutManager : LinearLayoutManager
    private lateinit var ambassadorLevelAdapter : LegacyComponentAdapter<AmbassadorLevel>

    private val ambassadorSummary = AmbassadorSummaryComponent(AmbassadorSummaryModel())
    private val rewardStatus = RewardStatusComponent(RewardStatusModel())
    private val referralText = LegacyTextComponent(LegacyTextModel())
    // Status card: the same object as statusContainer in onSetupComponents, and it becomes the
    // adapter header, so it scrolls with the level cards.
    private val container = ContainerComponent.createWhiteCard()
    // Only assigned when the user has no next level; in the other branch it stays uninitialized
    // and must not be read.
    private lateinit var lineStatusDivider : DividerComponent

    // Read from the arguments set in create(), under the key "space".
    val spaceId : Long by lazy { getArgumentSafe("space", Network.current().id) }

    // Body scrolling is turned off below, so scroll state comes from the recycler itself: 1 asks
    // whether it can still move down, -1 whether it can move up.
    override fun canScrollDown(): Boolean
    {
        return recyclerComponent.recycler.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean
    {
        return recyclerComponent.recycler.canScrollVertically(-1)
    }

    override fun isPopupNavigation() = true

    override fun canBodyScroll(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        recyclerComponent.withBottomMarginRes(R.dimen.margin_6)

        // Create the levels
        val ambassadorLevels = Network.current().ambassadorLevels.map()
        { levelData ->
            val level = AmbassadorLevel(levelData)

            // Check if there are extra data for custom reward, matching the ids
            var customData: AmbassadorCollectRewardData? = User.current().ambassadorAchievedLevels
                .firstOrNull { it.id == levelData.id }

            // Set an empty data if none
            if (customData == null) customData = AmbassadorCollectRewardData()

            // Each level gets the achieved-level entry whose id matches its own, or a fresh empty
            // one, so customRewardData is never null.
            level.customRewardData = customData!!

            // Check if the current level already reaches this level
            level.isAchieved = (User.current().currentAmbassadorLevel.id >= levelData.id) || level.customRewardData.isNotEmpty()
            // Example: with current level id 3 and levels 1 to 5, levels 1 to 3 are achieved by
            // id. Level 5 is also achieved if the user's achieved levels hold an entry with id 5
            // whose data is not empty, while level 4 stays locked.
            level
        }

        val levels = Levels.create(ArrayList(ambassadorLevels))

        // Created in onCreate; onSetupComponents later adds the status card to its header and
        // hands it to the recycler.
        ambassadorLevelAdapter = LegacyComponentAdapter.create(this, levels, this.requireContext())
        ambassadorLevelAdapter.registerComponentBinder(

            object : ComponentBinder<AmbassadorLevel, ContainerComponent>
            {
                // One binder accepts every level, so all rows share the same card layout.
                override fun canBind(data: AmbassadorLevel): Boolean = true

                override fun createComponent(): ContainerComponent
                {
                    // The navigation button must stay the first child, because populateComponent
                    // fetches index 0 and casts it.
                    return ContainerComponent.createWhiteCard()
                        .addChild(NavigationButtonComponent.forAmbassadorLevels())
                }

                override fun populateComponent(component: ContainerComponent, data: AmbassadorLevel)
                {
                    val navigationButtonComponent: NavigationButtonComponent = component.getChildAt(0)
                        .let()
                        { it as NavigationButtonComponent }

                    // A blank reward (empty or whitespace only) falls back to a generic reward
                    // line built from the level name; otherwise the level's own reward text is
                    // used.
                    val titleSubtitle = if (data.reward.isBlank())
                        MNString.fromStringRes(R.string.item_reward_with_token_name, data.name)
                    else MNString.fromString(data.reward)

                    navigationButtonComponent.model.apply()
                    {
                        setOnClickHandler()
                        {
                            // Only an achieved level opens its reward details.
                            if (data.isAchieved) LevelDetailFragment.create(data.id, spaceId).show()
                        }

                        badge = BadgeModel.createAvatarBadge(data.imageUrl, false)
                        title = MNString.fromString(data.name)
                        // minimumReferral selects the plural form and is the first format
                        // argument, followed by the reward line; in English, 1 picks the singular
                        // and 0 or 2 the other form.
                        subtitle = MNString.fromPluralStringRes(R.plurals.reach_x_referrals_and_title,
                            data.minimumReferral, data.minimumReferral, titleSubtitle)
                        setSubtitleMaxLines(3)

                        // Recycled views reuse the model, so the title badge is cleared for a level
                        // that is not achieved.
                        titleBadge = if (data.isAchieved)
                            BadgeModel.createAchievedBadge() else null

                        // The chevron shows exactly where the click handler opens something, so
                        // locked levels look and act inert.
                        showChevron = data.isAchieved

                        markDirty()
                    }
                }

            })
    }

    override fun onSetupComponents()
    {
        withBodyBackgroundColor(ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder))

        title.setModel { colorStyle = TitleColorStyle.DEFAULT_LIGHT; setTitle(R.string.header) }
        title.attachToFragment(this)

        val statusContainer = container

        // If there is no next levels, prevent to show the remaining
        if (User.current().nextAmbassadorLevel.isEmpty())
        {
            // The reward status size and the divider width share this one dimension, so the two
            // line up.
            val dimen = MNDimen.fromDimensionRes(R.dimen.margin_61)

            rewardStatus.setModel()
            {
                size = dimen
                clickable = false
            }

            lineStatusDivider = DividerComponent.separator(ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder), false)
                .apply()
                {
                    model.width = dimen
                }

            referralText.apply()
            {
                // referralCount both selects the plural form and is the number shown.
                model.text = MNString.fromPluralStringRes(R.plurals.x_successful_ambassador_referrals, User.current()
                    .referralCount, User.current().referralCount)
                model.setStyle(LegacyTextStyle.TEXT_STYLE_5_GREY_3_REGULAR)
                setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                withTopMarginRes(R.dimen.margin_25)
                withBottomMarginRes(R.dimen.margin_20)
                withHorizontalMarginsRes(R.dimen.margin_60)
            }

            // Children appear in the order added: status, divider, then the referral count.
            statusContainer.addChild(rewardStatus)
            statusContainer.addChild(lineStatusDivider)
            statusContainer.addChild(referralText)
        }
        else
        {
            // Add the summary
            statusContainer.addChild(ambassadorSummary)
        }

        // Set up the card margins
        statusContainer.apply()
        {
            withBottomMarginRes(R.dimen.margin_6)
            withTopMarginRes(R.dimen.margin_4)
        }

        // Add the card to the adapter
        ambassadorLevelAdapter.header.addChild(statusContainer)


        // The adapter comes from onCreate and the layout manager from onSetupContainer;
        // swipe-to-refresh is off because nothing here reloads the level list.
        recyclerComponent.setModel()
        {
            itemDecorator = SpaceDecoration(R.dimen.margin_4, false)
            adapter = ambassadorLevelAdapter
            layoutManager = recyclerLayoutManager
            swipeToRefreshEnabled = false
        }

        addBodyComponent(recyclerComponent)
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()
        recyclerLayoutManager = LinearLayoutManager(viewContext)
    }

    companion object
    {
        // Puts the id in the new fragment's arguments; spaceId is lazy, and the shown code only
        // reads it when an achieved level is tapped.
        @JvmStatic
        fun create(spaceId : Long): UserLevelFragment = UserLevelFragment().apply { arguments = bundleOf("space" to spaceId) }
    }
}
